package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

data class VideoMetadataVttThumbnails(
    @b_2("baseUrl")
    val baseUrl: String? = null,
    @b_2("filename")
    val filename: String? = null
) : Serializable {

    companion object {
        /**
         * Fixed serialVersionUID keeps serialized instances compatible while the fields stay
         * unchanged.
         */
        private const val serialVersionUID = 123L
    }

}
