/*
 * Publishes each received token string to the view model's tokenState event.
 */
package app.auth

class TokenConsumer(private val viewModel: WechatSigninViewModel) : (String) -> Unit {
    override fun invoke(token: String) {
        viewModel.tokenState.value = token
    }
}
