package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable
import java.math.BigDecimal

/**
 * All properties are nullable and autoLoadTime defaults to null, so readers must handle missing
 * values.
 */
data class Recommendation
    (
    @b_2("feedUrl")
    val feedUrl: String? = "",

    @b_2("videoListId")
    val videoListId: String? = "",

    @b_2("autoLoadTime")
    val autoLoadTime: BigDecimal? = null,

    @b_2("sortList")
    val sortList: Boolean? = true,

    @b_2("redirectOnClick")
    val redirectOnClick: Boolean? = false
) : Serializable
{
    companion object
    {
        private val serialVersionUID = 123L
    }
}
