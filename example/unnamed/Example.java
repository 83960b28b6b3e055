/*
 * Does the host game's part, for a try from the command line: builds a World from a map file,
 * places a mob, runs a path search through a PathUpdater and a DelegatingRunnable on another
 * thread and follows the route; or parses an entity command argument.
 *
 *   path MAP PROCESSOR X Y Z TX TY TZ [WIDTH HEIGHT] [swim] [open-doors] [pass-doors]
 *   follow MAP PROCESSOR X Y Z TX TY TZ [WIDTH HEIGHT] [swim] [open-doors] [pass-doors]
 *   entity TEXT
 *
 * The map format is in the README.
 */
package unnamed;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Example {

   public static void main(String[] args) throws Exception {
      if (args[0].equals("entity")) {
         parseEntity(args.length > 1 ? args[1] : "");
      } else {
         findPath(args);
      }
   }

   private static void parseEntity(String text) {
      try {
         Object selector = EntityArgument.entity().parse(new StringReader(text));
         CommandContext<CommandSourceStack> context = new CommandContext<>(new CommandSourceStack(), Map.of("entity", selector));
         System.out.println(EntityArgument.getEntity(context, "entity"));
      } catch (CommandSyntaxException e) {
         System.out.println(e.getMessage());
      }
   }

   private static void findPath(String[] args) throws Exception {
      World world = loadMap(Files.readAllLines(Paths.get(args[1])));
      PathingEntity mob = new PathingEntity(world);
      mob.posX = Integer.parseInt(args[3]) + 0.5D;
      mob.posY = Integer.parseInt(args[4]);
      mob.posZ = Integer.parseInt(args[5]) + 0.5D;
      int i = 9;
      if (args.length > i + 1 && args[i].matches("[0-9.]+")) {
         mob.width = Float.parseFloat(args[i++]);
         mob.height = Float.parseFloat(args[i++]);
      }

      List<String> words = Arrays.asList(args).subList(i, args.length);
      BlockPos below = new BlockPos(mob).down();
      mob.onGround = !world.getBlockState(below).getCollisionShape(world, below).isEmpty();
      NodeProcessor processor = switch (args[2]) {
         case "walk" -> new WalkNodeProcessor();
         case "ground" -> new GroundNodeProcessor();
         case "shore" -> new ShoreNodeProcessor();
         case "swim" -> new SwimNodeProcessor(false);
         case "swim-breach" -> new SwimNodeProcessor(true);
         default -> throw new IllegalArgumentException("unknown processor " + args[2]);
      };
      processor.setCanSwim(words.contains("swim"));
      processor.setCanOpenDoors(words.contains("open-doors"));
      processor.setCanPassDoors(words.contains("pass-doors"));
      PathFinder finder = new PathFinder(processor);
      BlockPos targetPos = new BlockPos(Integer.parseInt(args[6]), Integer.parseInt(args[7]), Integer.parseInt(args[8]));
      Path[] found = new Path[1];
      PathUpdater updater;
      if (args[0].equals("follow")) {
         Entity target = new Entity(world);
         target.posX = targetPos.getX() + 0.5D;
         target.posY = targetPos.getY();
         target.posZ = targetPos.getZ() + 0.5D;
         updater = () -> found[0] = finder.findPath(world, mob, target, 32.0F);
      } else {
         updater = () -> found[0] = finder.findPathToPos(world, mob, targetPos, 32.0F);
      }

      Thread thread = new Thread(new DelegatingRunnable(updater));
      thread.start();
      thread.join();
      Path path = found[0];
      if (path == null) {
         System.out.println("no path");
         return;
      }

      for(int k = 0; k < path.getLength(); ++k) {
         System.out.println(path.getNode(k) + " " + path.getNode(k).pathType);
      }

      while(!path.isDone()) {
         Vec3d pos = path.getEntityPos(mob);
         mob.posX = pos.x;
         mob.posY = pos.y;
         mob.posZ = pos.z;
         path.advance();
      }

      System.out.println("mob at " + mob.posX + ", " + mob.posY + ", " + mob.posZ);
      System.out.println("end " + path.getEndNode() + ", target " + path.getTarget());
   }

   /**
    * Layers from y 0 upward, separated by one blank line; in a layer, line n is z = n and
    * column n is x = n.
    */
   static World loadMap(List<String> lines) {
      World world = new World();
      int y = 0;
      int z = 0;
      for(String line : lines) {
         if (line.isEmpty()) {
            ++y;
            z = 0;
            continue;
         }

         for(int x = 0; x < line.length(); ++x) {
            world.setBlockState(new BlockPos(x, y, z), blockState(line.charAt(x)));
         }

         ++z;
      }

      return world;
   }

   private static BlockState blockState(char c) {
      Block block = switch (c) {
         case '#' -> Blocks.STONE;
         case '~' -> Blocks.WATER;
         case 'L' -> Blocks.LAVA;
         case 'f' -> Blocks.FIRE;
         case 'C' -> Blocks.CACTUS;
         case 'M' -> Blocks.MAGMA_BLOCK;
         case 'P' -> Blocks.LILY_PAD;
         case 'R' -> Blocks.RAIL;
         case 'F' -> Blocks.OAK_FENCE;
         case 'G' -> Blocks.OAK_FENCE_GATE;
         case 'T' -> Blocks.OAK_TRAPDOOR;
         case 'D', 'O' -> Blocks.OAK_DOOR;
         case 'I' -> Blocks.IRON_DOOR;
         default -> Blocks.AIR;
      };
      BlockState state = new BlockState(block);
      return c == 'O' ? state.with(BlockDoor.OPEN, true) : state;
   }
}
