/*
 * Alert payload built from a JSON object by the companion's parse, which reads each key, throws
 * when a mandatory string is absent or empty, and fills defaults for type and validity.
 */
package com.renrovo.divacorelib.pushengine

import com.renrovo.divacorelib.utils.DateParser
import com.renrovo.divacorelib.utils.TimeParser
import org.json.JSONObject

data class PlayByPlayBodyAlert(
        val type: String,
        val text: String,
        val detail: String?,
        val gameTime: String?,
        val seekTime: Long,
        val videoId: String,
        val eventId: String?,
        val validity: Long
) : PlayByPlayBody() {
    // The names the player's views and services read these fields by.
    val typeValue: String get() = type
    val videoIdValue: String get() = videoId
    val validityValue: Long get() = validity

    companion object Parser {
        fun getTypeName() = "AlertBack"

        /**
         * org.json's optString yields an empty string for an absent key, so an absent key and an
         * empty value both throw with the key name.
         */
        fun getMandatoryString(jsonObject: JSONObject, name: String): String {
            val result = jsonObject.optString(name)
            if (result.isNullOrEmpty()) throw Exception("$name is mandatory")
            return result
        }

        fun parse(json: JSONObject): PlayByPlayBodyAlert {
            // An empty Type, or one equal to the reserved name in any letter case, falls back to
            // "generic"; for example "ALERTBACK" becomes "generic".
            val type = (json.optString("Type").let { if (it.isNotEmpty()) it else null } ?: "generic").let {
                when (it.equals(getTypeName(), ignoreCase = true)) {
                    true -> null
                    false -> it
                }
            } ?: "generic"
            if (type.equals(getTypeName(), ignoreCase = true)) throw Exception("Can't use reserved ${getTypeName()} type")
            val text = getMandatoryString(json, "Text")
            // Absent optional keys give empty strings, not null, so detail, gameTime and eventId
            // come back empty rather than null from parse.
            val detail = json.optString("Detail")
            val gameTime = json.optString("GameTime")
            val seekTime = DateParser.parseIso(getMandatoryString(json, "SeekTime"), null)!!.time
            val videoId = getMandatoryString(json, "VideoId")
            val eventId = json.optString("EventId")
            // A null or negative parsed validity falls back to 120000 ms.
            val validity = TimeParser.parseToMillis(json.optString("Validity"), false, 1)?.let { if (it >= 0) it else null } ?: 120000L // default to 2 minute
            return PlayByPlayBodyAlert(type, text, detail, gameTime, seekTime, videoId, eventId, validity)
        }

        fun isAlert(body: PlayByPlayBodyAlert): Boolean = body.type == getTypeName()
    }
}
