/*
 * Stand-in for the Brigadier library's DynamicCommandExceptionType: makes an error whose message
 * depends on one argument.
 */
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

import java.util.function.Function;

public class DynamicCommandExceptionType {
   private final Function<Object, Message> function;

   public DynamicCommandExceptionType(Function<Object, Message> function) {
      this.function = function;
   }

   public CommandSyntaxException create(Object arg) {
      return new CommandSyntaxException(this.function.apply(arg));
   }
}
