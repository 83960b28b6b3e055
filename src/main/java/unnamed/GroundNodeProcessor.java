/*
 * Builds path nodes for a land-bound entity. getStart picks the first cell from the entity's state
 * (swimming, airborne or standing), getNeighbors turns a node into up to eight candidates, and
 * findNode resolves each by climbing, sinking through water or falling until it reaches a cell the
 * entity may occupy. Classification runs in layers: getRawNodeType labels one block, the
 * four-argument getNodeType refines it from the block below and adjustForDanger from the eight
 * around it, scanNodeTypes repeats that over the entity's footprint, and the ten-argument
 * evaluateNodeType merges the footprint into one type using the entity's priorities. Throughout, a
 * negative priority excludes a type.
 */
package unnamed;

import com.google.common.collect.Sets;

import java.util.EnumSet;
import java.util.Set;

import javax.annotation.Nullable;

public class GroundNodeProcessor extends NodeProcessor {

    /**
     * The entity's water priority captured at init; subclasses may change WATER after super.init
     * and rely on done to restore this value.
     */
    protected float waterCost;

    @Override
    public void init(ChunkSource level, PathingEntity entity) {
        super.init(level, entity);
        this.waterCost = entity.getPathPriority(PathNodeType.WATER);
    }

    @Override
    public void done() {
        // Put back before super.done so the entity leaves with its original water priority.
        this.entity.setPathPriority(PathNodeType.WATER, this.waterCost);
        super.done();
    }

    @Override
    public PathPoint getStart() {
        int yFloor;

        // Swimming: start at the bottom of the box and climb while the block is water, then step
        // back one so yFloor is the topmost water block; water at 60 to 62 with air at 63 gives
        // 62.
        if (this.canSwim() && this.entity.isInWater()) {
            yFloor = (int)this.entity.getBoundingBox().minY;
            BlockPos.MutableBlockPos mutableBlockPos = new BlockPos.MutableBlockPos(MathHelper.floor(this.entity.posX), yFloor, MathHelper.floor(this.entity.posZ));

            for(Block block = this.level.getBlockState(mutableBlockPos).getBlock(); block == Blocks.WATER; block = this.level.getBlockState(mutableBlockPos).getBlock()) {
                ++yFloor;
                mutableBlockPos.setPos(MathHelper.floor(this.entity.posX), yFloor, MathHelper.floor(this.entity.posZ));
            }

            --yFloor;
        } else if (!this.entity.onGround) {
            BlockPos floorPos;

            for(floorPos = new BlockPos(this.entity); (this.level.getBlockState(floorPos).isAir() || this.level.getBlockState(floorPos).allowsMovement(this.level, floorPos, PathMaterial.LAND)) && floorPos.getY() > 0; floorPos = floorPos.down());

            yFloor = floorPos.up().getY();
        } else {
            // Standing: minY rounded at the half block, so 64.0 gives 64 and 64.5 gives 65.
            yFloor = MathHelper.floor(this.entity.getBoundingBox().minY + 0.5D);
        }

        BlockPos pos = new BlockPos(this.entity);
        PathNodeType nodeType = this.getNodeTypeAtCoords(this.entity, pos.getX(), yFloor, pos.getZ());

        // If the centre column is forbidden, try the four bounding-box corners at yFloor; the set
        // drops duplicate corners, so a box inside one block yields one position, and the first
        // allowed corner in the set's iteration order wins.
        if (this.entity.getPathPriority(nodeType) < 0.0F) {
            Set<BlockPos> set = Sets.newHashSet();
            set.add(new BlockPos(this.entity.getBoundingBox().minX, yFloor, this.entity.getBoundingBox().minZ));
            set.add(new BlockPos(this.entity.getBoundingBox().minX, yFloor, this.entity.getBoundingBox().maxZ));
            set.add(new BlockPos(this.entity.getBoundingBox().maxX, yFloor, this.entity.getBoundingBox().minZ));
            set.add(new BlockPos(this.entity.getBoundingBox().maxX, yFloor, this.entity.getBoundingBox().maxZ));

            for (BlockPos corner : set) {
                PathNodeType cornerType = this.getNodeTypeAtPos(this.entity, corner);

                if (this.entity.getPathPriority(cornerType) >= 0.0F) {
                    return this.getOrCreateNode(corner.getX(), corner.getY(), corner.getZ());
                }
            }
        }

        // Falls back to the centre column even when its type is forbidden.
        return this.getOrCreateNode(pos.getX(), yFloor, pos.getZ());
    }

    @Override
    public PathPoint getGoal(double x, double y, double z) {
        // The goal is the block containing the target point, with no half-block rounding.
        return this.getOrCreateNode(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z));
    }

    @Override
    public int getNeighbors(PathPoint[] neighbors, PathPoint node, PathPoint otherNode, float distance) {
        int stepHeight = 0;
        // Climbing is allowed only when the cell above this node may be entered; the budget is
        // stepHeight rounded up with a minimum of one, so 0.6 gives 1 and 1.5 gives 2.
        PathNodeType pathNodeType = this.getNodeTypeAtCoords(this.entity, node.x, node.y + 1, node.z);

        if (this.entity.getPathPriority(pathNodeType) >= 0.0F) {
            stepHeight = MathHelper.ceil(Math.max(1.0F, this.entity.stepHeight));
        }

        // Reference height for the 1.125 rule in findNode, e.g. 64.0 when standing on a full block
        // at 63.
        double groundHeight = getGroundHeight(this.level, new BlockPos(node.x, node.y, node.z));
        PathPoint southNode = this.findNode(node.x, node.y, node.z + 1, stepHeight, groundHeight, Direction.SOUTH);
        PathPoint westNode = this.findNode(node.x - 1, node.y, node.z, stepHeight, groundHeight, Direction.WEST);
        PathPoint eastNode = this.findNode(node.x + 1, node.y, node.z, stepHeight, groundHeight, Direction.EAST);
        PathPoint northNode = this.findNode(node.x, node.y, node.z - 1, stepHeight, groundHeight, Direction.NORTH);
        int neighborCount = 0;

        // Kept only if present, not closed and within distance of otherNode; neighbors needs room
        // for eight entries.
        if (southNode != null && !southNode.closed && southNode.distanceTo(otherNode) < distance) {
            neighbors[neighborCount++] = southNode;
        }

        if (westNode != null && !westNode.closed && westNode.distanceTo(otherNode) < distance) {
            neighbors[neighborCount++] = westNode;
        }

        if (eastNode != null && !eastNode.closed && eastNode.distanceTo(otherNode) < distance) {
            neighbors[neighborCount++] = eastNode;
        }

        if (northNode != null && !northNode.closed && northNode.distanceTo(otherNode) < distance) {
            neighbors[neighborCount++] = northNode;
        }

        // A flag is true when its horizontal neighbour is missing, OPEN or has a nonzero malus.
        // Each diagonal is tried only when both flags beside it hold, and its findNode call passes
        // NORTH or SOUTH to match its z offset.
        boolean clearNorth = northNode == null || northNode.pathType == PathNodeType.OPEN || northNode.malus != 0.0F;
        boolean clearSouth = southNode == null || southNode.pathType == PathNodeType.OPEN || southNode.malus != 0.0F;
        boolean clearEast = eastNode == null || eastNode.pathType == PathNodeType.OPEN || eastNode.malus != 0.0F;
        boolean clearWest = westNode == null || westNode.pathType == PathNodeType.OPEN || westNode.malus != 0.0F;

        if (clearNorth && clearWest) {
            PathPoint northWestNode = this.findNode(node.x - 1, node.y, node.z - 1, stepHeight, groundHeight, Direction.NORTH);

            if (northWestNode != null && !northWestNode.closed && northWestNode.distanceTo(otherNode) < distance) {
                neighbors[neighborCount++] = northWestNode;
            }
        }

        if (clearNorth && clearEast) {
            PathPoint northEastNode = this.findNode(node.x + 1, node.y, node.z - 1, stepHeight, groundHeight, Direction.NORTH);

            if (northEastNode != null && !northEastNode.closed && northEastNode.distanceTo(otherNode) < distance) {
                neighbors[neighborCount++] = northEastNode;
            }
        }

        if (clearSouth && clearWest) {
            PathPoint southWestNode = this.findNode(node.x - 1, node.y, node.z + 1, stepHeight, groundHeight, Direction.SOUTH);

            if (southWestNode != null && !southWestNode.closed && southWestNode.distanceTo(otherNode) < distance) {
                neighbors[neighborCount++] = southWestNode;
            }
        }

        if (clearSouth && clearEast) {
            PathPoint southEastNode = this.findNode(node.x + 1, node.y, node.z + 1, stepHeight, groundHeight, Direction.SOUTH);

            if (southEastNode != null && !southEastNode.closed && southEastNode.distanceTo(otherNode) < distance) {
                neighbors[neighborCount++] = southEastNode;
            }
        }

        return neighborCount;
    }

    /**
     * Resolves one cell to a node or null. stepHeight is the remaining climb budget; direction is
     * the direction of travel, used only for the headroom check when climbing. WALKABLE returns at
     * once; otherwise the result may come from a cell above, from the deepest water below for a
     * non-swimmer, or from a landing below open air.
     */
    @Nullable
    private PathPoint findNode(int x, int y, int z, int stepHeight, double groundHeight, Direction direction) {
        PathPoint node = null;
        BlockPos pos = new BlockPos(x, y, z);
        double cellGroundHeight = getGroundHeight(this.level, pos);

        // From a reference of 64.0, ground 65.0 passes and a climb to ground 66.0 fails; since
        // recursion keeps the same reference, this caps climbing at about one block whatever
        // stepHeight is.
        if (cellGroundHeight - groundHeight > 1.125D) {
            return null;
        }

        PathNodeType nodeType = this.getNodeTypeAtCoords(this.entity, x, y, z);
        float malus = this.entity.getPathPriority(nodeType);
        double halfEntityWidth = this.entity.width / 2.0D;

        // Only types with nonnegative priority get a node, and the stored malus is only ever
        // raised, never lowered.
        if (malus >= 0.0F) {
            node = this.getOrCreateNode(x, y, z);
            node.pathType = nodeType;
            node.malus = Math.max(node.malus, malus);
        }

        if (nodeType == PathNodeType.WALKABLE) {
            return node;
        } else {
            // Climb one block when this cell gave no node and budget remains, except at fences and
            // trapdoors.
            if (node == null && stepHeight > 0 && nodeType != PathNodeType.FENCE && nodeType != PathNodeType.TRAPDOOR) {
                node = this.findNode(x, y + 1, z, stepHeight - 1, groundHeight, direction);

                // For an entity narrower than one block a climb also needs headroom in the column
                // one step back against direction, from y up to the entity's height above the
                // ground of the cell above pos, less 0.002.
                if (node != null && (node.pathType == PathNodeType.OPEN || node.pathType == PathNodeType.WALKABLE) && this.entity.width < 1.0F) {
                    double xOffset = x - direction.getXOffset() + 0.5D;
                    double zOffset = z - direction.getZOffset() + 0.5D;
                    AxisAlignedBB aabb = new AxisAlignedBB(xOffset - halfEntityWidth, y + 0.001D, zOffset - halfEntityWidth, xOffset + halfEntityWidth, this.entity.height + getGroundHeight(this.level, pos.up()) - 0.002D, zOffset + halfEntityWidth);

                    if (!this.entity.world.isCollisionBoxesEmpty(null, aabb)) {
                        node = null;
                    }
                }
            }

            // A non-swimmer sinks: if water continues below, every water cell on the way gets a
            // node and the deepest one is returned.
            if (nodeType == PathNodeType.WATER && !this.canSwim()) {
                if (this.getNodeTypeAtCoords(this.entity, x, y - 1, z) != PathNodeType.WATER) {
                    return node;
                }

                while (y > 0) {
                    --y;
                    nodeType = this.getNodeTypeAtCoords(this.entity, x, y, z);

                    if (nodeType != PathNodeType.WATER) {
                        return node;
                    }

                    node = this.getOrCreateNode(x, y, z);
                    node.pathType = nodeType;
                    node.malus = Math.max(node.malus, this.entity.getPathPriority(nodeType));
                }
            }

            // The entity's full box must fit in the open cell, lifted 0.001 to ignore the floor's
            // top face.
            if (nodeType == PathNodeType.OPEN) {
                AxisAlignedBB aabb = new AxisAlignedBB(x - halfEntityWidth + 0.5D, y + 0.001D, z - halfEntityWidth + 0.5D, x + halfEntityWidth + 0.5D, y + this.entity.height, z + halfEntityWidth + 0.5D);

                if (!this.entity.world.isCollisionBoxesEmpty(null, aabb)) {
                    return null;
                }

                // A wide entity can stand on a ledge: a BLOCKED cell directly below makes this
                // cell WALKABLE even though the corner cell is open.
                if (this.entity.width >= 1.0F) {
                    PathNodeType nodeTypeBelow = this.getNodeTypeAtCoords(this.entity, x, y - 1, z);

                    if (nodeTypeBelow == PathNodeType.BLOCKED) {
                        node = this.getOrCreateNode(x, y, z);
                        node.pathType = PathNodeType.WALKABLE;
                        node.malus = Math.max(node.malus, malus);
                        return node;
                    }
                }

                int height = 0;

                // Fall search: with getMaxFallHeight 3 a landing up to three blocks down is
                // accepted and the fourth step returns null; a forbidden type also returns null,
                // and y 0 ends the loop.
                while (y > 0 && nodeType == PathNodeType.OPEN) {
                    --y;

                    if (height++ >= this.entity.getMaxFallHeight()) {
                        return null;
                    }

                    nodeType = this.getNodeTypeAtCoords(this.entity, x, y, z);
                    malus = this.entity.getPathPriority(nodeType);

                    if (nodeType != PathNodeType.OPEN && malus >= 0.0F) {
                        node = this.getOrCreateNode(x, y, z);
                        node.pathType = nodeType;
                        node.malus = Math.max(node.malus, malus);
                        break;
                    }

                    if (malus < 0.0F) {
                        return null;
                    }
                }
            }

            return node;
        }
    }

    /**
     * Top of the collision shape of the block under pos, or that block's own y when the shape is
     * empty; a half-height block at 63 gives 63.5.
     */
    public static double getGroundHeight(ChunkSource level, BlockPos pos) {
        BlockPos posBelow = pos.down();
        VoxelShape voxelshape = level.getBlockState(posBelow).getCollisionShape(level, posBelow);
        return posBelow.getY() + (voxelshape.isEmpty() ? 0.0D : voxelshape.getMax(Direction.Axis.Y));
    }

    /**
     * Merges the footprint into one type. FENCE anywhere wins; otherwise the first forbidden type
     * in enum order is returned, and failing that the highest-priority type, starting from
     * BLOCKED, with later enum entries winning ties. The corner type stays OPEN only when that
     * best priority is exactly 0. An empty footprint returns BLOCKED.
     */
    @Override
    public PathNodeType evaluateNodeType(ChunkSource level, int x, int y, int z, PathingEntity entity, int entityWidth, int entityHeight, int entityDepth, boolean passDoors, boolean openDoors) {
        EnumSet<PathNodeType> nodeTypeSet = EnumSet.noneOf(PathNodeType.class);
        PathNodeType nodeType = PathNodeType.BLOCKED;
        // Rail handling in the scan looks at the entity's own block, not the scanned cell.
        BlockPos entityPos = new BlockPos(entity);

        nodeType = this.scanNodeTypes(level, x, y, z, entityWidth, entityHeight, entityDepth, passDoors, openDoors, nodeTypeSet, nodeType, entityPos);

        if (nodeTypeSet.contains(PathNodeType.FENCE)) {
            return PathNodeType.FENCE;
        } else {
            PathNodeType bestType = PathNodeType.BLOCKED;

            for(PathNodeType pathNodeType : nodeTypeSet) {
                if (entity.getPathPriority(pathNodeType) < 0.0F) return pathNodeType;

                if (entity.getPathPriority(pathNodeType) >= entity.getPathPriority(bestType)) {
                    bestType = pathNodeType;
                }
            }

            return nodeType == PathNodeType.OPEN && entity.getPathPriority(bestType) == 0.0F ? PathNodeType.OPEN : bestType;
        }
    }

    /**
     * Fills nodeTypeSet with the type of each footprint cell and returns the corner cell's type.
     * A closed wooden door becomes walkable only when passDoors and openDoors are both true, and
     * an open door is blocked when openDoors is false.
     */
    public PathNodeType scanNodeTypes(ChunkSource level, int x, int y, int z, int entityWidth, int entityHeight, int entityDepth, boolean passDoors, boolean openDoors, EnumSet<PathNodeType> nodeTypeSet, PathNodeType nodeType, BlockPos entityPos) {
        for(int dx = 0; dx < entityWidth; ++dx) {
            for(int dy = 0; dy < entityHeight; ++dy) {
                for(int dz = 0; dz < entityDepth; ++dz) {
                    int posX = dx + x;
                    int posY = dy + y;
                    int posZ = dz + z;
                    PathNodeType newPathNodeType = this.getNodeType(level, posX, posY, posZ);

                    if (newPathNodeType == PathNodeType.DOOR_WOOD_CLOSED && passDoors && openDoors) {
                        newPathNodeType = PathNodeType.WALKABLE;
                    }

                    if (newPathNodeType == PathNodeType.DOOR_OPEN && !openDoors) {
                        newPathNodeType = PathNodeType.BLOCKED;
                    }

                    if (newPathNodeType == PathNodeType.RAIL && !(level.getBlockState(entityPos).getBlock() instanceof BlockRail) && !(level.getBlockState(entityPos.down()).getBlock() instanceof BlockRail)) {
                        newPathNodeType = PathNodeType.FENCE;
                    }

                    // Only the corner cell sets the returned type; every other cell only adds to
                    // the set.
                    if (dx == 0 && dy == 0 && dz == 0) {
                        nodeType = newPathNodeType;
                    }

                    nodeTypeSet.add(newPathNodeType);
                }
            }
        }

        return nodeType;
    }

    private PathNodeType getNodeTypeAtPos(PathingEntity entity, BlockPos pos) {
        return this.getNodeTypeAtCoords(entity, pos.getX(), pos.getY(), pos.getZ());
    }

    private PathNodeType getNodeTypeAtCoords(PathingEntity entity, int x, int y, int z) {
        return this.evaluateNodeType(this.level, x, y, z, entity, this.entityWidth, this.entityHeight, this.entityDepth, this.canPassDoors(), this.canOpenDoors());
    }

    @Override
    public PathNodeType getNodeType(ChunkSource level, int x, int y, int z) {
        PathNodeType nodeType = this.getRawNodeType(level, x, y, z);

        // Open air is refined from the block below: anything other than WALKABLE, OPEN, WATER or
        // LAVA supports it, so stone below gives WALKABLE while water below keeps OPEN; fire or
        // magma below, then cactus below, override that.
        if (nodeType == PathNodeType.OPEN && y >= 1) {
            Block block = level.getBlockState(new BlockPos(x, y - 1, z)).getBlock();
            PathNodeType nodeTypeBelow = this.getRawNodeType(level, x, y - 1, z);
            nodeType = nodeTypeBelow != PathNodeType.WALKABLE && nodeTypeBelow != PathNodeType.OPEN && nodeTypeBelow != PathNodeType.WATER && nodeTypeBelow != PathNodeType.LAVA ? PathNodeType.WALKABLE : PathNodeType.OPEN;

            if (nodeTypeBelow == PathNodeType.DAMAGE_FIRE || block == Blocks.MAGMA_BLOCK) {
                nodeType = PathNodeType.DAMAGE_FIRE;
            }

            if (nodeTypeBelow == PathNodeType.DAMAGE_CACTUS) {
                nodeType = PathNodeType.DAMAGE_CACTUS;
            }
        }

        nodeType = this.adjustForDanger(level, x, y, z, nodeType);

        return nodeType;
    }

    /**
     * Only WALKABLE cells change. The eight cells around at the same y are scanned with x and z
     * from -1 to 1, and the last cactus or fire found decides, so fire at x+1 overrides cactus at
     * x-1.
     */
    public PathNodeType adjustForDanger(ChunkSource level, int x, int y, int z, PathNodeType nodeType) {
        if (nodeType == PathNodeType.WALKABLE) {
            // The pooled position is closed by try-with-resources when the scan ends.
            try (BlockPos.PooledBlockPos pos = BlockPos.PooledBlockPos.retain()) {
                for(int dx = -1; dx <= 1; ++dx) {
                    for(int dz = -1; dz <= 1; ++dz) {
                        if (dx != 0 || dz != 0) {
                            Block block = level.getBlockState(pos.setPos(dx + x, y, dz + z)).getBlock();

                            if (block == Blocks.CACTUS) {
                                nodeType = PathNodeType.DANGER_CACTUS;
                            } else if (block == Blocks.FIRE) {
                                nodeType = PathNodeType.DANGER_FIRE;
                            }
                        }
                    }
                }
            }
        }

        return nodeType;
    }

    /**
     * Labels one block in a fixed order: air, trapdoor-tagged blocks and lily pads, fire, cactus,
     * doors, rails, then fences, gates and closed BlockTrapDoor instances, then fluids, and
     * finally whether land movement through the block is allowed.
     */
    protected PathNodeType getRawNodeType(ChunkSource level, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        BlockFacing facing = state.getFacing();

        if (state.isAir()) {
            return PathNodeType.OPEN;
        } else if (!block.isIn(BlockTags.TRAPDOORS) && block != Blocks.LILY_PAD) {
            if (block == Blocks.FIRE) {
                return PathNodeType.DAMAGE_FIRE;
            } else if (block == Blocks.CACTUS) {
                return PathNodeType.DAMAGE_CACTUS;
            } else if (block instanceof BlockDoor && facing == BlockFacing.WOOD && !state.getValue(BlockDoor.OPEN)) {
                return PathNodeType.DOOR_WOOD_CLOSED;
            } else if (block instanceof BlockDoor && facing == BlockFacing.IRON && !state.getValue(BlockDoor.OPEN)) {
                return PathNodeType.DOOR_IRON_CLOSED;
            } else if (block instanceof BlockDoor && state.getValue(BlockDoor.OPEN)) {
                return PathNodeType.DOOR_OPEN;
            } else if (block instanceof BlockRail) {
                return PathNodeType.RAIL;
            } else if (!(block instanceof BlockFence) && !(block instanceof BlockFenceGate) && (!(block instanceof BlockTrapDoor) || state.getValue(BlockTrapDoor.OPEN))) {
                FluidState fluid = level.getFluidState(pos);

                if (fluid.isIn(FluidTags.WATER)) {
                    return PathNodeType.WATER;
                } else if (fluid.isIn(FluidTags.LAVA)) {
                    return PathNodeType.LAVA;
                } else {
                    return state.allowsMovement(level, pos, PathMaterial.LAND) ? PathNodeType.OPEN : PathNodeType.BLOCKED;
                }
            } else {
                return PathNodeType.FENCE;
            }
        } else {
            return PathNodeType.TRAPDOOR;
        }
    }
}
