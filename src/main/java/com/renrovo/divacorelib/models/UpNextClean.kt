package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * Every field defaults to null, so UpNextClean() is a valid empty instance.
 */
data class UpNextClean(
        @b_2("itemId") val itemId: String? = null,
        @b_2("title") val title: String? = null,
        @b_2("caption") val caption: String? = null,
        @b_2("imageUrl") val imageUrl: String? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 123
    }
}
