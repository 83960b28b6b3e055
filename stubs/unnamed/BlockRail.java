/*
 * Stand-in for the host game's rail: no collision.
 */
package unnamed;

public class BlockRail extends Block {

   public BlockRail() {
      super(false, FluidState.EMPTY);
   }
}
