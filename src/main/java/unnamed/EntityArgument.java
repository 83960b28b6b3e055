/*
 * Command argument that reads an entity selector from the input. It accepts the selector only when
 * the lookup registry has a summonable entry for it; otherwise it fails with a not-found error
 * that carries the selector.
 */
package unnamed;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import java.util.Arrays;
import java.util.Collection;

public class EntityArgument implements ArgumentType {
   /**
    * Sample inputs returned by getExamples.
    */
   private static final Collection<String> EXAMPLES = Arrays.asList("minecraft:pig", "cow");
   public static final DynamicCommandExceptionType ERROR_ENTITY_NOT_FOUND = new DynamicCommandExceptionType((id) -> {
      return new TranslatableComponent("entity.notFound", id);
   });

   public static EntityArgument entity() {
      return new EntityArgument();
   }

   public static EntitySelector getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
      // Checks the stored argument again when it is read from a parsed command context.
      return validateEntity(context.getArgument(name, EntitySelector.class));
   }

   private static final EntitySelector validateEntity(EntitySelector selector) throws CommandSyntaxException {
      // A missing entry and a non-summonable entry give the same error.
      final EntityLookup<?> entityLookup = EntityLookup.REGISTRY.get(selector);
      if (entityLookup != null && entityLookup.isSummonable()) {
         return selector;
      }
      throw ERROR_ENTITY_NOT_FOUND.create(selector);
   }

   public EntitySelector parseEntity(StringReader reader) throws CommandSyntaxException {
      return validateEntity(EntitySelector.parse(reader));
   }

   @Override
   public Collection<String> getExamples() {
      return EXAMPLES;
   }

   @Override
   public Object parse(StringReader reader) throws CommandSyntaxException {
      // Raw ArgumentType, so the selector is returned as Object.
      return parseEntity(reader);
   }
}
