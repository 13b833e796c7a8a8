/*
 * Gson body pairing a token with application, package and Google Play subscription identifiers;
 * only the middle two may be null.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

data class ReceiptRequest(
    @SerializedName("applicationIdentifier")
    val applicationIdentifier: String,
    @SerializedName("googlePlaySubscriptionId")
    val googlePlaySubscriptionId: String?,
    @SerializedName("packageName")
    val packageName: String?,
    @SerializedName("token")
    val token: String
)
