/*
 * Stand-in for the host game's level view that a path search reads. Positions never set hold air.
 */
package unnamed;

public interface ChunkSource {

   BlockState getBlockState(BlockPos pos);

   FluidState getFluidState(BlockPos pos);
}
