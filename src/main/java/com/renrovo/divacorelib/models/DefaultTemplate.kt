/*
 * Default layout templates, each written by Gson and printed by toString as its value string.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class DefaultTemplate(val value: String) {
    @SerializedName("fullVideo")
    fullVideo("fullVideo"),

    @SerializedName("sideBySide")
    sideBySide("sideBySide");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Yields null for any input that is not a DefaultTemplate, including null.
         */
        fun encode(o: Any?): String? {
            return if (o is DefaultTemplate) {
                o.toString()
            } else null
        }

        /**
         * Null input or a string matching no value ignoring case, such as "split", yields null;
         * "SideBySide" yields sideBySide.
         */
        fun decode(o: Any?): DefaultTemplate? {
            if (o != null) {
                val otmp = o.toString().lowercase(Locale.ROOT)
                values().forEach {
                    if (o === it || "$it".lowercase(Locale.ROOT) == otmp) return it
                }
            }
            return null
        }
    }
}
