/*
 * Maps asset state strings to enum constants and back; Gson reads the SerializedName strings,
 * while decode and encode convert untyped values.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

@Suppress("EnumNaming")
enum class AssetState(val value: String) {
    @SerializedName("live") live("live"),
    @SerializedName("vod") vod("vod");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Matching ignores case, so "VOD" or an AssetState itself yields vod; null or unmatched
         * text yields null.
         */
        fun decode(value: Any?): AssetState? = value?.toString()?.run {
            val compare = this.lowercase()
            for (item in AssetState.values()) {
                if (value === item || item.toString().lowercase() == compare) {
                    return item
                }
            }
            return null
        }

        fun encode(value: Any?): String? = (value as? AssetState)?.toString()
    }
}
