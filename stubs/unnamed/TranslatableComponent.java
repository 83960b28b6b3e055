/*
 * Stand-in for the host game's translatable text: a key and its arguments.
 */
package unnamed;

import com.mojang.brigadier.Message;

import java.util.Arrays;

public class TranslatableComponent implements Message {
   private final String key;
   private final Object[] args;

   public TranslatableComponent(String key, Object... args) {
      this.key = key;
      this.args = args;
   }

   @Override
   public String getString() {
      return this.key + " " + Arrays.toString(this.args);
   }
}
