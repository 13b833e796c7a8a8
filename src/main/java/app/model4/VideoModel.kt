package app.model4

import com.google.gson.annotations.SerializedName as b_2

/**
 * Properties are val, unlike TagModel. Property videoInfo is annotated with "fields", not its own
 * name. translationId and entityId use underscore-prefixed names and list no alternate spelling.
 * Equality compares the whole tags list, so two videos differ if any tag differs.
 */
data class VideoModel(

    @b_2(value = "type", alternate = ["Type"])
    val type: String? = null,

    @b_2("_translationId")
    val translationId: String? = null,

    @b_2("_entityId")
    val entityId: String? = null,

    @b_2(value = "selfUrl", alternate = ["SelfUrl"])
    val selfUrl: String? = null,

    @b_2(value = "slug", alternate = ["Slug"])
    val slug: String? = null,

    @b_2(value = "title", alternate = ["Title"])
    val title: String? = null,

    @b_2(value = "tags", alternate = ["Tags"])
    val tags: List<TagModel>? = null,

    @b_2(value = "createdBy", alternate = ["CreatedBy"])
    val createdBy: String? = null,

    @b_2(value = "lastUpdatedBy", alternate = ["LastUpdatedBy"])
    val lastUpdatedBy: String? = null,

    @b_2(value = "lastUpdatedDate", alternate = ["LastUpdatedDate"])
    val lastUpdatedDate: String? = null,

    @b_2(value = "contentDate", alternate = ["ContentDate"])
    val contentDate: String? = null,

    @b_2(value = "featured", alternate = ["Featured"])
    val featured: Int? = null,

    @b_2(value = "fields", alternate = ["Fields"])
    val videoInfo: VideoMetadata2? = null,

    @b_2(value = "thumbnail", alternate = ["Thumbnail"])
    val thumbnail: ImageModel? = null,

    @b_2(value = "entityCode", alternate = ["EntityCode"])
    val entityCode: String? = null,

    @b_2(value = "references", alternate = ["References"])
    val references: SponsorList? = null,

) : ContentItem {
    fun withContentDate(contentDate: String?): VideoModel = copy(contentDate = contentDate)
}
