package app.model4

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is nullable with a null default, so an instance can be built with no arguments
 * and any field may be absent. Properties are var and can change after construction. Equality and
 * hashCode compare all twelve fields.
 */
data class TagModel (

    @b_2(value = "type", alternate = ["Type"])
    var type: String? = null,

    @b_2(value = "selfUrl", alternate = ["SelfUrl"])
    var selfUrl: String? = null,

    @b_2(value = "slug", alternate = ["Slug"])
    var slug: String? = null,

    @b_2(value = "title", alternate = ["Title"])
    var title: String? = null,

    @b_2(value = "createdBy", alternate = ["CreatedBy"])
    var createdBy: String? = null,

    @b_2(value = "lastUpdatedBy", alternate = ["LastUpdatedBy"])
    var lastUpdatedBy: String? = null,

    @b_2(value = "lastUpdatedDate", alternate = ["LastUpdatedDate"])
    var lastUpdatedDate: String? = null,

    @b_2(value = "contentDate", alternate = ["ContentDate"])
    var contentDate: String? = null,

    @b_2(value = "featured", alternate = ["Featured"])
    var featured: Int? = null,

    @b_2(value = "numberOfRelations", alternate = ["NumberOfRelations"])
    var numberOfRelations: Int? = null,

    @b_2(value = "extraData", alternate = ["ExtraData"])
    var extraData: ExtraDataModel? = null,

    @b_2(value = "externalSourceName", alternate = ["ExternalSourceName"])
    var externalSourceName: String? = null
)
