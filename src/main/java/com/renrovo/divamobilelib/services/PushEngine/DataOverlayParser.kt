/*
 * Builds a DataOverlay from a JSON object with Id, TimeCode and TrackID keys, returning null
 * instead of throwing when a key is missing or malformed.
 */
package com.renrovo.divamobilelib.services.PushEngine

import com.renrovo.divacorelib.utils.DateParser
import org.json.JSONObject

class DataOverlayParser {
    companion object {
        @JvmStatic
        fun parse(json: JSONObject): DataOverlay? {
            try {
                val id = json.getString("Id")
                val timeCodeStr = json.getString("TimeCode")
                // An unparseable time code returns null here, without printing a stack trace.
                val tc = DateParser.parseIso(timeCodeStr, null) ?: return null
                val trackId = json.getString("TrackID")
                return DataOverlay(id, tc, trackId)
            }
            catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }
}
