/*
 * Error handler for the teams loads, passing the throwable's message to logDebug under the
 * TeamsViewModel tag; a null message becomes the text null.
 */
package app.errors

import app.logging3.CrashlyticsLog

class TeamsErrorLogger : (Throwable) -> Unit {
    override fun invoke(response: Throwable) {
        CrashlyticsLog.logDebug("TeamsViewModel", response.message.toString())
    }

    companion object {
        val instance = TeamsErrorLogger()
    }
}
