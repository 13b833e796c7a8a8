/*
 * Gson serializer that writes an s as an ISO-8601 string from formatIso8601. The temporary
 * JsonObject exists only so addProperty wraps the string, and a null value comes back as JsonNull.
 */
package com.melmetix.engagementsdk.utils

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.melmetix.engagementsdk.formatIso8601
import java.lang.reflect.Type
import w0.d.a.s

class DateSerializer : JsonSerializer<s> {
    override fun serialize(p0: s?, p1: Type?, p2: JsonSerializationContext?): JsonElement {
        val jsonObject = JsonObject()
        val dateStr = p0?.formatIso8601()
        jsonObject.addProperty("program_date_time", dateStr)

        return jsonObject.get("program_date_time")
    }
}
