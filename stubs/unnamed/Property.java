/*
 * Stand-in for the host game's block state property: a key with the value a state has unless set.
 */
package unnamed;

public class Property<T> {
   private final T defaultValue;

   public Property(T defaultValue) {
      this.defaultValue = defaultValue;
   }

   public T getDefaultValue() {
      return this.defaultValue;
   }
}
