/*
 * Holds one subscription option for display; isSelected is mutable but still counted in equals and
 * hashCode.
 */
package ui.model

import com.android.billingclient.api.ProductDetails

data class SubscriptionItemUiModel(
    val id: String,
    val title: String,
    val price: String,
    val subtitle: String?,
    var isSelected: Boolean,
    val isSuggested: Boolean,
    val productDetails: ProductDetails?
)
