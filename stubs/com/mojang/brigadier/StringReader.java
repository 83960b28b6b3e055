/*
 * Stand-in for the Brigadier library's StringReader: a string and a cursor into it.
 */
package com.mojang.brigadier;

public class StringReader {
   private final String string;
   private int cursor;

   public StringReader(String string) {
      this.string = string;
   }

   public String getString() {
      return this.string;
   }

   public int getCursor() {
      return this.cursor;
   }

   public boolean canRead() {
      return this.cursor < this.string.length();
   }

   public char peek() {
      return this.string.charAt(this.cursor);
   }

   public void skip() {
      ++this.cursor;
   }
}
