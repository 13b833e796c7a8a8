/*
 * Error path for sign-in: logs the message, flushes the session, then posts true to loginState.
 */
package app.auth

import app.logging3.CrashlyticsLog

class SignInErrorHandler(private val viewModel: AuthWebViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        CrashlyticsLog.logError("AuthWebViewModel", error.message.toString())
        viewModel.getAuthService().flush()
        viewModel.loginState.setValue(true)
    }
}
