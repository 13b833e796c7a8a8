package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

enum class VideoListBehaviour {
    @SerializedName("switch")
    switch,

    @SerializedName("modal")
    modal,

    @SerializedName("multiview")
    multiview,

    @SerializedName("multistreamSwitch")
    multistreamSwitch,

    @SerializedName("multistreamMultiview")
    multistreamMultiview;

    /** The name the settings and analytics use. */
    val value: String get() = name

    /** Whether the list opens its videos side by side (multiview) rather than in place. */
    val isMultiview: Boolean get() = this == multiview || this == multistreamMultiview
}
