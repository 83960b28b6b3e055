/*
 * Holds one grid position of a path search together with the search state that PathFinder and the
 * node processors write into it: costs, parent link, closed flag, heap slot and terrain cost.
 * Equality and hashing come from the coordinates, so a position can be found in hash-based
 * collections.
 */
package unnamed;

public class PathPoint {
   public final int x;
   public final int y;
   public final int z;
   /**
    * Fixed at construction from the coordinates, so hashCode never changes.
    */
   private final int packedKey;
   /**
    * -1 means the node is not in the open heap; isAssigned tests this.
    */
   public int heapIndex = -1;
   public float gCost;
   public float hCost;
   public float fCost;
   /**
    * Back link that PathFinder follows to rebuild the route.
    */
   public PathPoint parent;
   public boolean closed;
   public float travelDistance;
   public float moveCost;
   /**
    * Extra cost of entering this node, added to both the step cost and the heuristic.
    */
   public float malus;
   public PathNodeType pathType = PathNodeType.BLOCKED;

   public PathPoint(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.packedKey = packKey(x, y, z);
   }

   /**
    * Same search state at another position; the parent reference is shared, not cloned.
    */
   public PathPoint copyAt(int x, int y, int z) {
      PathPoint copy = new PathPoint(x, y, z);
      copy.heapIndex = this.heapIndex;
      copy.gCost = this.gCost;
      copy.hCost = this.hCost;
      copy.fCost = this.fCost;
      copy.parent = this.parent;
      copy.closed = this.closed;
      copy.travelDistance = this.travelDistance;
      copy.moveCost = this.moveCost;
      copy.malus = this.malus;
      copy.pathType = this.pathType;
      return copy;
   }

   // Packs the coordinates into one int used as hash and map key
   public static int packKey(int x, int y, int z) {
      // y keeps 8 bits, x keeps 15 bits from bit 8, and only the low 8 bits of z fit from bit 24;
      // the sign flags of x and z set bit 31 and bit 15. E.g. (1, 2, 3) gives 2 | 256 | 50331648 =
      // 50331906.
      return y & 255 | (x & 32767) << 8 | (z & 32767) << 24 | (x < 0 ? Integer.MIN_VALUE : 0) | (z < 0 ? 32768 : 0);
   }

   public float distanceTo(PathPoint other) {
      float dx = other.x - this.x;
      float dy = other.y - this.y;
      float dz = other.z - this.z;
      return MathHelper.sqrt(dx * dx + dy * dy + dz * dz);
   }

   public float distanceToSqr(PathPoint other) {
      float dx = other.x - this.x;
      float dy = other.y - this.y;
      float dz = other.z - this.z;
      return dx * dx + dy * dy + dz * dz;
   }

   public float manhattanDistance(PathPoint other) {
      float dx = Math.abs(other.x - this.x);
      float dy = Math.abs(other.y - this.y);
      float dz = Math.abs(other.z - this.z);
      return dx + dy + dz;
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof PathPoint)) {
         return false;
      } else {
         PathPoint other = (PathPoint)o;
         // The key is compared first as a cheap filter, then the coordinates, since distinct
         // positions can share a key.
         return this.packedKey == other.packedKey && this.x == other.x && this.y == other.y && this.z == other.z;
      }
   }

   @Override
   public int hashCode() {
      return this.packedKey;
   }

   public boolean isAssigned() {
      return this.heapIndex >= 0;
   }

   @Override
   public String toString() {
      return this.x + ", " + this.y + ", " + this.z;
   }
}
