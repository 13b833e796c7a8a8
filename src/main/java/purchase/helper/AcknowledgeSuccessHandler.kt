/*
 * Logs a fixed debug line, tagged with the helper's class name, when the acknowledgement result
 * arrives.
 */
package purchase.helper

import app.logging3.CrashlyticsLog

class AcknowledgeSuccessHandler(
    private val helper: PurchaseHelper,
) : (Boolean) -> Unit {

    /**
     * Runs for true and false alike, so it marks completion rather than success.
     */
    override fun invoke(it: Boolean) {
        CrashlyticsLog.logDebug(helper::class.java.simpleName, "AcknowledgePurchase result - success: it", null, false)
    }

}
