/*
 * Stand-in for the Brigadier library's CommandContext: a command's source and its parsed arguments
 * by name.
 */
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
   private final S source;
   private final Map<String, Object> arguments;

   public CommandContext(S source, Map<String, Object> arguments) {
      this.source = source;
      this.arguments = arguments;
   }

   public <V> V getArgument(String name, Class<V> type) {
      Object value = this.arguments.get(name);
      if (!type.isInstance(value)) {
         throw new IllegalArgumentException("no argument " + name + " of type " + type.getSimpleName());
      }

      return type.cast(value);
   }
}
