/*
 * Gson-bound image description with six mutable string fields, each accepting a camelCase key or
 * its capitalised alternate and staying null when neither is present.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/**
 * AlbumModel.thumbnail and MatchModel.thumbnail both hold this type.
 */
data class ImageModel(

    @SerializedName(value = "title", alternate = ["Title"])
    var title: String? = null,

    @SerializedName(value = "templateUrl", alternate = ["TemplateUrl"])
    var templateUrl: String? = null,

    @SerializedName(value = "thumbnailUrl", alternate = ["ThumbnailUrl"])
    var thumbnailUrl: String? = null,

    @SerializedName(value = "format", alternate = ["Format"])
    var format: String? = null,

    @SerializedName(value = "slug", alternate = ["Slug"])
    var slug: String? = null,

    @SerializedName(value = "selfUrl", alternate = ["SelfUrl"])
    var selfUrl: String? = null,

)
