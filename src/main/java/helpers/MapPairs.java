package helpers;

import java.util.HashMap;

/**
 * The generated binding mapper's tag lookup fill, outlined by R8: two layouts, each keyed by its tag.
 */
public final class MapPairs {
    private MapPairs() {
    }

    public static void putPair(int firstLayout, HashMap<String, Integer> keys, String firstTag, int secondLayout,
            String secondTag) {
        keys.put(firstTag, firstLayout);
        keys.put(secondTag, secondLayout);
    }
}
