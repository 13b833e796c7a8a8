/*
 * Holds one tag as Gson reads it from JSON, with every property nullable and defaulting to null,
 * so an absent key leaves that property unset. Each key matches in either camelCase or PascalCase,
 * and serializing writes the camelCase name. The properties are mutable vars, so a parsed tag can
 * be edited in place, and extraData holds a nested model parsed by the same annotations.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, a no-argument constructor exists for Gson to
 * call. If one JSON object carries both spellings of a key, the one processed last wins.
 */
data class TagModel (

    @SerializedName(value = "type", alternate = ["Type"])
    var type: String? = null,

    @SerializedName(value = "selfUrl", alternate = ["SelfUrl"])
    var selfUrl: String? = null,

    @SerializedName(value = "slug", alternate = ["Slug"])
    var slug: String? = null,

    @SerializedName(value = "title", alternate = ["Title"])
    var title: String? = null,

    @SerializedName(value = "createdBy", alternate = ["CreatedBy"])
    var createdBy: String? = null,

    @SerializedName(value = "lastUpdatedBy", alternate = ["LastUpdatedBy"])
    var lastUpdatedBy: String? = null,

    @SerializedName(value = "lastUpdatedDate", alternate = ["LastUpdatedDate"])
    var lastUpdatedDate: String? = null,

    @SerializedName(value = "contentDate", alternate = ["ContentDate"])
    var contentDate: String? = null,

    @SerializedName(value = "featured", alternate = ["Featured"])
    var featured: Int? = null,

    @SerializedName(value = "numberOfRelations", alternate = ["NumberOfRelations"])
    var numberOfRelations: Int? = null,

    @SerializedName(value = "extraData", alternate = ["ExtraData"])
    var extraData: ExtraDataModel? = null,

    @SerializedName(value = "externalSourceName", alternate = ["ExternalSourceName"])
    var externalSourceName: String? = null
)
