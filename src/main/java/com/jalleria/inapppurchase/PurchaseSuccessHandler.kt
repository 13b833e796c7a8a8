/*
 * Handles a completed purchase by logging it and then publishing it as Success on the view model's
 * resource. The value posted is a fresh PurchaseEntity built from the account name, subscription
 * name and price. Any other constructor parameters take their defaults.
 */
package com.jalleria.inapppurchase

import com.jalleria.core.repositories.subscription.PurchaseEntity
import app.logging3.CrashlyticsLog

class PurchaseSuccessHandler(private val viewModel: PurchaseViewModel) : (PurchaseEntity) -> Unit {

    override fun invoke(purchase: PurchaseEntity) {
        with(viewModel) {
            CrashlyticsLog.logDebug(tag, "$tag $purchase")
            resource.post(
                PurchaseState.Success(
                    PurchaseEntity(
                        accountName = purchase.accountName,
                        subscriptionName = purchase.subscriptionName,
                        subscriptionPrice = purchase.subscriptionPrice
                    )
                )
            )
        }
    }
}
