/*
 * Stand-in for the host game's collision shape: empty, or one box in block-local coordinates.
 */
package unnamed;

public class VoxelShape {
   public static final VoxelShape EMPTY = new VoxelShape(null);
   public static final VoxelShape FULL = new VoxelShape(new AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D));
   private final AxisAlignedBB box;

   private VoxelShape(AxisAlignedBB box) {
      this.box = box;
   }

   public boolean isEmpty() {
      return this.box == null;
   }

   public AxisAlignedBB getBox() {
      return this.box;
   }

   public double getMax(Direction.Axis axis) {
      return switch (axis) {
         case X -> this.box.maxX;
         case Y -> this.box.maxY;
         case Z -> this.box.maxZ;
      };
   }
}
