/*
 * Names the DAI modes; each constant's Gson name and toString equal its value, so encode output
 * decodes back to the same constant.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class DaiType(val value: String) {
    @SerializedName("none")
    none("none"),

    @SerializedName("googleLive")
    googleLive("googleLive"),

    @SerializedName("googleVod")
    googleVod("googleVod");

    override fun toString(): String {
        return value
    }

    companion object {
        fun encode(o: Any?): String? {
            return if (o is DaiType) {
                o.toString()
            } else null
        }

        fun decode(o: Any?): DaiType? {
            if (o != null) {
                // Lowercasing with Locale.ROOT keeps matching independent of the device locale;
                // e.g. "GoogleVOD" and "googlevod" both give googleVod, and no match gives null.
                val otmp = o.toString().lowercase(Locale.ROOT)
                values().forEach {
                    if (o === it || "$it".lowercase(Locale.ROOT) == otmp) return it
                }
            }
            return null
        }
    }
}
