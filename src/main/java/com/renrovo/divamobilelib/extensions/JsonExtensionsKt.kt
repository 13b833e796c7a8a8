package com.renrovo.divamobilelib.extensions

import org.json.JSONObject

internal fun JSONObject.getMandatoryString(name: String): String {
    // An absent key and an empty value both throw.
    val s = optString(name)
    if (s == null || s.isEmpty()) throw Exception("$name is mandatory")
    return s
}

/** The array's entries in order (JSONObjects, other values or null), for iterating its objects. */
fun org.json.JSONArray.jsonObjects(): List<Any?> = (0 until length()).map { opt(it) }
