/*
 * Checks how EntityArgument parses an entity id and how EntityArgument.getEntity reads it back
 * from a CommandContext, along with the messages of rejected input.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

import org.junit.jupiter.api.Test;

class EntityArgumentTest {

   private static Object parse(String input) throws CommandSyntaxException {
      return EntityArgument.entity().parse(new StringReader(input));
   }

   @Test
   void summonableIdParsesWithOrWithoutNamespace() throws CommandSyntaxException {
      // assertEquals goes by equals, so the bare and namespaced ids need only give equal results,
      // and each listed example must parse to an EntitySelector.
      assertEquals(parse("pig"), parse("minecraft:pig"));
      for(String example : EntityArgument.entity().getExamples()) {
         assertEquals(EntitySelector.class, parse(example).getClass());
      }
   }

   @Test
   void unknownNonSummonableAndEmptyIdsAreNotFound() {
      for(String input : new String[]{"zombie", "player", ""}) {
         // Each message must hold the entity.notFound key and the id behind minecraft:, which for
         // the empty input is minecraft: alone.
         String message = assertThrows(CommandSyntaxException.class, () -> parse(input)).getMessage();
         assertTrue(message.contains("entity.notFound") && message.contains("minecraft:" + input), message);
      }
   }

   @Test
   void getEntityChecksTheStoredSelectorAgain() throws CommandSyntaxException {
      EntitySelector cow = (EntitySelector)parse("cow");
      // EntitySelector.parse accepts player, which the argument rejects, so the throw for other
      // shows getEntity checks the stored selector itself.
      CommandContext<CommandSourceStack> context = new CommandContext<>(new CommandSourceStack(), Map.of("entity", cow, "other", EntitySelector.parse(new StringReader("player"))));
      assertEquals(cow, EntityArgument.getEntity(context, "entity"));
      assertThrows(CommandSyntaxException.class, () -> EntityArgument.getEntity(context, "other"));
   }
}
