package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the worlds and mobs of the tests the way the example does.
 */
final class Worlds {
   /**
    * A corridor row with nothing in the way.
    */
   static final String OPEN_ROW = "#......#";

   private Worlds() {
   }

   static World world(String map) {
      return Example.loadMap(map.lines().toList());
   }

   /**
    * A corridor along x at z = 1 on a stone floor; each row is the corridor's line for y = 1, 2,
    * ..., between walls at z = 0 and z = 2.
    */
   static World corridor(String... rows) {
      StringBuilder map = new StringBuilder("########\n########\n########\n");
      for(String row : rows) {
         map.append("\n########\n").append(row).append("\n########\n");
      }

      return world(map.toString());
   }

   static PathingEntity mob(World world, int x, int y, int z) {
      PathingEntity mob = new PathingEntity(world);
      mob.posX = x + 0.5D;
      mob.posY = y;
      mob.posZ = z + 0.5D;
      mob.onGround = true;
      return mob;
   }

   static Entity target(World world, int x, int y, int z) {
      Entity target = new Entity(world);
      target.posX = x + 0.5D;
      target.posY = y;
      target.posZ = z + 0.5D;
      return target;
   }

   static Path pathTo(NodeProcessor processor, PathingEntity mob, int x, int y, int z) {
      return new PathFinder(processor).findPathToPos(mob.world, mob, new BlockPos(x, y, z), 32.0F);
   }

   static List<String> nodes(Path path) {
      List<String> nodes = new ArrayList<>();
      for(int i = 0; i < path.getLength(); ++i) {
         nodes.add(path.getNode(i).toString());
      }

      return nodes;
   }
}
