/*
 * Acts on a mapper's pair: true submits the user as a UserEntity, while false flushes the session
 * and posts true to loginState instead of raising userMissing.
 */
package app.auth

import app.user.SessionEvent
import app.user.UserEntity

class LogoutResultHandler(private val viewModel: AuthWebViewModel) : (Pair<Boolean, SessionEvent>) -> Unit {
    override fun invoke(result: Pair<Boolean, SessionEvent>) {
        when (result.first) {
            true -> viewModel.submitUser(result.second as UserEntity)
            else -> viewModel.getAuthService().flush().also {
                viewModel.loginState.setValue(true)
            }
        }
    }
}
