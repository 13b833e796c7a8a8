/*
 * Writes tagged lines to the Crashlytics log only when isDebug is true; log forwards its report
 * flag as isDebug, and logInfo does nothing.
 */
package app.logging3

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsLog {
    val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    fun logDebug(tag: String, message: String, error: Throwable? = null, isDebug: Boolean = false) {
        if (isDebug) {
            // For tag T, message m and no error this gives D/T: m; an error's text is appended
            // with no separator.
            val log = "D/$tag: $message${error?.toString() ?: ""}"
            crashlytics.log(log)
        }
    }

    fun logError(tag: String, message: String, error: Throwable? = null, isDebug: Boolean = false) {
        if (isDebug) {
            val log = "E/$tag: $message${error?.toString() ?: ""}"
            crashlytics.log(log)
        }
    }

    /** The name other callers use for logDebug. */
    fun log(tag: String, message: String, error: Throwable? = null, report: Boolean = false) =
        logDebug(tag, message, error, report)

    fun logInfo(tag: String, message: String) {
        // Intentionally does nothing.
    }
}
