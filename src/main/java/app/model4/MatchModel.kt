/*
 * Gson-bound match record with mutable, nullable fields that accept only the camelCase or
 * underscore keys, without AlbumModel's capitalised alternates. Nested values are read into
 * ImageModel for the thumbnail, MatchesFields for fields and LiveAudioHolder for references.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/**
 * featured is an Int? here, while AlbumModel reads the same key as a String?, so the two models
 * expect different JSON value types for it.
 */
data class MatchModel (

    @SerializedName("contentDate")
    var contentDate: String? = null,

    @SerializedName("createdBy")
    var createdBy: String? = null,

    @SerializedName("entityCode")
    var entityCode: String? = null,

    @SerializedName("_entityId")
    var entityId: String? = null,

    @SerializedName("featured")
    var featured: Int? = null,

    @SerializedName("fields")
    var fields: MatchesFields? = null,

    @SerializedName("lastUpdatedBy")
    var lastUpdatedBy: String? = null,

    @SerializedName("lastUpdatedDate")
    var lastUpdatedDate: String? = null,

    @SerializedName("selfUrl")
    var selfUrl: String? = null,

    @SerializedName("slug")
    var slug: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("_translationId")
    var translationId: String? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("thumbnail")
    var thumbnail : ImageModel? = null,

    @SerializedName("references")
    var references : LiveAudioHolder? = null,
)
