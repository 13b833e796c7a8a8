/*
 * Caches exactly one key-value pair; each put replaces it, and a lookup with any other key gets
 * null.
 */
package com.renrovo.divacorelib.utils

class SingleEntryCache<T> {
    private var entry: Pair<String?, T>? = null

    fun clear() {
        this.entry = null
    }

    /**
     * With nothing stored, a null key also gets null, since the absent pair yields null.
     */
    fun get(key: String?, callback: (T?) -> Unit) {
        callback.invoke(
            if (this.entry?.first == key)
                this.entry?.second
            else
                null
        )
    }

    fun put(key: String?, value: T) {
        entry = key to value
    }
}
