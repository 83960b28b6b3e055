/*
 * Runs a bounded best-first search over nodes that a NodeProcessor supplies. findPathTo prepares
 * the processor, takes the start and goal from it, searches, and then releases it. The search
 * keeps open nodes in a heap ordered by total cost and asks the processor for neighbours. It
 * returns the route to the goal or, failing that, the route to the node that got closest to it.
 */
package unnamed;

import com.google.common.collect.Sets;

import java.util.Set;

import javax.annotation.Nullable;

public class PathFinder {
   private final BinaryHeap openHeap = new BinaryHeap();
   private final Set<PathPoint> closedSet = Sets.newHashSet();
   /**
    * Reused across expansions; 32 is above the 18 neighbours that the walking processor can write.
    */
   private final PathPoint[] neighborBuffer = new PathPoint[32];
   private NodeProcessor nodeProcessor;

   public PathFinder(NodeProcessor nodeProcessor) {
      this.nodeProcessor = nodeProcessor;
   }

   @Nullable
   public Path findPath(ChunkSource level, PathingEntity entity, Entity target, float maxDistance) {
      // Aims at the target's x and z position and the height of its feet.
      return this.findPathTo(level, entity, target.posX, target.getBoundingBox().minY, target.posZ, maxDistance);
   }

   @Nullable
   public Path findPathToPos(ChunkSource level, PathingEntity entity, BlockPos pos, float maxDistance) {
      // Adds 0.5 to each coordinate to aim at the block centre.
      return this.findPathTo(level, entity, pos.getX() + 0.5F, pos.getY() + 0.5F, pos.getZ() + 0.5F, maxDistance);
   }

   @Nullable
   private Path findPathTo(ChunkSource level, PathingEntity entity, double x, double y, double z, float maxDistance) {
      this.openHeap.clear();
      // init must come first, since getStart and getGoal read the level and entity it sets; done
      // runs after the search.
      this.nodeProcessor.init(level, entity);
      PathPoint start = this.nodeProcessor.getStart();
      PathPoint goal = this.nodeProcessor.getGoal(x, y, z);
      Path path = this.searchPath(start, goal, maxDistance);
      if (path != null) {
         path.setTarget(goal);
      }
      this.nodeProcessor.done();
      return path;
   }

   @Nullable
   private Path searchPath(PathPoint start, PathPoint goal, float maxDistance) {
      start.gCost = 0.0F;
      start.hCost = start.manhattanDistance(goal);
      start.fCost = start.hCost;
      this.openHeap.clear();
      this.closedSet.clear();
      this.openHeap.add(start);
      PathPoint closest = start;
      int i = 0;

      while(!this.openHeap.isEmpty()) {
         ++i;
         // Caps the work per search: the check runs before polling, so at most 199 nodes are
         // expanded, and the best partial route so far is kept.
         if (i >= 200) {
            break;
         }

         PathPoint current = this.openHeap.poll();
         // The goal comes from the same node cache, so a reached goal is the same object.
         if (current.equals(goal)) {
            closest = goal;
            break;
         }

         // Closeness is measured by Manhattan distance to the goal, not by cost.
         if (current.manhattanDistance(goal) < closest.manhattanDistance(goal)) {
            closest = current;
         }

         current.closed = true;
         int neighborCount = this.nodeProcessor.getNeighbors(this.neighborBuffer, current, goal, maxDistance);

         for(int k = 0; k < neighborCount; ++k) {
            PathPoint neighbor = this.neighborBuffer[k];
            // Step length as Manhattan distance: 1 for an axis step, 2 for a diagonal or edge
            // step.
            float stepDistance = current.manhattanDistance(neighbor);
            neighbor.travelDistance = current.travelDistance + stepDistance;
            neighbor.moveCost = stepDistance + neighbor.malus;
            // Tentative cost; e.g. a current gCost of 3, an edge step of 2 and a malus of 1 give
            // moveCost 3 and gCost 6.
            float newGCost = current.gCost + neighbor.moveCost;
            // Accepted when the route length stays under maxDistance and the node is either new to
            // the heap or now reached more cheaply.
            if (neighbor.travelDistance < maxDistance && (!neighbor.isAssigned() || newGCost < neighbor.gCost)) {
               neighbor.parent = current;
               neighbor.gCost = newGCost;
               // The heuristic carries the malus too, so costly nodes look farther from the goal.
               neighbor.hCost = neighbor.manhattanDistance(goal) + neighbor.malus;
               if (neighbor.isAssigned()) {
                  // Already queued, so the heap reorders it by the new total instead of adding it
                  // twice.
                  this.openHeap.changeCost(neighbor, neighbor.gCost + neighbor.hCost);
               } else {
                  neighbor.fCost = neighbor.gCost + neighbor.hCost;
                  this.openHeap.add(neighbor);
               }
            }
         }
      }

      // Returns null when no expanded node got closer than start; this also happens when start is
      // itself the goal node.
      if (closest == start) {
         return null;
      } else {
         return this.reconstructPath(start, closest);
      }
   }

   private Path reconstructPath(PathPoint start, PathPoint end) {
      // A first pass counts nodes by following parents, then the array is filled from the back;
      // e.g. start <- a <- end gives [start, a, end].
      int i = 1;

      for(PathPoint node = end; node.parent != null; node = node.parent) {
         ++i;
      }

      PathPoint[] points = new PathPoint[i];
      PathPoint node = end;
      points[--i] = end;

      while(node.parent != null) {
         node = node.parent;
         points[--i] = node;
      }

      return new Path(points);
   }
}
