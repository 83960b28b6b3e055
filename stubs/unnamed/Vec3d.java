/*
 * Stand-in for the host game's vector of three doubles.
 */
package unnamed;

public class Vec3d {
   public final double x;
   public final double y;
   public final double z;

   public Vec3d(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }
}
