/*
 * Non-null form of AdditionalVTTFile, where type defaults to text and fileUrl to an empty string.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AdditionalVTTFileClean constructor(
    @SerializedName("type") val type: VttType = VttType.text,
    @SerializedName("fileUrl") val fileUrl: String = ""
) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
