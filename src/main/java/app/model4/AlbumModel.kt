/*
 * Gson maps an album payload into an immutable model whose fields are all nullable and default to
 * null. Each field accepts either a camelCase or a capitalised JSON key, except the two
 * underscore-prefixed ids, which accept only one spelling. The type implements ContentItem, and
 * because every property is val, its one method returns a changed copy instead of mutating.
 */
package app.model4

import com.google.gson.annotations.SerializedName

data class AlbumModel(
    @SerializedName(value = "type", alternate = ["Type"])
    val type: String? = null,
    @SerializedName(value = "_translationId")
    val translationId: String? = null,
    @SerializedName(value = "_entityId")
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
    val featured: String? = null,
    @SerializedName(value = "thumbnail", alternate = ["Thumbnail"])
    val thumbnail: ImageModel? = null,
    @SerializedName(value = "description", alternate = ["Description"])
    val description: String? = null,
    @SerializedName(value = "elements", alternate = ["Elements"])
    val elements: List<ImageBlock>? = null,
    @SerializedName(value = "references", alternate = ["References"])
    val references: SponsorList? = null
) : ContentItem {

    // Returns a new instance that differs only in contentDate, and passing null clears it. copy
    // carries over every other field, including the tags, elements and references objects, by
    // reference.
    fun withContentDate(contentDate: String?): AlbumModel {
        return this.copy(contentDate = contentDate)
    }
}
