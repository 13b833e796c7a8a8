package com.renrovo.divamobilelib.extensions

import org.json.JSONObject

internal fun JSONObject.getMandatoryString(name: String): String {
    // An absent key and an empty value both throw.
    val s = optString(name)
    if (s == null || s.isEmpty()) throw Exception("$name is mandatory")
    return s
}
