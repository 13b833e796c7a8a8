/*
 * Turns an access-level string into an entry, ignoring case and falling back to none.
 */
package app.defaults

import java.util.Locale

enum class AccessLevel(val value: String) {
    full("full"),
    none("none"),
    limited("limited");

    companion object {
        fun parse(string: String): AccessLevel {
            return try {
                // Entry names are lowercase, so lowering the input matches them; unknown text
                // throws and lands in the catch.
                AccessLevel.valueOf(string.lowercase(Locale.ROOT))
            } catch (e: Exception) {
                e.printStackTrace()
                none
            }
        }
    }
}
