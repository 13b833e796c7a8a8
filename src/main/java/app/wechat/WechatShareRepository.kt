/*
 * Fetches share text for a referral code from the remote service, passing a token read from string
 * resources. It emits an empty string when the response has no content or no text.
 */
package app.wechat

import app.sharing.ShareResult
import app.telemetry.ResourceProvider
import app.wechatapi.WechatService

class WechatShareRepository(
    private val wechatService: WechatService,
    private val resourceProvider: ResourceProvider
) : ShareTextSource {

    override fun fetchShareText(referralCode: String): io.reactivex.Single<String> =
        wechatService.fetch(
                referralCode,
                resourceProvider.getString(R.string.wechat_api_token)
            ).map {
            it.content?.text ?: ""
        }
}
