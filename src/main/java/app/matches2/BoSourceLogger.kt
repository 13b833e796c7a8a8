/*
 * Logs the origin of each BO adapter extra it receives to Crashlytics as a debug entry tagged
 * "DIVA".
 */
package app.matches2

import app.logging3.CrashlyticsLog
import com.renrovo.divaboadapter.BoAdapterExtra

internal object BoSourceLogger : Function1<BoAdapterExtra, Unit> {
    override fun invoke(p1: BoAdapterExtra) {
        CrashlyticsLog.logDebug(
            "DIVA",
            "BO source origin: ${p1.origin}",
            null,
            false
        )
    }
}
