/*
 * Holds an empty raw ArrayList and an insertion-ordered LinkedHashMap index; the String
 * constructor just runs the no-arg one.
 */
package app.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class CacheStore {
    public final ArrayList list;
    public final LinkedHashMap index;

    public CacheStore() {
        this.list = new ArrayList();
        this.index = new LinkedHashMap();
    }

    public CacheStore(String s) {
        this();
    }
}
