/*
 * Stand-in for the host game's math helpers.
 */
package unnamed;

public class MathHelper {

   public static int floor(double value) {
      return (int)Math.floor(value);
   }

   public static int ceil(double value) {
      return (int)Math.ceil(value);
   }

   public static float sqrt(float value) {
      return (float)Math.sqrt(value);
   }
}
