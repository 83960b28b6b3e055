/*
 * Stand-in for the host game's fluid state: none, water or lava.
 */
package unnamed;

public enum FluidState {
   EMPTY,
   WATER,
   LAVA;

   public boolean isEmpty() {
      return this == EMPTY;
   }

   public boolean isIn(Tag<FluidState> tag) {
      return tag.contains(this);
   }
}
