/*
 * Turns JSON text into typed objects with Gson, either from a string or fetched from a URL.
 */
package com.renrovo.divacorelib.data.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.net.URL

object JsonParser {
    fun <T> fromJson(json: String, clazz: Class<T>): T {
        val gson = Gson()
        return gson.fromJson(json, clazz)
    }
    fun <T> fromJsonUppercaseEnums(json: String, clazz: Class<T>): T {
        val gsonBuilder = GsonBuilder()
        // Only this path registers UppercaseEnumTypeAdapterFactory, so enum handling differs from
        // plain fromJson.
        gsonBuilder.registerTypeAdapterFactory(UppercaseEnumTypeAdapterFactory())
        val gson = gsonBuilder.create()
        return gson.fromJson(json, clazz)
    }

    /**
     * Any failure, whether network or parse, is printed and returned as null; reified T supplies
     * the class.
     */
    inline fun <reified T> download(url: String): T? = try {
        val json = URL(url).readText().trim()
        val gson = Gson()
        gson.fromJson<T>(json, T::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
