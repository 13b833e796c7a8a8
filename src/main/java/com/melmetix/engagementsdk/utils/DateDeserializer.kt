/*
 * Gson deserializer that reads the element as a string and turns it into an s through
 * parseISODateTime; asString throws for object and array elements.
 */
package com.melmetix.engagementsdk.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.melmetix.engagementsdk.parseISODateTime
import java.lang.reflect.Type
import w0.d.a.s

class DateDeserializer : JsonDeserializer<s> {
    override fun deserialize(element: JsonElement, arg1: Type, arg2: JsonDeserializationContext): s {
        val date = element.asString
        return parseISODateTime(date)
    }
}
