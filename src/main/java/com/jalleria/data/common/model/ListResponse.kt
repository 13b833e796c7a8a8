package com.jalleria.data.common.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope the purchase backend wraps its lists in.
 */
class ListResponse<T>(
    @SerializedName("items")
    val items: List<T>?,
)
