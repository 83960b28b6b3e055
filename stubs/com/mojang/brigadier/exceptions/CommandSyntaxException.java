/*
 * Stand-in for the Brigadier library's CommandSyntaxException: a command input error with its
 * message.
 */
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
   private final Message message;

   public CommandSyntaxException(Message message) {
      this.message = message;
   }

   @Override
   public String getMessage() {
      return this.message.getString();
   }
}
