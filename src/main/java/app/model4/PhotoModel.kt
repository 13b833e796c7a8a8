/*
 * Gson model of one photo content entry: identifiers, slug, URL, title, authorship and dates as
 * raw strings, a tag list, an integer featured value and a nested image.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/**
 * The underscore-prefixed keys _translationId and _entityId map onto unprefixed properties, and
 * every property is nullable, so missing keys give null.
 */
data class PhotoModel(
    @SerializedName("type")
    val type: String?,
    @SerializedName("_translationId")
    val translationId: String?,
    @SerializedName("_entityId")
    val entityId: String?,
    @SerializedName("selfUrl")
    val selfUrl: String?,
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("tags")
    val tags: List<TagModel>?,
    @SerializedName("createdBy")
    val createdBy: String?,
    @SerializedName("lastUpdatedBy")
    val lastUpdatedBy: String?,
    @SerializedName("lastUpdatedDate")
    val lastUpdatedDate: String?,
    @SerializedName("contentDate")
    val contentDate: String?,
    @SerializedName("featured")
    val featured: Int?,
    @SerializedName("image")
    val image: ImageModel?
)
