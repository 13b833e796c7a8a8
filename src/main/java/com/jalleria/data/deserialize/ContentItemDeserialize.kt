/*
 * Gson deserializer that chooses a concrete ContentItem class from a JSON object's type value and
 * hands the object back to the context to be parsed as that class. getType and getEntityCode each
 * accept two spellings of their key. Input that is not an object, or that has a missing or
 * unrecognised type, yields null instead of an exception.
 */
package com.jalleria.data.deserialize

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.model4.AlbumModel
import app.model4.ContentItem
import app.model4.ContentItem2 as DocumentModel
import app.model4.StoryModel
import app.model4.VideoModel
import java.lang.reflect.Type
import app.model4.ContentItem2 as PromoModel

class ContentItemDeserialize : JsonDeserializer<ContentItem?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ContentItem? {
        if (json is JsonObject) {
            val type = getType(json)
            type?.let {
                // Values match case-sensitively, so "Album" falls to the else branch and returns
                // null.
                return when (it) {
                    "album" -> context.deserialize(json, AlbumModel::class.java)
                    "story" -> context.deserialize(json, StoryModel::class.java)
                    "document" -> context.deserialize(json, DocumentModel::class.java)
                    "visualstory" -> context.deserialize(json, StoryModel::class.java)
                    "customentity" -> {
                        val entityCode = getEntityCode(json)
                        if (entityCode == "promo") {
                            context.deserialize(json, PromoModel::class.java)
                        } else if (entityCode == "visualstory") {
                            context.deserialize(json, StoryModel::class.java)
                        } else {
                            context.deserialize(json, VideoModel::class.java)
                        }
                    }
                    else -> {
                        null
                    }
                }
            }
        }

        return null
    }

    /**
     * The capitalised key wins when both are present, so {"Type":"story","type":"album"} resolves
     * to story.
     */
    private fun getType(json: JsonObject): String? {
        val typeElement = json.getAsJsonPrimitive("Type")?.asString
        if (typeElement != null) {
            return typeElement
        }

        return json.getAsJsonPrimitive("type")?.asString
    }

    /**
     * The lowercase key is tried first here, which is the opposite order from getType.
     */
    private fun getEntityCode(json: JsonObject): String? {
        val entityCode = json.getAsJsonPrimitive("entityCode")?.asString
        if (entityCode != null) {
            return entityCode
        }

        return json.getAsJsonPrimitive("EntityCode")?.asString
    }
}
