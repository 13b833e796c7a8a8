/*
 * Logs any config fetch error, with its message, under the ConfigRepository tag.
 */
package api

import app.logging3.CrashlyticsLog

internal object LogErrorFunction : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        CrashlyticsLog.logError("ConfigRepository", "error fetching remote config ${error.message}", error, true)
    }
}
