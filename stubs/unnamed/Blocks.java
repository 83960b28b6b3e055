/*
 * Stand-in for the host game's block list: the blocks the plug-in names and those a map needs.
 */
package unnamed;

/**
 * Lists only fourteen blocks, far fewer than the host game defines.
 */
public class Blocks {
   public static final Block AIR = new Block(false, FluidState.EMPTY);
   public static final Block STONE = new Block(true, FluidState.EMPTY);
   public static final Block WATER = new Block(false, FluidState.WATER);
   public static final Block LAVA = new Block(false, FluidState.LAVA);
   public static final Block FIRE = new Block(false, FluidState.EMPTY);
   public static final Block CACTUS = new Block(true, FluidState.EMPTY);
   public static final Block MAGMA_BLOCK = new Block(true, FluidState.EMPTY);
   public static final Block LILY_PAD = new Block(false, FluidState.EMPTY);
   public static final Block RAIL = new BlockRail();
   public static final Block OAK_FENCE = new BlockFence();
   public static final Block OAK_FENCE_GATE = new BlockFenceGate();
   public static final Block OAK_TRAPDOOR = new BlockTrapDoor();
   public static final Block OAK_DOOR = new BlockDoor(BlockFacing.WOOD);
   public static final Block IRON_DOOR = new BlockDoor(BlockFacing.IRON);
}
