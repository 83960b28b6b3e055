/*
 * Stand-in for the host game's fence.
 */
package unnamed;

public class BlockFence extends Block {

   public BlockFence() {
      super(true, FluidState.EMPTY);
   }
}
