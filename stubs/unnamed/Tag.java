/*
 * Stand-in for the host game's tag: a set of blocks or fluids.
 */
package unnamed;

import java.util.Set;

public class Tag<T> {
   private final Set<T> values;

   @SafeVarargs
   public Tag(T... values) {
      this.values = Set.of(values);
   }

   public boolean contains(T value) {
      return this.values.contains(value);
   }
}
