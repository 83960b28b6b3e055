/*
 * Stand-in for the host game's trapdoor: solid unless open.
 */
package unnamed;

public class BlockTrapDoor extends Block {
   public static final Property<Boolean> OPEN = new Property<>(false);

   public BlockTrapDoor() {
      super(true, FluidState.EMPTY);
   }

   @Override
   public VoxelShape getCollisionShape(BlockState state) {
      return state.getValue(OPEN) ? VoxelShape.EMPTY : VoxelShape.FULL;
   }
}
