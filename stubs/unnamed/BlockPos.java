/*
 * Stand-in for the host game's block position, with value equality, and its mutable and pooled
 * forms.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

public class BlockPos {
   protected int x;
   protected int y;
   protected int z;

   public BlockPos(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public BlockPos(double x, double y, double z) {
      this(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z));
   }

   public BlockPos(Entity entity) {
      this(entity.posX, entity.posY, entity.posZ);
   }

   public int getX() {
      return this.x;
   }

   public int getY() {
      return this.y;
   }

   public int getZ() {
      return this.z;
   }

   public BlockPos up() {
      return new BlockPos(this.x, this.y + 1, this.z);
   }

   public BlockPos down() {
      return new BlockPos(this.x, this.y - 1, this.z);
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof BlockPos)) {
         return false;
      }

      BlockPos other = (BlockPos)o;
      return this.x == other.x && this.y == other.y && this.z == other.z;
   }

   @Override
   public int hashCode() {
      return (this.y + this.z * 31) * 31 + this.x;
   }

   public static class MutableBlockPos extends BlockPos {

      public MutableBlockPos() {
         this(0, 0, 0);
      }

      public MutableBlockPos(int x, int y, int z) {
         super(x, y, z);
      }

      public MutableBlockPos setPos(int x, int y, int z) {
         this.x = x;
         this.y = y;
         this.z = z;
         return this;
      }
   }

   /**
    * A mutable position taken from a shared pool by retain and given back by close.
    */
   public static final class PooledBlockPos extends MutableBlockPos implements AutoCloseable {
      private static final Deque<PooledBlockPos> POOL = new ArrayDeque<>();

      public static PooledBlockPos retain() {
         synchronized(POOL) {
            PooledBlockPos pos = POOL.poll();
            return pos != null ? pos : new PooledBlockPos();
         }
      }

      @Override
      public void close() {
         // This stub pools every closed position without limit and retain hands back a reused one
         // with its old coordinates; the host game's pool keeps at most 100 and retain resets
         // them.
         synchronized(POOL) {
            POOL.push(this);
         }
      }
   }
}
