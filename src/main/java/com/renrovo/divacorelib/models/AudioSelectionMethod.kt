/*
 * Holds the two audio track selection methods, each carrying its wire string, which toString
 * returns and Gson reads through SerializedName.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

/**
 * Selects an audio track by its title or by its language.
 */
@Suppress("EnumNaming")
enum class AudioSelectionMethod (val value: String) {
    @SerializedName("title") title("title"),
    @SerializedName("lang") lang("lang");
    override fun toString(): String {
        return value
    }
    companion object {
        /**
         * Null input gives null; otherwise the input's toString is lowercased and matched, so
         * "Lang" gives lang and "language" gives null.
         */
        fun decode(value: Any?): AudioSelectionMethod? = value?.toString()?.run {
            val compare = this.lowercase()
            for (item in AudioSelectionMethod.values()) {
                if (value === item || item.toString().lowercase() == compare) {
                    return item
                }
            }
            return null
        }

        /**
         * Anything that is not an AudioSelectionMethod, including a plain "title" string, encodes
         * to null.
         */
        fun encode(value: Any?): String? = (value as? AudioSelectionMethod)?.toString()
    }

}
