/*
 * Serializable audio track record of id, selector and label, read by Gson from same-named JSON
 * keys.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AudioTrack(@SerializedName("id") val id: String, @SerializedName("selector") val selector: String, @SerializedName("label") val label: String) : Serializable {
    companion object {
        private const val serialVersionUID = 123L
    }
}
