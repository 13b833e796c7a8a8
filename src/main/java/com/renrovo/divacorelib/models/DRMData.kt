/*
 * Mutable DRM license settings; @JvmOverloads gives Java callers constructors that can leave out
 * trailing arguments and take the empty defaults.
 */
package com.renrovo.divacorelib.models

data class DRMData @JvmOverloads constructor(
        var licenseUrl: String = "",
        var token: String = "",
        var headers: Map<String, String> = emptyMap()
) {
    /**
     * Overloads rather than overrides equals; headers match when sizes agree and each entry here
     * has the same value in the other map.
     */
    fun equals(new: DRMData) : Boolean {
        return this.licenseUrl == new.licenseUrl && this.token == new.token &&
                this.headers.size == new.headers.size &&
                this.headers.all { new.headers.containsKey(it.key) && new.headers[it.key] == it.value }
    }

    fun valid(): Boolean {
        return licenseUrl.isNullOrEmpty()
    }
}
