/*
 * Tests the node processors on small maps in loadMap's format: routes past walls, steps, drops,
 * doors, fences and water, and the cell types from getNodeType and evaluateNodeType. Where the
 * goal can't be reached, the end node shows how far the search got.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Worlds.OPEN_ROW;
import static unnamed.Worlds.corridor;
import static unnamed.Worlds.mob;
import static unnamed.Worlds.nodes;
import static unnamed.Worlds.pathTo;
import static unnamed.Worlds.target;
import static unnamed.Worlds.world;

import org.junit.jupiter.api.Test;

class ProcessorTest {

   @Test
   void walkerGoesRoundAWallToABlockAndToAnEntity() {
      // Layers 1 and 2 hold a wall at x = 3 over z = 1 and 2, leaving a gap only at z = 3, under a
      // stone roof at y = 3.
      World world = world("""
            #######
            #######
            #######
            #######
            #######

            #######
            #..#..#
            #..#..#
            #.....#
            #######

            #######
            #..#..#
            #..#..#
            #.....#
            #######

            #######
            #######
            #######
            #######
            #######
            """);
      PathingEntity mob = mob(world, 1, 1, 1);
      Path path = pathTo(new WalkNodeProcessor(), mob, 5, 1, 1);
      assertEquals("5, 1, 1", path.getEndNode().toString());
      // To get round the wall some node must lie on the z = 3 row.
      assertTrue(nodes(path).stream().anyMatch(node -> node.endsWith(", 3")), nodes(path).toString());
      Path follow = new PathFinder(new WalkNodeProcessor()).findPath(world, mob, target(world, 5, 1, 2), 32.0F);
      assertEquals("5, 1, 2", follow.getEndNode().toString());
      mob.width = 1.4F;
      // At width 1.4 the search is expected to find no route at all and return null.
      assertNull(pathTo(new WalkNodeProcessor(), mob, 5, 1, 1));
      // Stone fills (3, 2, 1), right above (3, 1, 1), and the route is expected to leave that cell
      // out.
      mob = mob(corridor(OPEN_ROW, "#..#...#"), 1, 1, 1);
      assertFalse(nodes(pathTo(new WalkNodeProcessor(), mob, 5, 1, 1)).contains("3, 1, 1"));
   }

   @Test
   void groundClimbsOneBlockButNotTwo() {
      // Stone one high at x = 3 with open layers above: the route must step up onto (3, 2, 1).
      PathingEntity mob = mob(corridor("#..#...#", OPEN_ROW, OPEN_ROW), 1, 1, 1);
      Path path = pathTo(new GroundNodeProcessor(), mob, 5, 1, 1);
      assertEquals("5, 1, 1", path.getEndNode().toString());
      assertTrue(nodes(path).contains("3, 2, 1"), nodes(path).toString());
      // With the stone two high the route stops before it at (2, 1, 1).
      mob = mob(corridor("#..#...#", "#..#...#", OPEN_ROW), 1, 1, 1);
      assertEquals("2, 1, 1", pathTo(new GroundNodeProcessor(), mob, 5, 1, 1).getEndNode().toString());
   }

   @Test
   void groundFallsAtMostMaxFallHeight() {
      String ledge = "###....#";
      // The ledge is stone at x = 0 to 2 up to y = 3, so the mob stands at y = 4 and drops three
      // blocks to the goal at y = 1.
      PathingEntity mob = mob(corridor(ledge, ledge, ledge, OPEN_ROW, OPEN_ROW), 1, 4, 1);
      assertEquals("4, 1, 1", pathTo(new GroundNodeProcessor(), mob, 4, 1, 1).getEndNode().toString());
      // One more layer makes the drop four blocks, which the search is expected not to take,
      // ending at the ledge's edge (2, 5, 1).
      mob = mob(corridor(ledge, ledge, ledge, ledge, OPEN_ROW, OPEN_ROW), 1, 5, 1);
      assertEquals("2, 5, 1", pathTo(new GroundNodeProcessor(), mob, 4, 1, 1).getEndNode().toString());
   }

   @Test
   void closedWoodenDoorPassesOnlyWithBothDoorFlags() {
      World world = corridor("#..D...#", "#..D...#", OPEN_ROW);
      for(int flags = 0; flags < 4; ++flags) {
         GroundNodeProcessor processor = new GroundNodeProcessor();
         // Bit 0 sets open-doors and bit 1 pass-doors, so the four runs try every pair; only flags
         // 3 reaches (5, 1, 1).
         processor.setCanOpenDoors((flags & 1) != 0);
         processor.setCanPassDoors((flags & 2) != 0);
         String end = pathTo(processor, mob(world, 1, 1, 1), 5, 1, 1).getEndNode().toString();
         assertEquals(flags == 3 ? "5, 1, 1" : "2, 1, 1", end, "flags " + flags);
      }
   }

   @Test
   void fenceBlocksWhereStoneOfTheSameHeightIsClimbed() {
      PathingEntity mob = mob(corridor("#..F...#", OPEN_ROW, OPEN_ROW), 1, 1, 1);
      // A one-high stone step is climbed in groundClimbsOneBlockButNotTwo, but a one-high fence at
      // x = 3 stops the route at (2, 1, 1).
      assertEquals("2, 1, 1", pathTo(new GroundNodeProcessor(), mob, 5, 1, 1).getEndNode().toString());
   }

   @Test
   void shorePrefersWaterAndRestoresPriorities() {
      // Two lanes join row z = 1 to row z = 5: water at x = 1 and dry floor at x = 3, split by
      // stone at x = 2.
      World world = world("""
            #####
            #####
            #####
            #####
            #####
            #####
            #####

            #####
            #...#
            #~#.#
            #~#.#
            #~#.#
            #...#
            #####

            #####
            #...#
            #.#.#
            #.#.#
            #.#.#
            #...#
            #####
            """);
      PathingEntity mob = mob(world, 2, 1, 1);
      mob.height = 0.9F;
      // Water gets the highest priority set here, yet the route is expected through the water
      // lane; the last three asserts check these values are unchanged after the search.
      mob.setPathPriority(PathNodeType.WATER, 3.0F);
      mob.setPathPriority(PathNodeType.WALKABLE, 1.0F);
      mob.setPathPriority(PathNodeType.WATER_BORDER, 2.0F);
      Path path = new PathFinder(new ShoreNodeProcessor()).findPath(world, mob, target(world, 2, 1, 5), 32.0F);
      assertEquals("2, 1, 5", path.getEndNode().toString(), nodes(path).toString());
      assertTrue(nodes(path).contains("1, 1, 3"), nodes(path).toString());
      assertFalse(nodes(path).contains("3, 1, 3"), nodes(path).toString());
      assertEquals(3.0F, mob.getPathPriority(PathNodeType.WATER));
      assertEquals(1.0F, mob.getPathPriority(PathNodeType.WALKABLE));
      assertEquals(2.0F, mob.getPathPriority(PathNodeType.WATER_BORDER));
   }

   @Test
   void swimmerStaysInWaterAndBreachesOnlyWhenAllowed() {
      // Water at x = 1, 2 and 4 to 6 on two layers, split by stone at x = 3; nothing lies above y
      // = 2, so (3, 3, 1) is air.
      World world = corridor("#~~#~~~#", "#~~#~~~#");
      PathingEntity fish = mob(world, 1, 1, 1);
      fish.width = 0.5F;
      fish.height = 0.4F;
      Entity target = target(world, 5, 1, 1);
      Path path = new PathFinder(new SwimNodeProcessor(false)).findPath(world, fish, target, 32.0F);
      assertNotEquals("5, 1, 1", path.getEndNode().toString());
      // Without breaching every node must be water, so the route can't reach (5, 1, 1).
      for(int i = 0; i < path.getLength(); ++i) {
         PathPoint node = path.getNode(i);
         assertEquals(Blocks.WATER, world.getBlockState(new BlockPos(node.x, node.y, node.z)).getBlock(), node.toString());
      }

      path = new PathFinder(new SwimNodeProcessor(true)).findPath(world, fish, target, 32.0F);
      assertEquals("5, 1, 1", path.getEndNode().toString());
      // With breaching the route crosses the stone through the air above it at (3, 3, 1).
      assertTrue(nodes(path).contains("3, 3, 1"), nodes(path).toString());
   }

   @Test
   void groundTypesOpenCellsFromTheBlockBelowAndDangerAround() {
      World world = world("""
            #M#f####
            ########

            ........
            ...C.f..
            """);
      GroundNodeProcessor ground = new GroundNodeProcessor();
      // An open cell takes its type from the block below: stone under (0, 1, 0) makes it walkable,
      // air under (0, 2, 0) leaves it open.
      assertEquals(PathNodeType.WALKABLE, ground.getNodeType(world, 0, 1, 0));
      assertEquals(PathNodeType.OPEN, ground.getNodeType(world, 0, 2, 0));
      // Magma under (1, 1, 0) and fire under (3, 1, 0) both give fire damage.
      assertEquals(PathNodeType.DAMAGE_FIRE, ground.getNodeType(world, 1, 1, 0));
      assertEquals(PathNodeType.DAMAGE_FIRE, ground.getNodeType(world, 3, 1, 0));
      // (2, 1, 1) is beside the cactus at (3, 1, 1), not on it, so it is a danger cell.
      assertEquals(PathNodeType.DANGER_CACTUS, ground.getNodeType(world, 2, 1, 1));
      // Fire at x + 1 is scanned after cactus at x - 1, so fire decides.
      assertEquals(PathNodeType.DANGER_FIRE, ground.getNodeType(world, 4, 1, 0));
   }

   @Test
   void footprintMergeFollowsPrioritiesAndRails() {
      World world = world("""
            #####

            .R..f
            """);
      GroundNodeProcessor ground = new GroundNodeProcessor();
      PathingEntity offRail = mob(world, 0, 1, 0);
      PathingEntity onRail = mob(world, 1, 1, 0);
      // The rail cell merges to FENCE for a mob standing off the rail at x = 0, but stays RAIL for
      // one on it at x = 1.
      assertEquals(PathNodeType.FENCE, ground.evaluateNodeType(world, 1, 1, 0, offRail, 1, 2, 1, false, false));
      assertEquals(PathNodeType.RAIL, ground.evaluateNodeType(world, 1, 1, 0, onRail, 1, 2, 1, false, false));
      // A wide footprint holds walkable, danger and damage cells: the costliest wins.
      assertEquals(PathNodeType.DAMAGE_FIRE, ground.evaluateNodeType(world, 2, 1, 0, offRail, 3, 1, 1, false, false));
      // A forbidden cell decides at once.
      assertEquals(PathNodeType.BLOCKED, ground.evaluateNodeType(world, 2, 0, 0, offRail, 1, 2, 1, false, false));
   }

   @Test
   void shoreTypesWaterNextToABlockAsBorder() {
      World world = world("""
            ~~~

            ~~~

            ~~~
            """);
      ShoreNodeProcessor shore = new ShoreNodeProcessor();
      assertEquals(PathNodeType.WATER, shore.getNodeType(world, 1, 1, 0));
      // Stone beside the cell at x = 2 turns it into a border for the shore processor only;
      // GroundNodeProcessor still types it as water.
      world.setBlockState(new BlockPos(2, 1, 0), new BlockState(Blocks.STONE));
      assertEquals(PathNodeType.WATER_BORDER, shore.getNodeType(world, 1, 1, 0));
      assertEquals(PathNodeType.WATER, new GroundNodeProcessor().getNodeType(world, 1, 1, 0));
   }
}
