/*
 * Acts on a mapper's pair: true submits the user, false raises userMissing. The cast relies on
 * true only ever pairing with a UserEntity.
 */
package app.auth

import app.user.SessionEvent
import app.user.UserEntity

class LoginResultHandler(private val viewModel: AuthWebViewModel) : (Pair<Boolean, SessionEvent>) -> Unit {
    override fun invoke(result: Pair<Boolean, SessionEvent>) {
        when (result.first) {
            true -> viewModel.submitUser(result.second as UserEntity)
            else -> viewModel.userMissing.setValue(true)
        }
    }
}
