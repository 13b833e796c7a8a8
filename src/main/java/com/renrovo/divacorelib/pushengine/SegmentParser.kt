/*
 * Builds a Segment from the JSON keys p, s and g, throwing JSONException if any is missing or
 * mistyped.
 */
package com.renrovo.divacorelib.pushengine

import org.json.JSONObject

object SegmentParser {

    fun parse(json: JSONObject): Segment {
        val start = json.getInt("p")
        val size = json.getInt("s")
        val key = json.getString("g")

        return Segment(start, size, key)
    }
}
