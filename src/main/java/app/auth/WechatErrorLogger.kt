/*
 * Logs an error's localized message under the WechatSigninViewModel tag and does nothing else.
 */
package app.auth

import app.logging3.CrashlyticsLog

class WechatErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        CrashlyticsLog.logError("WechatSigninViewModel", error.localizedMessage.toString())
    }
}
