/*
 * Names the medium passed to allowsMovement, as the swim checks do with WATER.
 */
package unnamed;

public enum PathMaterial {
   LAND,
   WATER,
   AIR;
}
