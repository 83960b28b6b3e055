/*
 * Stand-in for the host game's block type: solid or not, and the fluid it holds.
 */
package unnamed;

public class Block {
   private final boolean solid;
   private final FluidState fluid;

   public Block(boolean solid, FluidState fluid) {
      this.solid = solid;
      this.fluid = fluid;
   }

   public boolean isIn(Tag<Block> tag) {
      return tag.contains(this);
   }

   public FluidState getFluid() {
      return this.fluid;
   }

   /**
    * A full block for solid blocks, empty otherwise.
    */
   public VoxelShape getCollisionShape(BlockState state) {
      return this.solid ? VoxelShape.FULL : VoxelShape.EMPTY;
   }
}
