/*
 * Non-nullable counterpart of Recommendation with the same JSON keys, also implementing
 * Serializable.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

data class RecommendationClean
    (
    @SerializedName("feedUrl")
    val feedUrl: String = "",

    @SerializedName("videoListId")
    val videoListId: String = "",

    @SerializedName("autoLoadTime")
    val autoLoadTime: BigDecimal,

    @SerializedName("sortList")
    val sortList: Boolean = true,

    @SerializedName("redirectOnClick")
    val redirectOnClick: Boolean = false
) : Serializable
{
    companion object
    {
        private val serialVersionUID = 123L
    }
}
