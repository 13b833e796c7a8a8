/*
 * Wraps one shared default Gson instance that turns JSON text into objects of a given class and
 * back.
 */
package com.renrovo.divacorelib.utils

import com.google.gson.GsonBuilder

object JsonUtils {

    private val gson = GsonBuilder().create()

    fun <T> fromJson(json: String, classOfT: Class<T>): T = gson.fromJson(json, classOfT)

    fun toJson(src: Any): String = gson.toJson(src)
}
