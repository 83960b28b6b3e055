/*
 * Base class for node processors. It holds the level, entity and footprint size for one search,
 * plus a cache that returns the same PathPoint each time a position is asked for. init must come
 * before any query and done after it. Subclasses supply start, goal, neighbours and node typing.
 * The door and swim flags are not reset by init, so they carry over between searches.
 */
package unnamed;

public abstract class NodeProcessor {
   protected ChunkSource level;
   protected PathingEntity entity;
   /**
    * Cleared only by init, so a node and its costs persist for one search and are reused whenever
    * that position is revisited.
    */
   protected final IntHashMap<PathPoint> nodeMap = new IntHashMap<>();
   protected int entityWidth;
   protected int entityHeight;
   protected int entityDepth;
   protected boolean canOpenDoors;
   protected boolean canPassDoors;
   protected boolean canSwim;

   public void init(ChunkSource level, PathingEntity entity) {
      this.level = level;
      this.entity = entity;
      this.nodeMap.clear();
      // Footprint in whole blocks is floor(size + 1); e.g. width 0.6 gives 1 and width 1.4 gives
      // 2.
      this.entityWidth = MathHelper.floor(entity.width + 1.0F);
      this.entityHeight = MathHelper.floor(entity.height + 1.0F);
      // Depth is taken from width as well, so the footprint is square.
      this.entityDepth = MathHelper.floor(entity.width + 1.0F);
   }

   public void done() {
      // Level and entity are dropped, but nodeMap keeps its nodes until the next init.
      this.level = null;
      this.entity = null;
   }

   /**
    * Never returns null; a missing key creates and stores a fresh node.
    */
   protected PathPoint getOrCreateNode(int x, int y, int z) {
      int key = PathPoint.packKey(x, y, z);
      PathPoint node = this.nodeMap.get(key);
      if (node == null) {
         node = new PathPoint(x, y, z);
         this.nodeMap.put(key, node);
      }

      return node;
   }

   public abstract PathPoint getStart();

   public abstract PathPoint getGoal(double x, double y, double z);

   public abstract int getNeighbors(PathPoint[] neighbors, PathPoint current, PathPoint target, float maxDistance);

   public abstract PathNodeType evaluateNodeType(ChunkSource level, int x, int y, int z, PathingEntity mob, int width, int height, int depth, boolean passDoors, boolean openDoors);

   public abstract PathNodeType getNodeType(ChunkSource level, int x, int y, int z);

   public void setCanOpenDoors(boolean canOpenDoors) {
      this.canOpenDoors = canOpenDoors;
   }

   public void setCanPassDoors(boolean canPassDoors) {
      this.canPassDoors = canPassDoors;
   }

   public void setCanSwim(boolean canSwim) {
      this.canSwim = canSwim;
   }

   public boolean canOpenDoors() {
      return this.canOpenDoors;
   }

   public boolean canPassDoors() {
      return this.canPassDoors;
   }

   public boolean canSwim() {
      return this.canSwim;
   }
}
