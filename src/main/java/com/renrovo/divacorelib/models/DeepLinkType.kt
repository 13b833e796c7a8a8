/*
 * Two deep link kinds whose Gson names and toString equal their values, letting encode and decode
 * convert between constant and string.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class DeepLinkType(val value: String) {
    @SerializedName("absolute")
    absolute("absolute"),

    @SerializedName("relative")
    relative("relative");

    override fun toString(): String {
        return value
    }

    companion object {
        fun encode(o: Any?): String? {
            return if (o is DeepLinkType) {
                o.toString()
            } else null
        }

        fun decode(o: Any?): DeepLinkType? {
            if (o != null) {
                val otmp = o.toString().lowercase(Locale.ROOT)
                values().forEach {
                    // Matches the constant itself by identity, or any object whose string form
                    // equals a value ignoring case, such as "RELATIVE" giving relative.
                    if (o === it || "$it".lowercase(Locale.ROOT) == otmp) return it
                }
            }
            return null
        }
    }
}
