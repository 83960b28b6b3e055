/*
 * Computes path nodes for an entity that favours water. init rewrites the entity's path priorities
 * so water costs 0, water next to a blocked cell 4 and dry walkable ground 6; done restores the
 * saved walkable and border values before the ground processor's done restores water. Between
 * those calls, getNeighbors expands a node into up to ten candidates (four horizontal, one above,
 * one below and four diagonals), each resolved by findNode. findNode compares surface heights,
 * classifies the cell through evaluateNodeType and scanNodeTypes, and then steps up, drops down the
 * column or rejects the cell. Nodes come from getOrCreateNode, so the malus and path type written
 * here stay on shared node objects.
 */
package unnamed;

import java.util.EnumSet;

import javax.annotation.Nullable;

public class ShoreNodeProcessor extends GroundNodeProcessor {

    /**
     * Walkable priority the entity had before init, put back by done.
     */
    private float walkableCost;
    /**
     * Water-border priority the entity had before init, put back by done.
     */
    private float waterBorderCost;

    @Override
    public void init(ChunkSource level, PathingEntity entity) {
        // super.init must run first: the ground processor saves the entity's original water
        // priority there, before the next line overwrites it with 0, so done can restore it.
        super.init(level, entity);
        entity.setPathPriority(PathNodeType.WATER, 0.0F);
        this.walkableCost = entity.getPathPriority(PathNodeType.WALKABLE);
        entity.setPathPriority(PathNodeType.WALKABLE, 6.0F);
        this.waterBorderCost = entity.getPathPriority(PathNodeType.WATER_BORDER);
        entity.setPathPriority(PathNodeType.WATER_BORDER, 4.0F);
    }

    @Override
    public void done() {
        // Undoes init's changes; done assumes init ran, since both saved fields start at 0.
        this.entity.setPathPriority(PathNodeType.WALKABLE, this.walkableCost);
        this.entity.setPathPriority(PathNodeType.WATER_BORDER, this.waterBorderCost);
        super.done();
    }

    @Override
    public PathPoint getStart() {
        // The start cell comes straight from the bounding box's minimum corner, with y rounded at
        // the half block, so minY 64.4 gives 64 and 64.5 gives 65.
        return this.getOrCreateNode(MathHelper.floor(this.entity.getBoundingBox().minX), MathHelper.floor(this.entity.getBoundingBox().minY + 0.5D), MathHelper.floor(this.entity.getBoundingBox().minZ));
    }

    @Override
    public PathPoint getGoal(double startX, double startY, double startZ) {
        // Goal y gets the same half-block rounding as getStart, e.g. startY 70.6 becomes
        // floor(71.1) = 71.
        return this.getOrCreateNode(MathHelper.floor(startX), MathHelper.floor(startY + 0.5D), MathHelper.floor(startZ));
    }

    @Override
    public int getNeighbors(PathPoint[] outputNodes, PathPoint node, PathPoint target, float maxDistance) {
        int count = 0;
        BlockPos nodePos = new BlockPos(node.x, node.y, node.z);
        // The reference height is taken once for the current cell and passed to every findNode
        // call, which rejects a candidate whose own height is more than 1.125 above it.
        double waterSurface = this.getWaterSurface(nodePos);
        PathPoint southNode = this.findNode(node.x, node.y, node.z + 1, 1, waterSurface);
        PathPoint westNode = this.findNode(node.x - 1, node.y, node.z, 1, waterSurface);
        PathPoint eastNode = this.findNode(node.x + 1, node.y, node.z, 1, waterSurface);
        PathPoint northNode = this.findNode(node.x, node.y, node.z - 1, 1, waterSurface);
        // The cell above gets a climb budget of 0, so findNode will not climb further from it;
        // every other candidate may climb one block.
        PathPoint aboveNode = this.findNode(node.x, node.y + 1, node.z, 0, waterSurface);
        PathPoint belowNode = this.findNode(node.x, node.y - 1, node.z, 1, waterSurface);
        // A candidate is kept only if it exists, is not closed and lies nearer than maxDistance to
        // the target; outputNodes needs room for ten entries.
        if (southNode != null && !southNode.closed && southNode.distanceTo(target) < maxDistance) {
            outputNodes[count++] = southNode;
        }

        if (westNode != null && !westNode.closed && westNode.distanceTo(target) < maxDistance) {
            outputNodes[count++] = westNode;
        }

        if (eastNode != null && !eastNode.closed && eastNode.distanceTo(target) < maxDistance) {
            outputNodes[count++] = eastNode;
        }

        if (northNode != null && !northNode.closed && northNode.distanceTo(target) < maxDistance) {
            outputNodes[count++] = northNode;
        }

        if (aboveNode != null && !aboveNode.closed && aboveNode.distanceTo(target) < maxDistance) {
            outputNodes[count++] = aboveNode;
        }

        if (belowNode != null && !belowNode.closed && belowNode.distanceTo(target) < maxDistance) {
            outputNodes[count++] = belowNode;
        }

        // Each flag is true when its horizontal neighbour is missing, OPEN or has a nonzero malus.
        // A diagonal is tried only when both flags beside it hold.
        boolean northPassable = northNode == null || northNode.pathType == PathNodeType.OPEN || northNode.malus != 0.0F;
        boolean southPassable = southNode == null || southNode.pathType == PathNodeType.OPEN || southNode.malus != 0.0F;
        boolean eastPassable = eastNode == null || eastNode.pathType == PathNodeType.OPEN || eastNode.malus != 0.0F;
        boolean westPassable = westNode == null || westNode.pathType == PathNodeType.OPEN || westNode.malus != 0.0F;
        if (northPassable && westPassable) {
            PathPoint northWestNode = this.findNode(node.x - 1, node.y, node.z - 1, 1, waterSurface);
            if (northWestNode != null && !northWestNode.closed && northWestNode.distanceTo(target) < maxDistance) {
                outputNodes[count++] = northWestNode;
            }
        }

        if (northPassable && eastPassable) {
            PathPoint northEastNode = this.findNode(node.x + 1, node.y, node.z - 1, 1, waterSurface);
            if (northEastNode != null && !northEastNode.closed && northEastNode.distanceTo(target) < maxDistance) {
                outputNodes[count++] = northEastNode;
            }
        }

        if (southPassable && westPassable) {
            PathPoint southWestNode = this.findNode(node.x - 1, node.y, node.z + 1, 1, waterSurface);
            if (southWestNode != null && !southWestNode.closed && southWestNode.distanceTo(target) < maxDistance) {
                outputNodes[count++] = southWestNode;
            }
        }

        if (southPassable && eastPassable) {
            PathPoint southEastNode = this.findNode(node.x + 1, node.y, node.z + 1, 1, waterSurface);
            if (southEastNode != null && !southEastNode.closed && southEastNode.distanceTo(target) < maxDistance) {
                outputNodes[count++] = southEastNode;
            }
        }

        return count;
    }

    /**
     * Uses the entity's current state, not the cell: out of water it returns the top of the
     * collision shape under pos, e.g. 63 plus 1.0 for a full block gives 64.0; in water it is
     * pos.y + 0.5 for every pos.
     */
    private double getWaterSurface(BlockPos pos) {
        if (!this.entity.isInWater()) {
            BlockPos posBelow = pos.down();
            VoxelShape shape = this.level.getBlockState(posBelow).getCollisionShape(this.level, posBelow);
            return posBelow.getY() + (shape.isEmpty() ? 0.0F : shape.getMax(Direction.Axis.Y));
        } else {
            return pos.getY() + 0.5D;
        }
    }

    /**
     * Resolves one cell to a node or null. stepHeight is how many more blocks it may climb by
     * recursion and startHeight is the caller's surface height. WATER and WALKABLE cells return at
     * once; other cells may step up, be recorded from the support below, or fall until a landing
     * is found.
     */
    @Nullable
    private PathPoint findNode(int x, int y, int z, int stepHeight, double startHeight) {
        PathPoint node = null;
        BlockPos pos = new BlockPos(x, y, z);
        double waterSurface = this.getWaterSurface(pos);

        // Example out of water: from startHeight 64.0, a candidate whose block below tops out at
        // 65.5 gives 1.5 and is rejected, while 65.0 gives 1.0 and passes.
        if (waterSurface - startHeight > 1.125D) {
            return null;
        }

        // Both door flags are false here, and the footprint scan runs through this class's
        // scanNodeTypes.
        PathNodeType tileNodeType = this.evaluateNodeType(this.level, x, y, z, this.entity, this.entityWidth, this.entityHeight, this.entityDepth, false, false);
        float tileCost = this.entity.getPathPriority(tileNodeType);
        double entityWidthRadius = this.entity.width / 2.0D;
        // A negative priority means the entity may not enter this type, so no node is made and
        // node stays null.
        if (tileCost >= 0.0F) {
            node = this.getOrCreateNode(x, y, z);
            node.pathType = tileNodeType;
            node.malus = Math.max(node.malus, tileCost);
        }

        if (tileNodeType == PathNodeType.WATER || tileNodeType == PathNodeType.WALKABLE) {
            // Deep cells cost one more: with sea level 63, any y of 52 or lower.
            if (y < this.entity.world.getSeaLevel() - 10 && node != null) {
                node.malus++;
            }

            return node;
        } else {
            // Climbing is tried only when this cell gave no node, budget remains and the cell is
            // not a fence or trapdoor; the recursion keeps startHeight, so the 1.125 check stops
            // it after about one block.
            if (node == null && stepHeight > 0 && tileNodeType != PathNodeType.FENCE && tileNodeType != PathNodeType.TRAPDOOR) {
                node = this.findNode(x, y + 1, z, stepHeight - 1, startHeight);
            }

            if (tileNodeType == PathNodeType.OPEN) {
                // The box is the entity's width centred on the column and its full height, lifted
                // 0.001 so the floor's top face does not count as a collision.
                AxisAlignedBB testBox = new AxisAlignedBB(x - entityWidthRadius + 0.5D, y + 0.001D, z - entityWidthRadius + 0.5D, x + entityWidthRadius + 0.5D, y + this.entity.height, z + entityWidthRadius + 0.5D);
                if (!this.entity.world.isCollisionBoxesEmpty(null, testBox)) {
                    return null;
                }

                PathNodeType belowNodeType = this.evaluateNodeType(this.level, x, y - 1, z, this.entity, this.entityWidth, this.entityHeight, this.entityDepth, false, false);

                // Solid support directly below makes the open cell standable, so it is recorded as
                // WALKABLE.
                if (belowNodeType == PathNodeType.BLOCKED) {
                    node = this.getOrCreateNode(x, y, z);
                    node.pathType = PathNodeType.WALKABLE;
                    node.malus = Math.max(node.malus, tileCost);
                    return node;
                }

                // Open air over water is recorded as a WATER node, so the path can reach the
                // surface.
                if (belowNodeType == PathNodeType.WATER) {
                    node = this.getOrCreateNode(x, y, z);
                    node.pathType = PathNodeType.WATER;
                    node.malus = Math.max(node.malus, tileCost);
                    return node;
                }

                int height = 0;

                // Falls down the column. With getMaxFallHeight 3 the counter passes at 0, 1 and 2,
                // so a landing up to three blocks below is found and the fourth step down returns
                // null; a forbidden type also returns null, and y 0 ends the loop.
                while (y > 0 && tileNodeType == PathNodeType.OPEN) {
                    --y;

                    if (height++ >= this.entity.getMaxFallHeight()) {
                        return null;
                    }

                    tileNodeType = this.evaluateNodeType(this.level, x, y, z, this.entity, this.entityWidth, this.entityHeight, this.entityDepth, false, false);
                    tileCost = this.entity.getPathPriority(tileNodeType);
                    if (tileNodeType != PathNodeType.OPEN && tileCost >= 0.0F) {
                        node = this.getOrCreateNode(x, y, z);
                        node.pathType = tileNodeType;
                        node.malus = Math.max(node.malus, tileCost);
                        break;
                    }

                    if (tileCost < 0.0F) {
                        return null;
                    }
                }
            }

            return node;
        }
    }

    /**
     * Visits every cell of the entityWidth by entityHeight by entityDepth footprint from x, y, z,
     * adds each type to nodeTypeSet and returns the corner cell's type. Every door type, open or
     * closed, becomes BLOCKED, and passDoors and openDoors are not read. A rail counts
     * as FENCE unless pos or the block under it is a rail. If any dimension is 0 the loops do
     * nothing and the passed nodeType comes back unchanged.
     */
    @Override
    public PathNodeType scanNodeTypes(ChunkSource level, int x, int y, int z, int entityWidth, int entityHeight, int entityDepth, boolean passDoors, boolean openDoors, EnumSet<PathNodeType> nodeTypeSet, PathNodeType nodeType, BlockPos pos) {
        for (int dx = 0; dx < entityWidth; ++dx) {
            for (int dy = 0; dy < entityHeight; ++dy) {
                for (int dz = 0; dz < entityDepth; ++dz) {
                    int newPosX = dx + x;
                    int newPosY = dy + y;
                    int newPosZ = dz + z;
                    PathNodeType tileNodeType = this.getNodeType(level, newPosX, newPosY, newPosZ);

                    if (tileNodeType == PathNodeType.RAIL) {
                        if (!(level.getBlockState(pos).getBlock() instanceof BlockRail) && !(level.getBlockState(pos.down()).getBlock() instanceof BlockRail)) {
                            tileNodeType = PathNodeType.FENCE;
                        }
                    }

                    if (tileNodeType == PathNodeType.DOOR_OPEN || tileNodeType == PathNodeType.DOOR_WOOD_CLOSED || tileNodeType == PathNodeType.DOOR_IRON_CLOSED) {
                        tileNodeType = PathNodeType.BLOCKED;
                    }

                    if (dx == 0 && dy == 0 && dz == 0) {
                        nodeType = tileNodeType;
                    }

                    nodeTypeSet.add(tileNodeType);
                }
            }
        }

        return nodeType;
    }

    /**
     * Differs from the ground version in two ways: water touching a BLOCKED cell in any of the six
     * directions becomes WATER_BORDER, and open air above water counts as WALKABLE because water
     * is not excluded below.
     */
    @Override
    public PathNodeType getNodeType(ChunkSource level, int x, int y, int z) {
        PathNodeType tileNodeType = this.getRawNodeType(level, x, y, z);

        if (tileNodeType == PathNodeType.WATER) {
            // The first BLOCKED neighbour decides, so water with stone below reports WATER_BORDER
            // even when all four sides are open.
            for (Direction direction : Direction.values()) {
                PathNodeType neighborType = this.getRawNodeType(level, x + direction.getXOffset(), y + direction.getYOffset(), z + direction.getZOffset());
                if (neighborType == PathNodeType.BLOCKED) {
                    return PathNodeType.WATER_BORDER;
                }
            }

            return PathNodeType.WATER;
        } else {
            if (tileNodeType == PathNodeType.OPEN && y >= 1) {
                Block block = level.getBlockState(new BlockPos(x, y - 1, z)).getBlock();
                PathNodeType belowNodeType = this.getRawNodeType(level, x, y - 1, z);
                tileNodeType = belowNodeType != PathNodeType.WALKABLE && belowNodeType != PathNodeType.OPEN && belowNodeType != PathNodeType.LAVA ? PathNodeType.WALKABLE : PathNodeType.OPEN;

                if (belowNodeType == PathNodeType.DAMAGE_FIRE || block == Blocks.MAGMA_BLOCK) {
                    tileNodeType = PathNodeType.DAMAGE_FIRE;
                }

                if (belowNodeType == PathNodeType.DAMAGE_CACTUS) {
                    tileNodeType = PathNodeType.DAMAGE_CACTUS;
                }
            }

            // Water has already returned, so danger adjustment applies only to land types.
            tileNodeType = this.adjustForDanger(level, x, y, z, tileNodeType);

            return tileNodeType;
        }
    }
}
