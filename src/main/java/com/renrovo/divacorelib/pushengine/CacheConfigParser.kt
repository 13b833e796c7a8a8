/*
 * Turns a JSON object into a CacheConfig and uses defaults for absent fields: caching off, an
 * empty root and the split pattern "2-2". Timeouts and paths are copied key by key from their
 * nested objects when those objects exist.
 */
package com.renrovo.divacorelib.pushengine

import org.json.JSONObject

object CacheConfigParser {
    fun parse(json: JSONObject): CacheConfig {
        val cacheEnabled = json.optBoolean("cache", false)
        val root = json.optString("root", "")
        val scopeSplitPattern = json.optString("scopeSplitPattern", "2-2")
        // Scopes are never read from the JSON, so the result always has an empty map.
        val scopes = emptyMap<String, String>()
        val timeouts = mutableMapOf<String, Int>()
        json.optJSONObject("timeouts")?.let { obj ->
            obj.keys().forEach { key -> timeouts[key] = obj.optInt(key) }
        }
        val paths = mutableMapOf<String, String>()
        json.optJSONObject("paths")?.let { obj ->
            obj.keys().forEach { key -> obj.optString(key)?.let { paths[key] = it } }
        }
        return CacheConfig(cacheEnabled, root, scopeSplitPattern, scopes, timeouts, paths)
    }
}
