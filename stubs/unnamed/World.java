/*
 * Stand-in for the host game's world: holds the block states that the caller sets, air elsewhere,
 * and answers fluid and collision queries from them.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class World implements ChunkSource {
   private static final BlockState AIR = new BlockState(Blocks.AIR);
   private final Map<BlockPos, BlockState> blocks = new HashMap<>();
   private final int seaLevel;

   public World() {
      this(63);
   }

   public World(int seaLevel) {
      this.seaLevel = seaLevel;
   }

   public void setBlockState(BlockPos pos, BlockState state) {
      this.blocks.put(new BlockPos(pos.getX(), pos.getY(), pos.getZ()), state);
   }

   @Override
   public BlockState getBlockState(BlockPos pos) {
      return this.blocks.getOrDefault(pos, AIR);
   }

   @Override
   public FluidState getFluidState(BlockPos pos) {
      return this.getBlockState(pos).getBlock().getFluid();
   }

   public int getSeaLevel() {
      return this.seaLevel;
   }

   /**
    * True when no block's collision box at the positions the box overlaps intersects it.
    */
   public boolean isCollisionBoxesEmpty(@Nullable Entity entity, AxisAlignedBB box) {
      for(int x = MathHelper.floor(box.minX); x <= MathHelper.floor(box.maxX); ++x) {
         for(int y = MathHelper.floor(box.minY); y <= MathHelper.floor(box.maxY); ++y) {
            for(int z = MathHelper.floor(box.minZ); z <= MathHelper.floor(box.maxZ); ++z) {
               BlockPos pos = new BlockPos(x, y, z);
               VoxelShape shape = this.getBlockState(pos).getCollisionShape(this, pos);
               if (!shape.isEmpty() && shape.getBox().offset(x, y, z).intersects(box)) {
                  return false;
               }
            }
         }
      }

      return true;
   }
}
