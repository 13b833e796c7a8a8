/*
 * Lists HDR formats; the Gson names and toString both use the lowercase value, so encode and
 * decode round-trip each constant.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

enum class HdrType(val value: String) {
	@SerializedName("hdr10")
	hdr10("hdr10"),
	@SerializedName("none")
	none("none");

	override fun toString(): String = value

    companion object {
        fun encode(type: Any?): String? = when(type) {
            is HdrType -> type.toString()
	        else -> null
        }

        /**
         * Compares the lowercased toString of the input, so "HDR10" decodes to hdr10, while null
         * or unmatched text gives null.
         */
        fun decode(type: Any?): HdrType? = when (val t = type?.toString()?.lowercase()) {
            null -> null
            else -> HdrType.values().find { it == type || it.toString().lowercase() == t }
        }
    }
}
