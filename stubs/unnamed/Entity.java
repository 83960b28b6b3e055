/*
 * Stand-in for the host game's entity: a position with feet at posY, a size and a world.
 */
package unnamed;

public class Entity {
   public final World world;
   public double posX;
   public double posY;
   public double posZ;
   public float width = 0.6F;
   public float height = 1.8F;
   public boolean onGround;
   public float stepHeight;

   public Entity(World world) {
      this.world = world;
   }

   public AxisAlignedBB getBoundingBox() {
      double halfWidth = this.width / 2.0D;
      return new AxisAlignedBB(this.posX - halfWidth, this.posY, this.posZ - halfWidth, this.posX + halfWidth, this.posY + this.height, this.posZ + halfWidth);
   }

   public boolean isInWater() {
      return this.world.getFluidState(new BlockPos(this)).isIn(FluidTags.WATER);
   }
}
