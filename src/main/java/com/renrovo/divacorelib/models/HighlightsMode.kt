/*
 * Five modes; Gson reads and writes each one under a name identical to the constant's own name.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

enum class HighlightsMode {
    @SerializedName("none")
    none,

    @SerializedName("short")
    short,

    @SerializedName("medium")
    medium,

    @SerializedName("long")
    long,

    @SerializedName("live")
    live
}
