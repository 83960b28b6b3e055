/*
 * Builds path nodes for swimming. Each neighbour is one step along a Direction and is kept only
 * when the entity's footprint there is all water, or reaches open air when breaching is allowed. A
 * node's cost comes from the entity's priority for its type, with an extra charge on positions
 * that hold no fluid. Start and goal are both placed at the minimum corner of the footprint, so
 * they line up.
 */
package unnamed;

import javax.annotation.Nullable;

public class SwimNodeProcessor extends NodeProcessor {
   /**
    * When true, positions that reach open air may be used as nodes.
    */
   private final boolean allowBreach;

   public SwimNodeProcessor(boolean allowBreach) {
      this.allowBreach = allowBreach;
   }

   @Override
   public PathPoint getStart() {
      // The start is the block at the bounding box's minimum corner, with the feet height rounded.
      return super.getOrCreateNode(MathHelper.floor(this.entity.getBoundingBox().minX), MathHelper.floor(this.entity.getBoundingBox().minY + 0.5D), MathHelper.floor(this.entity.getBoundingBox().minZ));
   }

   @Override
   public PathPoint getGoal(double x, double y, double z) {
      // Subtracts half the width so that the goal is the footprint's corner, like the start; e.g.
      // x 10.5 with width 0.8 gives floor(10.1) = 10.
      return super.getOrCreateNode(MathHelper.floor(x - this.entity.width / 2.0F), MathHelper.floor(y + 0.5D), MathHelper.floor(z - this.entity.width / 2.0F));
   }

   @Override
   public int getNeighbors(PathPoint[] neighbors, PathPoint current, PathPoint target, float maxDistance) {
      int i = 0;

      for(Direction direction : Direction.values()) {
         // getSwimNode returns null for positions that are neither water nor an allowed breach.
         PathPoint node = this.getSwimNode(current.x + direction.getXOffset(), current.y + direction.getYOffset(), current.z + direction.getZOffset());
         if (node != null && !node.closed && node.distanceTo(target) < maxDistance) {
            neighbors[i++] = node;
         }
      }

      return i;
   }

   @Override
   public PathNodeType evaluateNodeType(ChunkSource level, int x, int y, int z, PathingEntity mob, int width, int height, int depth, boolean passDoors, boolean openDoors) {
      // Ignores the size and door flags and checks a single position.
      return getNodeType(level, x, y, z);
   }

   @Override
   public PathNodeType getNodeType(ChunkSource level, int x, int y, int z) {
      BlockPos pos = new BlockPos(x, y, z);
      FluidState fluidState = level.getFluidState(pos);
      BlockState blockState = level.getBlockState(pos);
      // Air with no fluid that allows water movement counts as a breach.
      if (fluidState.isEmpty() && blockState.allowsMovement(level, pos.down(), PathMaterial.WATER) && blockState.isAir()) {
         return PathNodeType.BREACH;
      } else {
         return fluidState.isIn(FluidTags.WATER) && blockState.allowsMovement(level, pos, PathMaterial.WATER) ? PathNodeType.WATER : PathNodeType.BLOCKED;
      }
   }

   @Nullable
   private PathPoint getSwimNode(int x, int y, int z) {
      PathNodeType nodeType = this.getSwimNodeType(x, y, z);
      // A node is returned for WATER, and for BREACH only when allowBreach is true.
      return (!this.allowBreach || nodeType != PathNodeType.BREACH) && nodeType != PathNodeType.WATER ? null : this.getOrCreateNode(x, y, z);
   }

   private PathNodeType getSwimNodeType(int x, int y, int z) {
      BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

      // Scans the footprint box from x, y, z: a cell holding a non-water fluid or a solid block
      // returns BLOCKED, and the first empty air cell returns BREACH at once.
      for(int i = x; i < x + this.entityWidth; ++i) {
         for(int j = y; j < y + this.entityHeight; ++j) {
            for(int k = z; k < z + this.entityDepth; ++k) {
               FluidState fluidState = this.level.getFluidState(mutablePos.setPos(i, j, k));
               BlockState blockState = this.level.getBlockState(mutablePos.setPos(i, j, k));
               if (!fluidState.isEmpty() || !blockState.allowsMovement(this.level, mutablePos.down(), PathMaterial.WATER) || !blockState.isAir()) {
                  if (!fluidState.isIn(FluidTags.WATER)) {
                     return PathNodeType.BLOCKED;
                  }
               } else {
                  return PathNodeType.BREACH;
               }
            }
         }
      }

      // After the loops mutablePos holds the last cell scanned, so the final check is made on that
      // block.
      BlockState blockState = this.level.getBlockState(mutablePos);
      if (blockState.allowsMovement(this.level, mutablePos, PathMaterial.WATER)) {
         return PathNodeType.WATER;
      } else {
         return PathNodeType.BLOCKED;
      }
   }

   @Override
   @Nullable
   protected PathPoint getOrCreateNode(int x, int y, int z) {
      PathPoint node = null;
      PathNodeType nodeType = this.getNodeType(this.entity.world, x, y, z);
      float priority = this.entity.getPathPriority(nodeType);
      // A negative priority leaves node null, which drops the position.
      if (priority >= 0.0F) {
         node = super.getOrCreateNode(x, y, z);
         node.pathType = nodeType;
         // Max keeps the highest cost seen for the cached node.
         node.malus = Math.max(node.malus, priority);
         // Positions without any fluid cost extra
         if (this.level.getFluidState(new BlockPos(x, y, z)).isEmpty()) {
            node.malus += 8.0F;
         }
      }

      return node;
   }
}
