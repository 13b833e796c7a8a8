/*
 * Holds the seven values Gson reads from a "fields" JSON object, compared, hashed and printed by
 * value. Gson fills the vals by reflection and leaves null for absent keys; the private ones are
 * reachable only through equals, hashCode and toString.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

class ForgeSubscriptionFields {
    @SerializedName("bestFare")
    val bestFare: Boolean? = null

    @SerializedName("description")
    private val description: String? = null

    @SerializedName("easyPrice")
    private val easyPrice: String? = null

    @SerializedName("headline")
    val headline: String? = null

    @SerializedName("price")
    private val price: String? = null

    @SerializedName("providerId")
    val providerId: String? = null

    @SerializedName("subHeading")
    val subHeading: String? = null

    /**
     * Two instances are equal only when all seven fields match, private ones included, with null
     * equal only to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForgeSubscriptionFields) return false
        if (this.bestFare != other.bestFare) return false
        if (this.description != other.description) return false
        if (this.easyPrice != other.easyPrice) return false
        if (this.headline != other.headline) return false
        if (this.price != other.price) return false
        if (this.providerId != other.providerId) return false
        return this.subHeading == other.subHeading
    }

    /**
     * Folds each field's hash into a running value times 31 in declaration order, with null
     * counting as 0. For example, when only subHeading is set, every earlier term stays 0 and the
     * result is just subHeading.hashCode().
     */
    override fun hashCode(): Int {
        var hashCode = this.bestFare?.hashCode() ?: 0
        hashCode = hashCode * 31 + (this.description?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (this.easyPrice?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (this.headline?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (this.price?.hashCode() ?: 0)
        val str = this.providerId
        val hashCode2 = (hashCode * 31 + (str?.hashCode() ?: 0)) * 31
        val str2 = this.subHeading
        return hashCode2 + (str2?.hashCode() ?: 0)
    }

    /**
     * Prints every field, private ones too, with absent values shown as the text null.
     */
    override fun toString(): String {
        val sb = StringBuilder("ForgeSubscriptionFields(bestFare=")
        sb.append(this.bestFare)
        sb.append(", description=")
        sb.append(this.description)
        sb.append(", easyPrice=")
        sb.append(this.easyPrice)
        sb.append(", headline=")
        sb.append(this.headline)
        sb.append(", price=")
        sb.append(this.price)
        sb.append(", providerId=")
        sb.append(this.providerId)
        sb.append(", subHeading=")
        sb.append(this.subHeading)
        sb.append(')')
        return sb.toString()
    }
}
