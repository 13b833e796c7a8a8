/*
 * Gson model of a search landing entry: metadata strings, an integer featured value and nested
 * SearchFields carrying its call-to-action.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/**
 * Tags have no element type, so Gson fills them with generic maps, strings or numbers. The
 * _entityId and _translationId keys map to unprefixed properties.
 */
data class SearchLandingModel(
    @SerializedName("contentDate")
    val contentDate: String?,
    @SerializedName("createdBy")
    val createdBy: String?,
    @SerializedName("entityCode")
    val entityCode: String?,
    @SerializedName("_entityId")
    val entityId: String?,
    @SerializedName("featured")
    val featured: Int?,
    @SerializedName("fields")
    val fields: SearchFields?,
    @SerializedName("lastUpdatedBy")
    val lastUpdatedBy: String?,
    @SerializedName("lastUpdatedDate")
    val lastUpdatedDate: String?,
    @SerializedName("selfUrl")
    val selfUrl: String?,
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("tags")
    val tags: List<Any?>?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("_translationId")
    val translationId: String?,
    @SerializedName("type")
    val type: String?)
