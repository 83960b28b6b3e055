/*
 * Tests PathFinder's search and the Path it returns, plus BinaryHeap, PathPoint keys and
 * DelegatingRunnable. Worlds builds the corridors and mobs, and most searches go through
 * Worlds.pathTo with a max distance of 32.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Worlds.OPEN_ROW;
import static unnamed.Worlds.corridor;
import static unnamed.Worlds.mob;
import static unnamed.Worlds.pathTo;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PathFinderTest {

   @Test
   void followerWalksTheRouteToItsTarget() {
      PathingEntity mob = mob(corridor(OPEN_ROW, OPEN_ROW), 1, 1, 1);
      Path path = pathTo(new GroundNodeProcessor(), mob, 4, 1, 1);
      assertEquals("4, 1, 1", path.getTarget().toString());
      List<String> steps = new ArrayList<>();
      while(!path.isDone()) {
         Vec3d pos = path.getEntityPos(mob);
         steps.add(pos.x + " " + pos.y + " " + pos.z);
         path.advance();
      }

      // getEntityPos is read before advance, so the start node is the first step; each step is a
      // node's block centre in x and z at its own y, so nodes x = 1 to 4 give 1.5 to 4.5.
      assertEquals(List.of("1.5 1.0 1.5", "2.5 1.0 1.5", "3.5 1.0 1.5", "4.5 1.0 1.5"), steps);
      assertTrue(path.equalsPath(pathTo(new GroundNodeProcessor(), mob, 4, 1, 1)));
      assertFalse(path.equalsPath(pathTo(new GroundNodeProcessor(), mob, 5, 1, 1)));
      // setLength(2) keeps the first two nodes, so the end node becomes (2, 1, 1).
      path.setLength(2);
      assertEquals("2, 1, 1", path.getEndNode().toString());
   }

   @Test
   void searchStopsAfter199NodesWithTheRouteToTheClosestNode() {
      // A 30 by 30 floor; the goal at (10, 1, 10) is walled in three blocks high.
      List<String> map = new ArrayList<>();
      // Layer 0 is all stone; on layers 1 to 3 the cells whose larger offset from (10, 10) is 1
      // are stone, walling the goal in three high.
      for(int y = 0; y < 4; ++y) {
         for(int z = 0; z < 30; ++z) {
            StringBuilder line = new StringBuilder();
            for(int x = 0; x < 30; ++x) {
               int ring = Math.max(Math.abs(x - 10), Math.abs(z - 10));
               line.append(y == 0 || ring == 1 ? '#' : '.');
            }

            map.add(line.toString());
         }

         map.add("");
      }

      GroundNodeProcessor processor = new GroundNodeProcessor();
      Path path = pathTo(processor, mob(Example.loadMap(map), 10, 1, 3), 10, 1, 10);
      // The goal can't be reached, so the search is expected to close exactly 199 nodes, counted
      // through the processor's nodeMap.
      assertEquals(199, processor.nodeMap.values().stream().filter(node -> node.closed).count());
      // Ring cells are stone, so the nearest open cells, such as (10, 1, 8), lie 2 from the goal;
      // the target still reports the goal.
      assertEquals(2.0F, path.getEndNode().manhattanDistance(path.getTarget()));
      assertEquals("10, 1, 10", path.getTarget().toString());
   }

   @Test
   void noPathWhenStartIsTheGoal() {
      // A start equal to the goal gives null, not a one-node path.
      assertNull(pathTo(new GroundNodeProcessor(), mob(corridor(OPEN_ROW, OPEN_ROW), 1, 1, 1), 1, 1, 1));
   }

   @Test
   void routeLengthStaysUnderMaxDistance() {
      PathingEntity mob = mob(corridor(OPEN_ROW, OPEN_ROW), 1, 1, 1);
      PathFinder finder = new PathFinder(new GroundNodeProcessor());
      // The goal is 3 blocks away: a limit of 3.5 lets the route reach it, 2.5 stops it one block
      // short.
      assertEquals("4, 1, 1", finder.findPathToPos(mob.world, mob, new BlockPos(4, 1, 1), 3.5F).getEndNode().toString());
      assertEquals("3, 1, 1", finder.findPathToPos(mob.world, mob, new BlockPos(4, 1, 1), 2.5F).getEndNode().toString());
   }

   @Test
   void heapPollsLowestCostAfterCostChanges() {
      BinaryHeap heap = new BinaryHeap();
      PathPoint[] points = new PathPoint[4];
      float[] costs = {5.0F, 1.0F, 3.0F, 2.0F};
      for(int i = 0; i < 4; ++i) {
         points[i] = new PathPoint(i, 0, 0);
         points[i].fCost = costs[i];
         heap.add(points[i]);
      }

      // Costs go from 5, 1, 3, 2 to 0, 4, 3, 2, so points[0] sifts up and points[1] down, giving
      // the poll order 0, 3, 2, 1.
      heap.changeCost(points[0], 0.0F);
      heap.changeCost(points[1], 4.0F);
      List<PathPoint> order = new ArrayList<>();
      while(!heap.isEmpty()) {
         order.add(heap.poll());
      }

      assertEquals(List.of(points[0], points[3], points[2], points[1]), order);
      // poll sets heapIndex to -1, which isAssigned reads as false.
      assertFalse(points[1].isAssigned());
   }

   @Test
   void packedKeyIsOnlyAFilterForEquality() {
      assertEquals(50331906, PathPoint.packKey(1, 2, 3));
      assertEquals(new PathPoint(0, 1, 0).hashCode(), new PathPoint(0, 1, 256).hashCode());
      // The two points share a hash code yet are unequal, so equality must come from equals, not
      // the hash alone.
      assertNotEquals(new PathPoint(0, 1, 0), new PathPoint(0, 1, 256));
   }

   @Test
   void delegatingRunnableRunsItsUpdater() throws InterruptedException {
      PathingEntity mob = mob(corridor(OPEN_ROW, OPEN_ROW), 1, 1, 1);
      Path[] found = new Path[1];
      PathUpdater updater = () -> found[0] = pathTo(new GroundNodeProcessor(), mob, 3, 1, 1);
      Thread thread = new Thread(new DelegatingRunnable(updater));
      thread.start();
      // join waits for the search and makes the thread's write to found[0] visible here.
      thread.join();
      assertNotNull(found[0]);
      assertEquals("3, 1, 1", found[0].getEndNode().toString());
   }
}
