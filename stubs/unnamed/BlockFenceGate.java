/*
 * Stand-in for the host game's fence gate.
 */
package unnamed;

public class BlockFenceGate extends Block {

   public BlockFenceGate() {
      super(true, FluidState.EMPTY);
   }
}
