/*
 * Routes each URL the WebView tries to load either to an AuthWebListener callback or back to the
 * WebView, matching it against domains from SessionInfo and ConfigProvider. Both are injected
 * lazily, so they resolve on first use. HTTP auth challenges from those same domains are answered
 * with values from the session.
 */
package app.auth

import android.net.Uri
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config2.ConfigProvider
import account2.SessionInfo
import app.logging3.CrashlyticsLog
import app.telemetry.appendQueryParameterIfAbsent
import app.telemetry.withAppView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthWebViewClient(private val listener: AuthWebListener) : WebViewClient(), KoinComponent {

    private val authServiceLazy: Lazy<SessionInfo> = inject()
    private val configLazy: Lazy<ConfigProvider> = inject()

    private val authService by authServiceLazy

    /**
     * Each intercepted URL fires at most one of these callbacks; muted contact-form pages fire
     * none and are reloaded in the view.
     */
    interface AuthWebListener {
        fun onWechatLogin()
        fun onFacebookLogin()
        fun onGoogleLogin()
        fun onLoginUrl(url: String)
        fun onContactFormUrl(url: String)
        fun onLogoutSuccess()
        fun onLogoutFailure()
        fun onOpenUrl(url: String)
        fun onProfileOpened()
        fun onEnrichment()
    }

    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
        if (isKnownHost(host)) {
            // HttpAuthHandler.proceed takes a username and then a password, here the session's
            // campaign and locale values.
            handler.proceed(authService.getCampaign(), authService.getLocale())
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    /**
     * Parses the five domains, drops any whose host is null, then compares hosts ignoring case, so
     * a host differing only in letter case still matches.
     */
    private fun isKnownHost(host: String): Boolean {
        val config = configLazy.value.get()
        return listOf(
            authService.urlLoginDomain.toString(),
            authService.urlEnrichmentDomain.toString(),
            authService.urlUs24ProfileDomain.toString(),
            config.primaryDomain.toString(),
            config.secondaryDomain.toString()
        ).mapNotNull { Uri.parse(it).host }
            .any { it.equals(host, ignoreCase = true) }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        CrashlyticsLog.logDebug("BaseWebViewClient", "url: $url", null, false)
        val parsedUrl = Uri.parse(url)
        // The first matching branch wins: a URL on the login domain that also contains "google"
        // goes to onLoginUrl, not onGoogleLogin.
        when {
            url.startsWith(authService.urlLoginDomain) -> {
                listener.onLoginUrl(url)
            }

            url.startsWith(authService.urlEnrichmentDomain) -> {
                listener.onEnrichment()
            }

            url.contains("google") -> {
                listener.onGoogleLogin()
            }

            // Exact equality, so the profile URL with any extra path or query falls through to
            // later branches.
            url == authService.urlUs24ProfileDomain -> {
                listener.onProfileOpened()
            }

            // Android's Uri throws on getQueryParameter for opaque URIs, hence the isHierarchical
            // check first.
            parsedUrl.isHierarchical && parsedUrl.getQueryParameter("logout") != null -> {
                // Only "ok", in any letter case, counts as success; any other value, including an
                // empty one, reports failure.
                when (parsedUrl.getQueryParameter("logout").equals("ok", true)) {
                    true -> {
                        listener.onLogoutSuccess()
                    }

                    else -> {
                        listener.onLogoutFailure()
                    }
                }
            }

            url.contains("facebook") -> {
                listener.onFacebookLogin()
            }

            url.contains("wechat") -> {
                listener.onWechatLogin()
            }

            // Returning false lets the WebView load the page itself, as it also does for
            // non-contact-form pages below.
            url.contains("apple") -> return false
            // Only contact-form pages on the configured domains are intercepted
            url.startsWith(configLazy.value.get().primaryDomain) || url.startsWith(configLazy.value.get().secondaryDomain) -> {
                when (url.contains("contact-form") || url.contains("richiesta-informazioni")) {
                    true -> {
                        when {
                            // When muted, the page is reloaded in place with an actk parameter,
                            // added only if absent, instead of notifying the listener.
                            authService.isMuted ->
                                view.loadUrl(parsedUrl.appendQueryParameterIfAbsent("actk", authService.lineItem).withAppView().toString())

                            else ->
                                listener.onContactFormUrl(url)
                        }

                        return true
                    }

                    else -> return false
                }
            }

            else -> {
                listener.onOpenUrl(url)
            }
        }
        return true
    }

}
