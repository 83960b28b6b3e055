/*
 * The kinds of cell that the node processors tell apart, from least to most specific. The order
 * matters: when a footprint is merged into one type, the first forbidden type in this order wins
 * and a tie in priority goes to the later type.
 */
package unnamed;

public enum PathNodeType {
   BLOCKED,
   OPEN,
   WALKABLE,
   TRAPDOOR,
   FENCE,
   LAVA,
   WATER,
   WATER_BORDER,
   RAIL,
   DANGER_FIRE,
   DAMAGE_FIRE,
   DANGER_CACTUS,
   DAMAGE_CACTUS,
   DOOR_WOOD_CLOSED,
   DOOR_IRON_CLOSED,
   DOOR_OPEN,
   BREACH;
}
