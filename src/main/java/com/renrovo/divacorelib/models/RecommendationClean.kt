package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable
import java.math.BigDecimal

/**
 * Non-null counterpart of Recommendation: autoLoadTime has no default and must always be supplied.
 */
data class RecommendationClean
    (
    @b_2("feedUrl")
    val feedUrl: String = "",

    @b_2("videoListId")
    val videoListId: String = "",

    @b_2("autoLoadTime")
    val autoLoadTime: BigDecimal,

    @b_2("sortList")
    val sortList: Boolean = true,

    @b_2("redirectOnClick")
    val redirectOnClick: Boolean = false
) : Serializable
{
    companion object
    {
        private val serialVersionUID = 123L
    }
}
