package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

data class AdditionalVTTFile constructor(
    @b_2("type") val type: VttType? = VttType.text,
    @b_2("fileUrl") val fileUrl: String? = ""
) : Serializable {
    companion object {
        /**
         * A fixed ID keeps previously serialized instances readable.
         */
        private const val serialVersionUID = 123L
    }
}
