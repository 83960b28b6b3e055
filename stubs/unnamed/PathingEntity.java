/*
 * Stand-in for the host game's mob that can follow paths: a priority per node type, which a node
 * processor reads as the cost of entering that type (negative: may not enter).
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

public class PathingEntity extends Entity {
   private final Map<PathNodeType, Float> pathPriorities = new EnumMap<>(PathNodeType.class);

   public PathingEntity(World world) {
      super(world);
   }

   public float getPathPriority(PathNodeType type) {
      Float priority = this.pathPriorities.get(type);
      return priority != null ? priority : defaultPriority(type);
   }

   public void setPathPriority(PathNodeType type, float priority) {
      this.pathPriorities.put(type, priority);
   }

   public int getMaxFallHeight() {
      return 3;
   }

   private static float defaultPriority(PathNodeType type) {
      return switch (type) {
         case BLOCKED, FENCE, LAVA, DOOR_WOOD_CLOSED, DOOR_IRON_CLOSED -> -1.0F;
         case WATER, WATER_BORDER, DANGER_FIRE, DANGER_CACTUS -> 8.0F;
         case DAMAGE_FIRE, DAMAGE_CACTUS -> 16.0F;
         default -> 0.0F;
      };
   }
}
