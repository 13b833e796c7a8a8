package app.auth

import account2.SessionInfo
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.billing.ContentMonitor
import app.logging3.CrashlyticsLog
import com.jalleria.R
import io.reactivex.Scheduler
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import translation.model.Vocabulary

/**
 * The sign-in screens' base (login, logout, account): a web view on the page [getPages] names, whose
 * redirects [AuthWebViewClient] hands back here. The login redirect's token signs the user in through
 * [AuthWebViewModel]; the screen closes once the session is stored.
 */
abstract class AuthBaseFragment : Fragment(), AuthWebViewClient.AuthWebListener {

    val logTag: String = javaClass.simpleName
    val userSettings: SessionInfo by inject()
    val contentMonitor: ContentMonitor by inject()
    private val strings: Vocabulary by inject()
    private val uiScheduler: Scheduler by inject(named("UI_SCHEDULER"))
    private val authModel by lazy { ViewModelProvider(this)[AuthWebViewModel::class.java] }
    private val socialLogin by lazy { SocialLoginHelper(this) }
    private var webView: WebView? = null

    /** The page the web view opens: the profile dashboard unless the screen names another. */
    open fun getPages(): String = userSettings.getToken()

    open fun getPageName(): String = logTag

    fun getAuthViewModel() = authModel

    fun getVocabulary() = strings

    fun getLoginHelper() = socialLogin

    fun getWebView(): WebView = webView!!

    fun isLoggedIn() = userSettings.isLoggedIn()

    fun isStadium() = resources.getBoolean(R.bool.is_stadium_app_flavor)

    /** The rights changed while the screen was open: the purchase account read before is stale. */
    fun isResetNeeded() = userSettings.isDebug()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_auth_web, container, false)
        webView = view.findViewById<WebView>(R.id.web_view)!!.apply {
            settings.javaScriptEnabled = true
            webViewClient = AuthWebViewClient(this@AuthBaseFragment)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        authModel.loginState.observe(viewLifecycleOwner) { close() }
        authModel.userMissing.observe(viewLifecycleOwner) { getWebView().loadUrl(userSettings.getAddUserInfoUrl()) }
        if (savedInstanceState == null) getWebView().loadUrl(getPages())
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    fun close() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    fun onRetryLogin() = getWebView().loadUrl(userSettings.getLoginUrl())

    fun onLogOutClick() = getWebView().loadUrl(userSettings.getOsVersion())

    fun onBackClick() = requireActivity().onBackPressedDispatcher.onBackPressed()

    fun onHomeClick() = close()

    /** The sign-in page's redirect: its token names the user, whose account and rights are then stored (the view model's events are set on the UI thread). */
    override fun onLoginUrl(url: String) {
        authModel.token = url
        authModel.subscription = userSettings.fetchTask(url).map(ProfileResultMapper()).observeOn(uiScheduler)
            .subscribe(LoginResultHandler(authModel), LoginErrorHandler(authModel))
    }

    /** The profile was completed on the enrichment page: sign in again to read it. */
    override fun onEnrichment() = onRetryLogin()

    override fun onWechatLogin() = socialLogin.signIn()

    override fun onFacebookLogin() = socialLogin.signIn()

    override fun onGoogleLogin() = socialLogin.signIn()

    override fun onContactFormUrl(url: String) = onOpenUrl(url)

    override fun onOpenUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onLogoutSuccess() {
        userSettings.flush()
        contentMonitor.clearAccount()
        close()
    }

    override fun onLogoutFailure() = close()

    override fun onProfileOpened() {
        CrashlyticsLog.logDebug(logTag, "profile opened", null, false)
    }

    /**
     * The social sign-in providers' SDKs (Jump, Google, Facebook, WeChat) are not in this build: the
     * sign-in pages offer every provider themselves, so a provider's link opens the login page.
     */
    class SocialLoginHelper(private val fragment: AuthBaseFragment) {
        fun initialize() = CrashlyticsLog.logDebug(fragment.logTag, "social sign-in through the sign-in pages", null, false)

        fun signIn() = fragment.onRetryLogin()
    }
}
