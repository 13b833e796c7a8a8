/*
 * Carries a subscription purchase as three nullable strings: account, subscription name and price.
 * Parcel support writes the three strings in one fixed order, and CREATOR reads them back in the
 * same order.
 */
package com.jalleria.core.repositories.subscription

import android.os.Parcel
import android.os.Parcelable

class PurchaseEntity (
    val accountName: String?,
    val subscriptionName: String?,
    val subscriptionPrice: String?
) : Parcelable {

    /**
     * Builds an entity whose three fields are all null.
     */
    constructor() : this(null, null, null)

    override fun toString(): String {
        return "PurchaseEntity(accountName=$accountName, subscriptionName=$subscriptionName, subscriptionPrice=$subscriptionPrice)"
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is PurchaseEntity) return false

        // The is check above already ruled out null, so the !! below cannot throw.
        val that = o as PurchaseEntity?

        if (accountName != that!!.accountName) return false
        if (subscriptionName != that.subscriptionName) return false
        return if (subscriptionPrice != that.subscriptionPrice) false else true
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so an all-null entity hashes to 0.
        var result = if (accountName != null) accountName.hashCode() else 0
        result = 31 * result + if (subscriptionName != null) subscriptionName.hashCode() else 0
        result = 31 * result + if (subscriptionPrice != null) subscriptionPrice.hashCode() else 0
        return result
    }

    /**
     * This write order must match the read order in createFromParcel. The flags argument is not
     * used.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.accountName)
        parcel.writeString(this.subscriptionName)
        parcel.writeString(this.subscriptionPrice)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseEntity> = object : Parcelable.Creator<PurchaseEntity> {
            override fun createFromParcel(`in`: Parcel): PurchaseEntity {
                // Kotlin evaluates arguments left to right, so the three reads fill accountName,
                // subscriptionName and subscriptionPrice in the order they were written.
                return PurchaseEntity(`in`.readString(), `in`.readString(), `in`.readString())
            }

            override fun newArray(size: Int): Array<PurchaseEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
