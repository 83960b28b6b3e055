/*
 * Stand-in for the host game's entity id, such as minecraft:pig; an id without a namespace is in
 * minecraft.
 */
package unnamed;

import com.mojang.brigadier.StringReader;

import java.util.Objects;

public class EntitySelector {
   private final String namespace;
   private final String path;

   public EntitySelector(String namespace, String path) {
      this.namespace = namespace;
      this.path = path;
   }

   /**
    * Reads the id's characters (lower-case letters, digits and _ - . / :) from the cursor on.
    */
   public static EntitySelector parse(StringReader reader) {
      int start = reader.getCursor();
      while(reader.canRead() && isIdChar(reader.peek())) {
         reader.skip();
      }

      String id = reader.getString().substring(start, reader.getCursor());
      int colon = id.indexOf(':');
      return colon < 0 ? new EntitySelector("minecraft", id) : new EntitySelector(id.substring(0, colon), id.substring(colon + 1));
   }

   private static boolean isIdChar(char c) {
      return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || "_-./:".indexOf(c) >= 0;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof EntitySelector && this.namespace.equals(((EntitySelector)o).namespace) && this.path.equals(((EntitySelector)o).path);
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.namespace, this.path);
   }

   @Override
   public String toString() {
      return this.namespace + ":" + this.path;
   }
}
