/*
 * The open set of PathFinder: a binary min-heap of PathPoint ordered by fCost. Each point's
 * heapIndex follows its slot in the heap and is -1 once the point is polled or cleared, which is
 * what PathPoint.isAssigned reads.
 */
package unnamed;

import java.util.Arrays;

public class BinaryHeap {
   private PathPoint[] points = new PathPoint[128];
   private int count;

   public void add(PathPoint point) {
      if (this.count == this.points.length) {
         this.points = Arrays.copyOf(this.points, this.count << 1);
      }

      this.points[this.count] = point;
      this.siftUp(this.count++);
   }

   public void clear() {
      for(int i = 0; i < this.count; ++i) {
         this.points[i].heapIndex = -1;
         this.points[i] = null;
      }

      this.count = 0;
   }

   /**
    * Removes and returns the point with the lowest fCost.
    */
   public PathPoint poll() {
      PathPoint first = this.points[0];
      this.points[0] = this.points[--this.count];
      this.points[this.count] = null;
      if (this.count > 0) {
         this.siftDown(0);
      }

      first.heapIndex = -1;
      return first;
   }

   /**
    * Sets the point's fCost and moves it up or down to restore the heap order.
    */
   public void changeCost(PathPoint point, float newCost) {
      float oldCost = point.fCost;
      point.fCost = newCost;
      if (newCost < oldCost) {
         this.siftUp(point.heapIndex);
      } else {
         this.siftDown(point.heapIndex);
      }
   }

   public boolean isEmpty() {
      return this.count == 0;
   }

   private void siftUp(int index) {
      PathPoint point = this.points[index];

      while(index > 0) {
         int parentIndex = (index - 1) >> 1;
         PathPoint parent = this.points[parentIndex];
         if (point.fCost >= parent.fCost) {
            break;
         }

         this.place(parent, index);
         index = parentIndex;
      }

      this.place(point, index);
   }

   private void siftDown(int index) {
      PathPoint point = this.points[index];

      while(true) {
         int childIndex = 2 * index + 1;
         if (childIndex >= this.count) {
            break;
         }

         if (childIndex + 1 < this.count && this.points[childIndex + 1].fCost < this.points[childIndex].fCost) {
            ++childIndex;
         }

         PathPoint child = this.points[childIndex];
         if (child.fCost >= point.fCost) {
            break;
         }

         this.place(child, index);
         index = childIndex;
      }

      this.place(point, index);
   }

   private void place(PathPoint point, int index) {
      this.points[index] = point;
      point.heapIndex = index;
   }
}
