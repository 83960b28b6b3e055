/*
 * Stand-in for the host game's block state: a block and the property values set on it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Unlike the host game, which throws for a property the block does not define, getValue gives the
 * property's default and with accepts any property.
 */
public class BlockState {
   private final Block block;
   private final Map<Property<?>, Object> values;

   public BlockState(Block block) {
      this(block, new HashMap<>());
   }

   private BlockState(Block block, Map<Property<?>, Object> values) {
      this.block = block;
      this.values = values;
   }

   public <T> BlockState with(Property<T> property, T value) {
      Map<Property<?>, Object> newValues = new HashMap<>(this.values);
      newValues.put(property, value);
      return new BlockState(this.block, newValues);
   }

   public Block getBlock() {
      return this.block;
   }

   public boolean isAir() {
      return this.block == Blocks.AIR;
   }

   @SuppressWarnings("unchecked")
   public <T> T getValue(Property<T> property) {
      return (T)this.values.getOrDefault(property, property.getDefaultValue());
   }

   /**
    * The door's kind; null for any other block.
    */
   @Nullable
   public BlockFacing getFacing() {
      return this.block instanceof BlockDoor ? ((BlockDoor)this.block).getKind() : null;
   }

   public VoxelShape getCollisionShape(ChunkSource level, BlockPos pos) {
      return this.block.getCollisionShape(this);
   }

   public boolean allowsMovement(ChunkSource level, BlockPos pos, PathMaterial material) {
      return this.getCollisionShape(level, pos).isEmpty();
   }
}
