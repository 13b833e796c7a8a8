/*
 * Builds a URL from a base and ordered key=value query parameters.
 */
package com.renrovo.divamobilelib.utils

import java.util.LinkedHashMap

class UrlBuilder(url: String) {
    var baseUrl = url
    var params: MutableMap<String, String> = LinkedHashMap()

    fun addParam(key: String, value: String) {
        params[key] = value
    }

    /**
     * Parameters keep insertion order, so a=1 then b=2 gives base?a=1&b=2; with no parameters the
     * result still ends in "?".
     */
    fun build() = String.format(
        "%s?%s", baseUrl,
        params.entries.map { e -> String.format("%s=%s", e.key, e.value) }.joinToString("&")
    )
}
