/*
 * Holds one subscription entry read by Gson, exposing only reference publicly; prices, group name
 * and title are private and visible only through equals, hashCode and toString.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

class MppSubscriptionItem {
    /**
     * The JSON key is "prices", but toString labels this value subscriptionPrices.
     */
    @SerializedName("prices")
    private val subscriptionPrices: List<Any?>? = null

    @SerializedName("reference")
    val reference: String? = null

    @SerializedName("subscriptionGroupName")
    private val subscriptionGroupName: String? = null

    @SerializedName("subscriptionTitle")
    private val subscriptionTitle: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MppSubscriptionItem) return false
        if (this.subscriptionPrices != other.subscriptionPrices) return false
        if (this.reference != other.reference) return false
        if (this.subscriptionGroupName != other.subscriptionGroupName) return false
        return this.subscriptionTitle == other.subscriptionTitle
    }

    /**
     * Folds the four hashes times 31 in declaration order, with null as 0. With only reference
     * set, the result is reference.hashCode() times 961, because the two later null fields each
     * add one multiplication by 31.
     */
    override fun hashCode(): Int {
        val hashCode = ((((this.subscriptionPrices?.hashCode() ?: 0) * 31) + (this.reference?.hashCode()
            ?: 0)) * 31) + (this.subscriptionGroupName?.hashCode() ?: 0)
        val str = this.subscriptionTitle
        return (hashCode * 31) + (str?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val sb = StringBuilder("MppSubscriptionItem(subscriptionPrices=")
        sb.append(this.subscriptionPrices)
        sb.append(", reference=")
        sb.append(this.reference)
        sb.append(", subscriptionGroupName=")
        sb.append(this.subscriptionGroupName)
        sb.append(", subscriptionTitle=")
        sb.append(this.subscriptionTitle)
        sb.append(')')
        return sb.toString()
    }
}
