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
    multistreamMultiview
}
