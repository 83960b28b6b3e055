/*
 * Stand-in for the host game's entity type registry: each id's entry says whether the entity can
 * be summoned by a command.
 */
package unnamed;

import java.util.Map;

public class EntityLookup<T extends Entity> {
   public static final Map<EntitySelector, EntityLookup<?>> REGISTRY = Map.of(
         new EntitySelector("minecraft", "pig"), new EntityLookup<PathingEntity>(true),
         new EntitySelector("minecraft", "cow"), new EntityLookup<PathingEntity>(true),
         new EntitySelector("minecraft", "player"), new EntityLookup<Entity>(false));
   private final boolean summonable;

   public EntityLookup(boolean summonable) {
      this.summonable = summonable;
   }

   public boolean isSummonable() {
      return this.summonable;
   }
}
