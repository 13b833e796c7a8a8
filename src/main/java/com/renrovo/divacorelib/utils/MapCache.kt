/*
 * A keyed in-memory cache whose lookups answer through a callback, passing null for a missing key;
 * null is itself an allowed key.
 */
package com.renrovo.divacorelib.utils

class MapCache<T> {
    private var entries = mutableMapOf<String?, T>()

    /**
     * Swaps in a fresh map rather than emptying the old one.
     */
    fun clear() {
        this.entries = mutableMapOf()
    }

    fun get(key: String?, callback: (T?) -> Unit) {
        callback.invoke(
            if (this.entries.isNotEmpty() && this.entries.containsKey(key))
                this.entries[key]
            else
                null
        )
    }

    fun put(key: String?, value: T) {
        this.entries[key] = value
    }
}
