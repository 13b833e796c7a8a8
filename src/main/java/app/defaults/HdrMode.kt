/*
 * Matches HDR mode names case-insensitively using the device locale, defaulting to none.
 */
package app.defaults

import java.util.Locale

enum class HdrMode {
    none,
    hdr10;

    companion object {
        fun parse(string: String): HdrMode = HdrMode.entries
            .firstOrNull { it.name == string.lowercase(Locale.getDefault()) }
                ?: none
    }
}
