/*
 * Stand-in for the host game's door: solid unless open, and wooden or iron.
 */
package unnamed;

public class BlockDoor extends Block {
   public static final Property<Boolean> OPEN = new Property<>(false);
   private final BlockFacing kind;

   public BlockDoor(BlockFacing kind) {
      super(true, FluidState.EMPTY);
      this.kind = kind;
   }

   public BlockFacing getKind() {
      return this.kind;
   }

   @Override
   public VoxelShape getCollisionShape(BlockState state) {
      return state.getValue(OPEN) ? VoxelShape.EMPTY : VoxelShape.FULL;
   }
}
