/*
 * Maps a JSON null to an empty GolfRounds and parses anything else with a separate, lazily created
 * Gson.
 */
package com.galvimex.perform.golf.deserializers

import models.GolfRounds

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull as f_2

import java.lang.reflect.Type

class RoundsDeserializer : JsonDeserializer<Any> {

    private val gsonLazy = lazy {
        Gson()
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Any {
        val gson by gsonLazy

        // f_2 is JsonNull; a Kotlin null json is not matched here and reaches the else branch,
        // where fromJson returns null and the !! throws.
        return when (json) {
            is f_2 -> {
                GolfRounds()
            }
            else -> {
                return gson.fromJson(json, GolfRounds::class.java)!!
            }
        }
    }
}
