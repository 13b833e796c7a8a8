package com.jalleria.inapppurchase

import com.jalleria.core.repositories.subscription.PurchaseEntity
import app.logging3.CrashlyticsLog

class PurchaseSuccessHandler(private val viewModel: InAppPurchaseViewModel) : (PurchaseEntity) -> Unit {

    override fun invoke(purchase: PurchaseEntity) {
        with(viewModel) {
            CrashlyticsLog.logDebugDisabled(tag, "$tag $purchase")
            // Success gets a fresh entity built from only the three fields the success screen
            // reads: account name, subscription name and price.
            state.emit(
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
