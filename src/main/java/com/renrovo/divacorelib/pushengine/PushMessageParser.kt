/*
 * Maps the short JSON fields t, s, k and i onto a PushMessage.
 */
package com.renrovo.divacorelib.pushengine

import com.renrovo.divacorelib.utils.DateParser
import org.json.JSONObject
import java.util.Date

object PushMessageParser {

    fun parse(json: JSONObject): PushMessage {
        // When DateParser yields null, the current time is used instead.
        val timestamp = DateParser.parseIso(json.optString("t"), null) ?: Date()
        val source = json.optString("s")
        val key = json.optString("k")
        // Unlike the other fields, a missing or non-object i throws JSONException.
        val payload = json.getJSONObject("i")

        return PushMessage(timestamp, source, key, payload)
    }
}
