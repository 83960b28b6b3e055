/*
 * Stand-in for the host game's six directions; north is towards negative z.
 */
package unnamed;

/**
 * Gives only offsets, without the host game's axis and opposite lookups.
 */
public enum Direction {
   DOWN(0, -1, 0),
   UP(0, 1, 0),
   NORTH(0, 0, -1),
   SOUTH(0, 0, 1),
   WEST(-1, 0, 0),
   EAST(1, 0, 0);

   private final int xOffset;
   private final int yOffset;
   private final int zOffset;

   Direction(int xOffset, int yOffset, int zOffset) {
      this.xOffset = xOffset;
      this.yOffset = yOffset;
      this.zOffset = zOffset;
   }

   public int getXOffset() {
      return this.xOffset;
   }

   public int getYOffset() {
      return this.yOffset;
   }

   public int getZOffset() {
      return this.zOffset;
   }

   public enum Axis {
      X,
      Y,
      Z;
   }
}
