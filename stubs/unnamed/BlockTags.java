/*
 * Stand-in for the host game's block tags.
 */
package unnamed;

public class BlockTags {
   public static final Tag<Block> TRAPDOORS = new Tag<>(Blocks.OAK_TRAPDOOR);
}
