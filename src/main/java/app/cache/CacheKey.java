/*
 * A cache key type, plus an enum of the field combinations a key can cover.
 */
package app.cache;

public final class CacheKey {

    // The arguments are not kept.
    public CacheKey(KeyField keyField, String host, String type) {
    }

    public enum KeyField {
        Host,
        Type,
        HostAndType,
        TypeAndHost,
        Name
    }
}
