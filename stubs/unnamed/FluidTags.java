/*
 * Stand-in for the host game's fluid tags.
 */
package unnamed;

public class FluidTags {
   public static final Tag<FluidState> WATER = new Tag<>(FluidState.WATER);
   public static final Tag<FluidState> LAVA = new Tag<>(FluidState.LAVA);
}
