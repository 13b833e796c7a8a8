/*
 * On failure, logs the error message under the view model's tag and posts ErrorState to its
 * resource.
 */
package com.jalleria.inapppurchase

import app.logging3.CrashlyticsLog

class PurchaseErrorHandler(private val viewModel: PurchaseViewModel) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        with(viewModel) {
            CrashlyticsLog.logDebug(tag, "$tag ${error.message}")
            resource.post(PurchaseState.ErrorState())
        }
    }
}
