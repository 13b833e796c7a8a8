/*
 * Gson-mapped story content item whose properties are all nullable and read-only, several of them
 * private. Besides value equality, hashing and a full string form, it offers a copy that changes
 * only contentDate.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so any property may be absent. The two underscore-prefixed
 * keys have no capitalized alternate, unlike the rest.
 */
class StoryModel(
 @SerializedName(value = "type", alternate = ["Type"])
 val type: String? = null,
 @SerializedName("_translationId")
 private val translationId: String? = null,
 @SerializedName("_entityId")
 val entityId: String? = null,
 @SerializedName(value = "selfUrl", alternate = ["SelfUrl"])
 private val selfUrl: String? = null,
 @SerializedName(value = "slug", alternate = ["Slug"])
 val slug: String? = null,
 @SerializedName(value = "title", alternate = ["Title"])
 val title: String? = null,
 @SerializedName(value = "tags", alternate = ["Tags"])
 val tags: List<TagModel>? = null,
 @SerializedName(value = "createdBy", alternate = ["CreatedBy"])
 val createdBy: String? = null,
 @SerializedName(value = "lastUpdatedBy", alternate = ["LastUpdatedBy"])
 private val lastUpdatedBy: String? = null,
 @SerializedName(value = "lastUpdatedDate", alternate = ["LastUpdatedDate"])
 private val lastUpdatedDate: String? = null,
 @SerializedName(value = "contentDate", alternate = ["ContentDate"])
 val contentDate: String? = null,
 @SerializedName(value = "featured", alternate = ["Featured"])
 private val featured: Int? = null,
 @SerializedName(value = "headline", alternate = ["Headline"])
 val headline: String? = null,
 @SerializedName(value = "summary", alternate = ["Summary"])
 val summary: String? = null,
 @SerializedName(value = "thumbnail", alternate = ["Thumbnail"])
 val thumbnail: ImageModel? = null,
 @SerializedName(value = "entityCode", alternate = ["EntityCode"])
 val entityCode: String? = null
) :
 ContentItem {

    // Returns a new instance with all current values passed positionally in constructor order and
    // only contentDate replaced, leaving the receiver unchanged. Adding or reordering a
    // constructor parameter means updating this argument list too.
    fun withContentDate(contentDate: String?): StoryModel = StoryModel(type, translationId, entityId, selfUrl, slug, title,
    tags, createdBy, lastUpdatedBy, lastUpdatedDate, contentDate, featured, headline, summary, thumbnail, entityCode)

    // Checks all sixteen properties, private ones included, and returns false at the first
    // mismatch. tags uses List equality, so element order matters.
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is StoryModel -> false
        type != other.type -> false
        translationId != other.translationId -> false
        entityId != other.entityId -> false
        selfUrl != other.selfUrl -> false
        slug != other.slug -> false
        title != other.title -> false
        tags != other.tags -> false
        createdBy != other.createdBy -> false
        lastUpdatedBy != other.lastUpdatedBy -> false
        lastUpdatedDate != other.lastUpdatedDate -> false
        contentDate != other.contentDate -> false
        featured != other.featured -> false
        headline != other.headline -> false
        summary != other.summary -> false
        thumbnail != other.thumbnail -> false
        entityCode != other.entityCode -> false
        else -> true
    }

    // Folds the same sixteen properties in equals order, multiplying by 31 before each add and
    // counting null as 0, so equal stories hash alike. Example: with only type and translationId
    // set, hashing 5 and 7, the second step gives 5*31+7=162, then 14 more multiplications by 31
    // follow, wrapping on Int overflow.
    override fun hashCode(): Int {
        var hash = type?.hashCode() ?: 0
        hash = hash * 31 + (translationId?.hashCode() ?: 0)
        hash = hash * 31 + (entityId?.hashCode() ?: 0)
        hash = hash * 31 + (selfUrl?.hashCode() ?: 0)
        hash = hash * 31 + (slug?.hashCode() ?: 0)
        hash = hash * 31 + (title?.hashCode() ?: 0)
        hash = hash * 31 + (tags?.hashCode() ?: 0)
        hash = hash * 31 + (createdBy?.hashCode() ?: 0)
        hash = hash * 31 + (lastUpdatedBy?.hashCode() ?: 0)
        hash = hash * 31 + (lastUpdatedDate?.hashCode() ?: 0)
        hash = hash * 31 + (contentDate?.hashCode() ?: 0)
        hash = hash * 31 + (featured?.hashCode() ?: 0)
        hash = hash * 31 + (headline?.hashCode() ?: 0)
        hash = hash * 31 + (summary?.hashCode() ?: 0)
        hash = hash * 31 + (thumbnail?.hashCode() ?: 0)
        return hash * 31 + (entityCode?.hashCode() ?: 0)
    }

    // Prints every property, private ones included.
    override fun toString() = "StoryModel(type=$type, translationId=$translationId, entityId=$entityId, " +
     "selfUrl=$selfUrl, slug=$slug, title=$title, tags=$tags, createdBy=$createdBy, lastUpdatedBy=$lastUpdatedBy, " +
     "lastUpdatedDate=$lastUpdatedDate, contentDate=$contentDate, featured=$featured, headline=$headline, " +
     "summary=$summary, thumbnail=$thumbnail, entityCode=$entityCode)"
}
