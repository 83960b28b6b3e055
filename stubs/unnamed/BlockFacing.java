/*
 * Stand-in for the host game's door kind, as BlockState.getFacing reports it.
 */
package unnamed;

public enum BlockFacing {
   WOOD,
   IRON;
}
