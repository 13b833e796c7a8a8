/*
 * Uses the same JSON keys and Java serialization as the nullable tracking model. Here setting6 to
 * setting9 are non-nullable strings with template defaults and are declared first, so positional
 * constructor calls fill them before type and the nullable settings.
 */
package com.renrovo.divacorelib.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaTrackingClean(
    @SerializedName("setting6")
    val setting6: String = "{p.platform} - {p.device}",

    @SerializedName("setting7")
    val setting7: String = "{Run.sessionID}",

    @SerializedName("setting8")
    val setting8: String = "{n:v.title}",

    @SerializedName("setting9")
    val setting9: String = "title={n:v.title};eventName={n:v.title};cdn=Akamai;show={n:v.title};playerId=Diva;",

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
):
    Serializable
{
    companion object {
        /**
         * Matches the other model's number, but each class is checked separately, so their
         * serialized forms stay incompatible.
         */
        private const val serialVersionUID = 123L
    }
}
