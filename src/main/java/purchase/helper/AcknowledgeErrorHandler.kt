/*
 * Logs a fixed debug line, tagged with the helper's class name, when acknowledgement fails; the
 * throwable is not passed to the log.
 */
package purchase.helper

import app.logging3.CrashlyticsLog

class AcknowledgeErrorHandler(
    private val helper: PurchaseHelper,
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        CrashlyticsLog.logDebug(helper::class.java.simpleName, "AcknowledgePurchase result - error", null, false)
    }
}
