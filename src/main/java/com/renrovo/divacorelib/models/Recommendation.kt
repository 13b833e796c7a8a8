/*
 * Gson-mapped recommendation settings in which every field is nullable, so an explicit JSON null
 * is kept rather than rejected; it implements Serializable.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

data class Recommendation
    (
    @SerializedName("feedUrl")
    val feedUrl: String? = "",

    @SerializedName("videoListId")
    val videoListId: String? = "",

    @SerializedName("autoLoadTime")
    val autoLoadTime: BigDecimal? = null,

    @SerializedName("sortList")
    val sortList: Boolean? = true,

    @SerializedName("redirectOnClick")
    val redirectOnClick: Boolean? = false
) : Serializable
{
    companion object
    {
        private val serialVersionUID = 123L
    }
}
