/*
 * Holds a finished route as an array of nodes and a cursor, nextIndex, that a follower advances
 * one step at a time. length can be set below the array size to end the route early, and isDone
 * compares the cursor with it.
 */
package unnamed;

import javax.annotation.Nullable;

public class Path {
   private final PathPoint[] nodes;
   private PathPoint[] openNodes = new PathPoint[0];
   private PathPoint[] closedNodes = new PathPoint[0];
   private PathPoint target;
   private int nextIndex;
   private int length;

   public Path(PathPoint[] nodes) {
      // Keeps the caller's array itself, so setNode writes into that array.
      this.nodes = nodes;
      this.length = nodes.length;
   }

   public void advance() {
      ++this.nextIndex;
   }

   public boolean isDone() {
      return this.nextIndex >= this.length;
   }

   @Nullable
   public PathPoint getEndNode() {
      // Uses length, not the array size, so a shortened path ends at its last kept node; returns
      // null when length is 0.
      if (this.length > 0) {
         return this.nodes[this.length - 1];
      } else {
         return null;
      }
   }

   public PathPoint getNode(int index) {
      return this.nodes[index];
   }

   public void setNode(int index, PathPoint node) {
      this.nodes[index] = node;
   }

   public int getLength() {
      return this.length;
   }

   public void setLength(int length) {
      this.length = length;
   }

   public int getNextIndex() {
      return this.nextIndex;
   }

   public void setNextIndex(int nextIndex) {
      this.nextIndex = nextIndex;
   }

   public Vec3d getEntityPosAtIndex(Entity entity, int index) {
      // Offsets by half of (int)(width + 1) so the entity is centred on its footprint: width 0.6
      // gives +0.5 and width 1.4 gives +1.0.
      double x = this.nodes[index].x + (int)(entity.width + 1.0F) * 0.5D;
      double y = this.nodes[index].y;
      double z = this.nodes[index].z + (int)(entity.width + 1.0F) * 0.5D;
      return new Vec3d(x, y, z);
   }

   public Vec3d getEntityPos(Entity entity) {
      return this.getEntityPosAtIndex(entity, this.nextIndex);
   }

   public Vec3d getNextPos() {
      // Reads the node at the cursor, so nextIndex must lie inside the array.
      PathPoint node = this.nodes[this.nextIndex];
      return new Vec3d(node.x, node.y, node.z);
   }

   /**
    * Compares positions over the full arrays, ignoring length, the cursor and all costs.
    */
   public boolean equalsPath(Path other) {
      if (other == null) {
         return false;
      } else if (other.nodes.length != this.nodes.length) {
         return false;
      } else {
         for(int i = 0; i < this.nodes.length; ++i) {
            if (this.nodes[i].x != other.nodes[i].x || this.nodes[i].y != other.nodes[i].y || this.nodes[i].z != other.nodes[i].z) {
               return false;
            }
         }

         return true;
      }
   }

   @Nullable
   public PathPoint getTarget() {
      return this.target;
   }

   public void setTarget(PathPoint target) {
      this.target = target;
   }
}
