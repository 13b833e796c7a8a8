package support;

import java.util.HashMap;

/**
 * The generated binding mapper's tag lookup fill, outlined by R8 for a layout with a variant: its (boxed) id under
 * its tag, then the next layout under its own tag.
 */
public final class MapEntries {
    private MapEntries() {
    }

    public static void putBoth(HashMap<String, Integer> keys, String tag, Integer layout, int nextLayout,
            String nextTag) {
        keys.put(tag, layout);
        keys.put(nextTag, nextLayout);
    }
}
