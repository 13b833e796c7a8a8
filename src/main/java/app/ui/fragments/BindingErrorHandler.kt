package app.ui.fragments

import app.logging3.CrashlyticsLog

/**
 * Logs that Live Audio won't open because the subscription check failed.
 */
object BindingErrorHandler : (Throwable) -> Unit {

    /**
     * The exception is not passed on. Only a fixed debug message is logged.
     */
    override fun invoke(e: Throwable) {
        CrashlyticsLog.logDebug("LiveAudio", "Won't open Live Audio, exception", null, false)
    }
}
