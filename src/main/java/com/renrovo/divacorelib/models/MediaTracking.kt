/*
 * Holds a media-tracking configuration that Gson maps from the JSON keys type and setting2 to
 * setting9, and that Java serialization can write out. Every property is nullable; setting6 to
 * setting9 default to brace-templated strings, the rest to null.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaTracking(
    @SerializedName("type")
    val type: MediaTrackingType? = null,

    @SerializedName("setting2")
    val setting2: String? = null,

    @SerializedName("setting3")
    val setting3: String? = null,

    @SerializedName("setting4")
    val setting4: String? = null,

    @SerializedName("setting5")
    val setting5: String? = null,

    @SerializedName("setting6")
    val setting6: String? = "{p.platform} - {p.device}",

    @SerializedName("setting7")
    val setting7: String? = "{Run.sessionID}",

    @SerializedName("setting8")
    val setting8: String? = "{n:v.title}",

    @SerializedName("setting9")
    val setting9: String? = "title={n:v.title};eventName={n:v.title};cdn=Akamai;show={n:v.title};playerId=Diva;",
):
    Serializable
{
    companion object {
        /**
         * Fixed stream version: if it changes, objects serialized under the old number fail to
         * deserialize.
         */
        private const val serialVersionUID = 123L
    }
}
