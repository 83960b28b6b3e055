/*
 * Stand-in for the Brigadier library's ArgumentType: reads one argument of a command.
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

public interface ArgumentType<T> {

   T parse(StringReader reader) throws CommandSyntaxException;

   Collection<String> getExamples();
}
