/*
 * Handles a failure by logging a debug line under the view model's tag and posting ErrorState to
 * its resource.
 */
package com.jalleria.inapppurchase

import app.logging3.CrashlyticsLog

class PurchaseErrorLogger(private val viewModel: PurchaseViewModel) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        with(viewModel) {
            CrashlyticsLog.logDebug(tag, "$tag Error {" + error + ".message} }")
            resource.post(PurchaseState.ErrorState())
        }
    }
}
