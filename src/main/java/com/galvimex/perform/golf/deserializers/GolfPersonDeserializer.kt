/*
 * Turns a JSON object whose values are person records into a GolfPersonResponse keyed by the
 * object's own keys. Each value is parsed with a separate, lazily created Gson instead of the
 * supplied context.
 */
package com.galvimex.perform.golf.deserializers

import models.GolfPerson
import models.GolfPersonResponse

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class GolfPersonDeserializer : JsonDeserializer<Any> {

    private val gsonLazy = lazy {
        Gson()
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): Any {
        val gson by gsonLazy

        val data = mutableMapOf<String, GolfPerson>()
        val entries = json?.asJsonObject
        // A null element gives an empty map, while a non-object element makes asJsonObject throw.
        val keys = entries?.keySet() ?: emptySet()
        keys.forEach {
            val item = gson.fromJson(entries?.get(it), GolfPerson::class.java)
            // A JSON null value makes fromJson return null, so the !! throws.
            data[it!!] = item!!
        }
        return GolfPersonResponse(data)
    }
}
