/*
 * Describes one video item that Gson reads from JSON, usable wherever a ContentItem is expected.
 * Most keys accept camelCase or PascalCase, but the two underscore-prefixed ids match only their
 * exact names. The JSON key fields fills the property videoInfo. Nested tags, thumbnail and
 * references are parsed with their own models. All properties are read-only, so any change goes
 * through a copy.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/**
 * Every property is a val with a null default, so missing keys stay null, and equality and hashing
 * compare all sixteen values.
 */
data class VideoModel(

    @SerializedName(value = "type", alternate = ["Type"])
    val type: String? = null,

    @SerializedName("_translationId")
    val translationId: String? = null,

    @SerializedName("_entityId")
    val entityId: String? = null,

    @SerializedName(value = "selfUrl", alternate = ["SelfUrl"])
    val selfUrl: String? = null,

    @SerializedName(value = "slug", alternate = ["Slug"])
    val slug: String? = null,

    @SerializedName(value = "title", alternate = ["Title"])
    val title: String? = null,

    @SerializedName(value = "tags", alternate = ["Tags"])
    val tags: List<TagModel>? = null,

    @SerializedName(value = "createdBy", alternate = ["CreatedBy"])
    val createdBy: String? = null,

    @SerializedName(value = "lastUpdatedBy", alternate = ["LastUpdatedBy"])
    val lastUpdatedBy: String? = null,

    @SerializedName(value = "lastUpdatedDate", alternate = ["LastUpdatedDate"])
    val lastUpdatedDate: String? = null,

    @SerializedName(value = "contentDate", alternate = ["ContentDate"])
    val contentDate: String? = null,

    @SerializedName(value = "featured", alternate = ["Featured"])
    val featured: Int? = null,

    @SerializedName(value = "fields", alternate = ["Fields"])
    val videoInfo: VideoMetadata2? = null,

    @SerializedName(value = "thumbnail", alternate = ["Thumbnail"])
    val thumbnail: ImageModel? = null,

    @SerializedName(value = "entityCode", alternate = ["EntityCode"])
    val entityCode: String? = null,

    @SerializedName(value = "references", alternate = ["References"])
    val references: SponsorList? = null,

) : ContentItem {
    // Returns a new instance that differs only in contentDate, and passing null clears it. The
    // other fields, including the tags list, are shared with the original rather than duplicated.
    fun withContentDate(contentDate: String?): VideoModel = copy(contentDate = contentDate)
}
