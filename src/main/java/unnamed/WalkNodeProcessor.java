/*
 * Builds walking path nodes for a ground entity. init saves the entity's water priority. getStart
 * and getGoal pick the first and last nodes, and getNeighbors expands a node into axis neighbours
 * and edge or diagonal neighbours, which PathFinder then scores. getNodeType reads a position's
 * raw type and lets an open position inherit a type from the block below, while evaluateNodeType
 * reduces the types found over the entity's footprint to one. getOrCreateNode turns a type into a
 * cost and returns null for types the entity gives a negative priority, which is how impassable
 * ground drops out of every neighbour list.
 */
package unnamed;

import com.google.common.collect.Sets;

import java.util.EnumSet;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Every query reads the level and entity set by init, so it is valid only between init and done.
 */
public class WalkNodeProcessor extends GroundNodeProcessor {

   @Override
   public void init(ChunkSource level, PathingEntity entity) {
      super.init(level, entity);
      // Kept so that done can write the same value back once the search ends.
      this.waterCost = entity.getPathPriority(PathNodeType.WATER);
   }

   @Override
   public void done() {
      // Runs before super.done, which clears entity; in the other order this call would be made on
      // null.
      this.entity.setPathPriority(PathNodeType.WATER, this.waterCost);
      super.done();
   }

   @Override
   public PathPoint getStart() {
      int yFloor;
      // A swimming entity starts at the first non-water block above its feet, so its path begins
      // at the surface.
      if (this.canSwim() && this.entity.isInWater()) {
         // The cast truncates minY; e.g. 62.7 gives 62, the block its feet are in.
         yFloor = (int)this.entity.getBoundingBox().minY;
         BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(MathHelper.floor(this.entity.posX), yFloor, MathHelper.floor(this.entity.posZ));

         // Move up until the position is no longer inside water
         for(Block block = this.level.getBlockState(mutablePos).getBlock(); block == Blocks.WATER; block = this.level.getBlockState(mutablePos).getBlock()) {
            ++yFloor;
            mutablePos.setPos(MathHelper.floor(this.entity.posX), yFloor, MathHelper.floor(this.entity.posZ));
         }
      } else {
         // Adding 0.5 before flooring rounds the feet height: 64.4 gives 64, 64.6 gives 65.
         yFloor = MathHelper.floor(this.entity.getBoundingBox().minY + 0.5D);
      }

      BlockPos entityPos = new BlockPos(this.entity);
      // The type is evaluated over the entity's whole footprint at its block column and the chosen
      // height.
      PathNodeType nodeType = this.getNodeTypeAtCoords(this.entity, entityPos.getX(), yFloor, entityPos.getZ());
      // A negative priority means the entity may not be here, so the corners of its bounding box
      // at the same height are tried instead.
      if (this.entity.getPathPriority(nodeType) < 0.0F) {
         // A set, so corners that fall in the same block are tried only once; hash order is
         // unspecified, so with several usable corners any one of them may be picked.
         Set<BlockPos> corners = Sets.newHashSet();
         corners.add(new BlockPos(this.entity.getBoundingBox().minX, yFloor, this.entity.getBoundingBox().minZ));
         corners.add(new BlockPos(this.entity.getBoundingBox().minX, yFloor, this.entity.getBoundingBox().maxZ));
         corners.add(new BlockPos(this.entity.getBoundingBox().maxX, yFloor, this.entity.getBoundingBox().minZ));
         corners.add(new BlockPos(this.entity.getBoundingBox().maxX, yFloor, this.entity.getBoundingBox().maxZ));

         for(BlockPos corner : corners) {
            PathNodeType cornerType = this.getNodeTypeAtPos(this.entity, corner);
            if (this.entity.getPathPriority(cornerType) >= 0.0F) {
               // Uses the base cache directly, so the start node gets no pathType or malus from
               // this class.
               return super.getOrCreateNode(corner.getX(), corner.getY(), corner.getZ());
            }
         }
      }

      // Falls back to the entity's own column even when its type is negative, so a start node is
      // always returned.
      return super.getOrCreateNode(entityPos.getX(), yFloor, entityPos.getZ());
   }

   @Override
   public PathPoint getGoal(double x, double y, double z) {
      // The goal is the block containing the point, taken from the base cache, so it exists even
      // where the entity could not stand and gets no malus here.
      return super.getOrCreateNode(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z));
   }

   @Override
   public int getNeighbors(PathPoint[] neighbors, PathPoint current, PathPoint target, float maxDistance) {
      // i counts the filled slots; at most 6 axis and 12 edge neighbours are written, 18 in total,
      // so the buffer must hold that many.
      int i = 0;
      // This class's getOrCreateNode returns null for types with negative priority, and the checks
      // below drop those.
      PathPoint south = this.getOrCreateNode(current.x, current.y, current.z + 1);
      PathPoint west = this.getOrCreateNode(current.x - 1, current.y, current.z);
      PathPoint east = this.getOrCreateNode(current.x + 1, current.y, current.z);
      PathPoint north = this.getOrCreateNode(current.x, current.y, current.z - 1);
      PathPoint up = this.getOrCreateNode(current.x, current.y + 1, current.z);
      PathPoint down = this.getOrCreateNode(current.x, current.y - 1, current.z);
      // Closed nodes are skipped, and so is any node whose straight-line distance to target is not
      // below maxDistance.
      if (south != null && !south.closed && south.distanceTo(target) < maxDistance) {
         neighbors[i++] = south;
      }

      if (west != null && !west.closed && west.distanceTo(target) < maxDistance) {
         neighbors[i++] = west;
      }

      if (east != null && !east.closed && east.distanceTo(target) < maxDistance) {
         neighbors[i++] = east;
      }

      if (north != null && !north.closed && north.distanceTo(target) < maxDistance) {
         neighbors[i++] = north;
      }

      if (up != null && !up.closed && up.distanceTo(target) < maxDistance) {
         neighbors[i++] = up;
      }

      if (down != null && !down.closed && down.distanceTo(target) < maxDistance) {
         neighbors[i++] = down;
      }

      // Each flag is true when that neighbour is missing or carries a malus
      boolean northRestricted = north == null || north.malus != 0.0F;
      // Because getOrCreateNode adds 1 to every walkable node's malus, a walkable neighbour always
      // sets its flag; only zero-cost, non-walkable nodes leave it false.
      boolean southRestricted = south == null || south.malus != 0.0F;
      boolean eastRestricted = east == null || east.malus != 0.0F;
      boolean westRestricted = west == null || west.malus != 0.0F;
      boolean upRestricted = up == null || up.malus != 0.0F;
      boolean downRestricted = down == null || down.malus != 0.0F;
      // A diagonal step is offered only when both axis neighbours beside it are restricted; e.g.
      // (x-1, z-1) needs both north (z-1) and west (x-1) restricted.
      if (northRestricted && westRestricted) {
         PathPoint northWest = this.getOrCreateNode(current.x - 1, current.y, current.z - 1);
         if (northWest != null && !northWest.closed && northWest.distanceTo(target) < maxDistance) {
            neighbors[i++] = northWest;
         }
      }

      if (northRestricted && eastRestricted) {
         PathPoint northEast = this.getOrCreateNode(current.x + 1, current.y, current.z - 1);
         if (northEast != null && !northEast.closed && northEast.distanceTo(target) < maxDistance) {
            neighbors[i++] = northEast;
         }
      }

      if (southRestricted && westRestricted) {
         PathPoint southWest = this.getOrCreateNode(current.x - 1, current.y, current.z + 1);
         if (southWest != null && !southWest.closed && southWest.distanceTo(target) < maxDistance) {
            neighbors[i++] = southWest;
         }
      }

      if (southRestricted && eastRestricted) {
         PathPoint southEast = this.getOrCreateNode(current.x + 1, current.y, current.z + 1);
         if (southEast != null && !southEast.closed && southEast.distanceTo(target) < maxDistance) {
            neighbors[i++] = southEast;
         }
      }

      // Edges that rise one block pair a horizontal side with up; e.g. (y+1, z-1) needs both north
      // and up restricted.
      if (northRestricted && upRestricted) {
         PathPoint upNorth = this.getOrCreateNode(current.x, current.y + 1, current.z - 1);
         if (upNorth != null && !upNorth.closed && upNorth.distanceTo(target) < maxDistance) {
            neighbors[i++] = upNorth;
         }
      }

      if (southRestricted && upRestricted) {
         PathPoint upSouth = this.getOrCreateNode(current.x, current.y + 1, current.z + 1);
         if (upSouth != null && !upSouth.closed && upSouth.distanceTo(target) < maxDistance) {
            neighbors[i++] = upSouth;
         }
      }

      if (eastRestricted && upRestricted) {
         PathPoint upEast = this.getOrCreateNode(current.x + 1, current.y + 1, current.z);
         if (upEast != null && !upEast.closed && upEast.distanceTo(target) < maxDistance) {
            neighbors[i++] = upEast;
         }
      }

      if (westRestricted && upRestricted) {
         PathPoint upWest = this.getOrCreateNode(current.x - 1, current.y + 1, current.z);
         if (upWest != null && !upWest.closed && upWest.distanceTo(target) < maxDistance) {
            neighbors[i++] = upWest;
         }
      }

      // The same rule one block down, pairing each side with down.
      if (northRestricted && downRestricted) {
         PathPoint downNorth = this.getOrCreateNode(current.x, current.y - 1, current.z - 1);
         if (downNorth != null && !downNorth.closed && downNorth.distanceTo(target) < maxDistance) {
            neighbors[i++] = downNorth;
         }
      }

      if (southRestricted && downRestricted) {
         PathPoint downSouth = this.getOrCreateNode(current.x, current.y - 1, current.z + 1);
         if (downSouth != null && !downSouth.closed && downSouth.distanceTo(target) < maxDistance) {
            neighbors[i++] = downSouth;
         }
      }

      if (eastRestricted && downRestricted) {
         PathPoint downEast = this.getOrCreateNode(current.x + 1, current.y - 1, current.z);
         if (downEast != null && !downEast.closed && downEast.distanceTo(target) < maxDistance) {
            neighbors[i++] = downEast;
         }
      }

      if (westRestricted && downRestricted) {
         PathPoint downWest = this.getOrCreateNode(current.x - 1, current.y - 1, current.z);
         if (downWest != null && !downWest.closed && downWest.distanceTo(target) < maxDistance) {
            neighbors[i++] = downWest;
         }
      }

      // Only the first i entries are valid; later slots keep values from earlier calls because the
      // array is reused.
      return i;
   }

   @Override
   @Nullable
   protected PathPoint getOrCreateNode(int x, int y, int z) {
      // Stays null when the entity's priority for the type is negative, which marks the position
      // as impassable.
      PathPoint node = null;
      PathNodeType nodeType = this.getNodeTypeAtCoords(this.entity, x, y, z);
      float priority = this.entity.getPathPriority(nodeType);
      if (priority >= 0.0F) {
         node = super.getOrCreateNode(x, y, z);
         node.pathType = nodeType;
         // Max keeps the highest cost seen for this cached node across calls.
         node.malus = Math.max(node.malus, priority);
         if (nodeType == PathNodeType.WALKABLE) {
            // Walking on ground costs one more than the priority; e.g. a new node with priority 0
            // ends with malus 1.
            ++node.malus;
         }
      }

      return node;
   }

   @Override
   public PathNodeType evaluateNodeType(ChunkSource level, int x, int y, int z, PathingEntity mob, int width, int height, int depth, boolean passDoors, boolean openDoors) {
      EnumSet<PathNodeType> nodeTypes = EnumSet.noneOf(PathNodeType.class);
      PathNodeType nodeType = PathNodeType.BLOCKED;
      BlockPos mobPos = new BlockPos(mob);
      // scanNodeTypes fills nodeTypes and returns a type that is only compared with OPEN below.
      nodeType = this.scanNodeTypes(level, x, y, z, width, height, depth, passDoors, openDoors, nodeTypes, nodeType, mobPos);
      // A fence anywhere in the box makes the whole node a fence, before any priority is checked.
      if (nodeTypes.contains(PathNodeType.FENCE)) {
         return PathNodeType.FENCE;
      } else {
         // With an empty set the loop does nothing, and BLOCKED is returned unless the OPEN case
         // below applies.
         PathNodeType bestType = PathNodeType.BLOCKED;

         for(PathNodeType type : nodeTypes) {
            // Any type the mob may not enter decides the result at once, so one bad cell blocks
            // the node.
            if (mob.getPathPriority(type) < 0.0F) {
               return type;
            }

            // Otherwise the highest priority wins; because of >=, a tie goes to the later type in
            // the EnumSet's declaration order.
            if (mob.getPathPriority(type) >= mob.getPathPriority(bestType)) {
               bestType = type;
            }
         }

         // An open result whose best type costs zero stays OPEN instead of taking that type.
         if (nodeType == PathNodeType.OPEN && mob.getPathPriority(bestType) == 0.0F) {
            return PathNodeType.OPEN;
         } else {
            return bestType;
         }
      }
   }

   @Override
   public PathNodeType getNodeType(ChunkSource level, int x, int y, int z) {
      PathNodeType nodeType = getRawNodeType(level, x, y, z);
      // An open node takes its type from the block below it
      if (nodeType == PathNodeType.OPEN && y >= 1) {
         // Only reached at y >= 1, so an open node at y 0 is not resolved and stays OPEN.
         Block blockBelow = level.getBlockState(new BlockPos(x, y - 1, z)).getBlock();
         PathNodeType typeBelow = getRawNodeType(level, x, y - 1, z);
         // Fire, lava or a magma block below turns the open position into fire damage.
         if (typeBelow != PathNodeType.DAMAGE_FIRE && blockBelow != Blocks.MAGMA_BLOCK && typeBelow != PathNodeType.LAVA) {
            if (typeBelow == PathNodeType.DAMAGE_CACTUS) {
               nodeType = PathNodeType.DAMAGE_CACTUS;
            } else {
               // Any type below other than walkable, open or water makes this node walkable; e.g.
               // OPEN above BLOCKED becomes WALKABLE, while OPEN above WATER stays OPEN.
               nodeType = typeBelow != PathNodeType.WALKABLE && typeBelow != PathNodeType.OPEN && typeBelow != PathNodeType.WATER ? PathNodeType.WALKABLE : PathNodeType.OPEN;
            }
         } else {
            nodeType = PathNodeType.DAMAGE_FIRE;
         }
      }

      nodeType = adjustForDanger(level, x, y, z, nodeType);
      return nodeType;
   }

   private PathNodeType getNodeTypeAtPos(PathingEntity mob, BlockPos pos) {
      return this.getNodeTypeAtCoords(mob, pos.getX(), pos.getY(), pos.getZ());
   }

   private PathNodeType getNodeTypeAtCoords(PathingEntity mob, int x, int y, int z) {
      // Uses the size and door flags that init and the setters provide, so these helpers are valid
      // only during a search.
      return this.evaluateNodeType(this.level, x, y, z, mob, this.entityWidth, this.entityHeight, this.entityDepth, this.canPassDoors(), this.canOpenDoors());
   }
}
