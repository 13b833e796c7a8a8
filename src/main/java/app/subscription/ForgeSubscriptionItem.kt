/*
 * Holds one content item read by Gson, whose only public member is the nested fields object; the
 * other thirteen properties are private and reachable only through equals, hashCode and toString.
 * Equality and hashing cover all fourteen properties by value. The nested fields object takes part
 * through ForgeSubscriptionFields' own equals and hashCode, so two items holding equal but
 * distinct fields objects still match.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

class ForgeSubscriptionItem {
    @SerializedName("contentDate")
    private val contentDate: String? = null

    @SerializedName("createdBy")
    private val createdBy: String? = null

    @SerializedName("entityCode")
    private val entityCode: String? = null

    /**
     * The JSON key carries a leading underscore; only this annotation links it to the property
     * name, as with translationId below.
     */
    @SerializedName("_entityId")
    private val entityId: String? = null

    @SerializedName("featured")
    private val featured: Int? = null

    @SerializedName("fields")
    val fields: ForgeSubscriptionFields? = null

    @SerializedName("lastUpdatedBy")
    private val lastUpdatedBy: String? = null

    @SerializedName("lastUpdatedDate")
    private val lastUpdatedDate: String? = null

    @SerializedName("selfUrl")
    private val selfUrl: String? = null

    @SerializedName("slug")
    private val slug: String? = null

    /**
     * tags is an untyped list, so Gson fills it with whatever it builds for each JSON element, and
     * equality compares it element by element.
     */
    @SerializedName("tags")
    private val tags: List<Any?>? = null

    @SerializedName("title")
    private val title: String? = null

    @SerializedName("_translationId")
    private val translationId: String? = null

    @SerializedName("type")
    private val type: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForgeSubscriptionItem) return false
        if (this.contentDate != other.contentDate) return false
        if (this.createdBy != other.createdBy) return false
        if (this.entityCode != other.entityCode) return false
        if (this.entityId != other.entityId) return false
        if (this.featured != other.featured) return false
        if (this.fields != other.fields) return false
        if (this.lastUpdatedBy != other.lastUpdatedBy) return false
        if (this.lastUpdatedDate != other.lastUpdatedDate) return false
        if (this.selfUrl != other.selfUrl) return false
        if (this.slug != other.slug) return false
        if (this.tags != other.tags) return false
        if (this.title != other.title) return false
        if (this.translationId != other.translationId) return false
        return this.type == other.type
    }

    /**
     * Applies the multiply-by-31 fold over all fourteen properties in declaration order, with null
     * counting as 0, though the steps are grouped unevenly across several locals; Int arithmetic
     * wraps on overflow without error. Example: with only translationId set, the result is
     * translationId.hashCode() times 31, since type then adds 0 after the last multiplication.
     */
    override fun hashCode(): Int {
        var hashCode = this.contentDate?.hashCode() ?: 0
        hashCode = hashCode * 31 + (this.createdBy?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (this.entityCode?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (this.entityId?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (this.featured?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (this.fields?.hashCode() ?: 0)
        hashCode = (hashCode * 31 + (this.lastUpdatedBy?.hashCode() ?: 0)) * 31
        val str = this.lastUpdatedDate
        var hashCode2 = hashCode + (str?.hashCode() ?: 0)
        hashCode2 = hashCode2 * 31 + (this.selfUrl?.hashCode() ?: 0)
        hashCode2 = (hashCode2 * 31 + (this.slug?.hashCode() ?: 0)) * 31
        val obj = this.tags
        val hashCode3 = ((hashCode2 + (obj?.hashCode() ?: 0)) * 31 + (this.title?.hashCode() ?: 0)) * 31
        val str2 = this.translationId
        val hashCode4 = (hashCode3 + (str2?.hashCode() ?: 0)) * 31
        val str3 = this.type
        return hashCode4 + (str3?.hashCode() ?: 0)
    }

    /**
     * Prints all fourteen properties in declaration order, embedding the nested fields object's
     * own toString output.
     */
    override fun toString(): String {
        val sb = StringBuilder("ForgeSubscriptionItem(contentDate=")
        sb.append(this.contentDate)
        sb.append(", createdBy=")
        sb.append(this.createdBy)
        sb.append(", entityCode=")
        sb.append(this.entityCode)
        sb.append(", entityId=")
        sb.append(this.entityId)
        sb.append(", featured=")
        sb.append(this.featured)
        sb.append(", fields=")
        sb.append(this.fields)
        sb.append(", lastUpdatedBy=")
        sb.append(this.lastUpdatedBy)
        sb.append(", lastUpdatedDate=")
        sb.append(this.lastUpdatedDate)
        sb.append(", selfUrl=")
        sb.append(this.selfUrl)
        sb.append(", slug=")
        sb.append(this.slug)
        sb.append(", tags=")
        sb.append(this.tags)
        sb.append(", title=")
        sb.append(this.title)
        sb.append(", translationId=")
        sb.append(this.translationId)
        sb.append(", type=")
        sb.append(this.type)
        sb.append(')')
        return sb.toString()
    }
}
