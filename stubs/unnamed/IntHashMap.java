/*
 * Stand-in for the host game's map keyed by int.
 */
package unnamed;

import java.util.HashMap;

public class IntHashMap<V> extends HashMap<Integer, V> {
}
