package app.wechat

import io.reactivex.Single

/** The WeChat service's text for a referral code (WechatShareRepository); the WeChat sign-in's view model holds it. */
interface ShareTextSource {
    fun fetchShareText(referralCode: String): Single<String>
}
