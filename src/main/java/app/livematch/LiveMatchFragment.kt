/*
 * Shows a live-match web page whose URL and match and team slugs come from the fragment arguments,
 * sending one header built from string resources. A custom WebViewClient pads each finished page
 * and hands every tapped link elsewhere. Links go to the deep-link handler, to openMvpUrl, to the
 * in-app WebNavigator or to the external navigator. openMvpUrl may park a link in pendingSignIn,
 * which a session observer retries later.
 */
package app.livematch

import account2.SessionInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBinding
import app.config2.ConfigProvider
import app.deeplink2.VideoPlayerControls as DeepLinkHandler
import helpers.ArgsHelper
import app.locale.LocaleManager
import app.locale.matchUrl
import app.peltavio.binding.WebContentBinding
import app.navigation4.BaseContentView as BaseNavigator
import app.navigation4.FlowViewModel as NavigationHost
import app.screen.Screen
import app.telemetry.CalendarSettings as ExternalNavigator
import app.telemetry.ResourceProvider
import app.navigation3.Route as TrackingScreen
import app.ui.fragments.BaseFragment2
import app.ui.pxToDp
import app.webnav.WebNavigator
import com.google.android.gms.internal.pal.NavHostLookup
import com.galvimex.coreui.views.TintedProgressBarNoPad
import androidx.lifecycle.Observer
import com.jalleria.R
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class LiveMatchFragment : BaseFragment2() {

    private val analyticsProvider: SessionInfo by inject()
    private val linkSettingsProvider: ConfigProvider by inject()
    private val resourceProvider: ResourceProvider by inject()
    private val deepLinkHandlerProvider: DeepLinkHandler by inject()
    private val externalNavigatorProvider: ExternalNavigator by inject()
    private val uriMatcherProvider: LocaleManager by inject()

    /**
     * Arguments are read lazily on first access; requireArguments throws if the fragment has none,
     * while a missing key just yields null.
     */
    private val matchSlug: String? by lazy { requireArguments().getString("match_slug") }

    private val teamSlug: String? by lazy { requireArguments().getString("team_slug") }

    override val url: String? by lazy { requireArguments().getString("live_url") }

    /**
     * Null slugs become empty segments, e.g. team "ajax" with no match slug gives
     * "livematches/ajax/".
     */
    private val screenInfo: TrackingScreen.ScreenInfo by lazy {
        TrackingScreen.ScreenInfo("livematches/${teamSlug ?: ""}/${matchSlug ?: ""}")
    }

    override val webView: WebView
        get() = (binding!! as WebContentBinding).webView

    override val progressBar: TintedProgressBarNoPad
        get() = (binding!! as WebContentBinding).progress

    override val headers: Map<String, String>
        get() {
            val name = resourceProvider.getString(R.string.http_header_api_name)
            val value = resourceProvider.getString(R.string.http_header_api_version)
            return mapOf(name to value)
        }

    /**
     * Holds the MVP screen to reopen once isMuted() returns true; only the direct-open branch of
     * openMvpUrl clears it.
     */
    private var pendingSignIn: Screen.MvpScreen? = null

    // Resumes a pending MVP link once the session state changes
    private val sessionListener = Observer<Any?> {
        // The emitted value is ignored; the retry runs only when a link is parked and isMuted() is
        // now true, and that call clears pendingSignIn so it runs once.
        val pending = pendingSignIn
        if (pending != null && analyticsProvider.isMuted()) {
            openMvpUrl(pending.matchSlug)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val binding = inflater.inflate(R.layout.webcontent, container, false)
        return WebContentBinding.bind(binding)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!! as WebContentBinding).webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The callback can arrive after the fragment is detached, when resources and
                // requireContext would throw, so the injection is skipped.
                if (isAdded) {
                    val webView = (binding!! as WebContentBinding).webView
                    val dimension = resources.getDimension(R.dimen.safe_bottom)
                    // The safe_bottom dimension is converted from pixels to dp and truncated, then
                    // injected as a CSS px bottom margin along with a white background.
                    val dpiSafeBottomHeight = requireContext().pxToDp(dimension).toInt()
                    webView.loadUrl("javascript:(function(){ document.body.style.marginBottom=\"${dpiSafeBottomHeight}px\";document.body.style.background = \"#FFFFFF\"; void 0})()")
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Checks run in order and the first match wins, so a locale-matched URL containing
                // "mvp" still goes to the deep-link handler.
                val uri = uriMatcherProvider.matchUrl(url)
                if (uri != null) {
                    deepLinkHandlerProvider.setSource(uri)
                } else if (url.contains("mvp", true)) {
                    openMvpUrl(url)
                } else if (url.startsWith(linkSettingsProvider.settings.internalUrl) ||
                    url.startsWith(linkSettingsProvider.settings.internalAltUrl) ||
                    (url.contains("club.example") && !url.contains("store.club.example"))) {
                    // Own pages stay inside the app
                    val host = NavHostLookup.navHostFragment(this@LiveMatchFragment)
                    // A fresh WebNavigator is taken from Koin on each tap and attached to the
                    // NavigationHost found from the nav host fragment before openUrl.
                    val navigator = get<WebNavigator>()
                    (navigator as BaseNavigator).attach(ArgsHelper.find(host, NavigationHost::class.java))
                    navigator.openUrl(url)
                } else {
                    externalNavigatorProvider.open(url)
                }
                // Always true, so the WebView itself never loads a tapped link.
                return true
            }
        }
    }

    fun openMvpUrl(url: String) {
        if (analyticsProvider.isMuted()) {
            val host = NavHostLookup.navHostFragment(this)
            val navigator = get<WebNavigator>()
            (navigator as BaseNavigator).attach(ArgsHelper.find(host, NavigationHost::class.java))
            navigator.openUrl(url)
            pendingSignIn = null
        } else {
            // The link is parked before login opens so the observer can reopen it; a second call
            // overwrites any earlier parked link.
            pendingSignIn = Screen.MvpScreen(url)
            val host = NavHostLookup.navHostFragment(this)
            val navigator = get<WebNavigator>()
            (navigator as BaseNavigator).attach(ArgsHelper.find(host, NavigationHost::class.java))
            navigator.openLogin()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // observeForever is not tied to a lifecycle, so the matching removeObserver in onDestroy
        // is what stops callbacks to this fragment.
        analyticsProvider.scheduler.observeForever(sessionListener)
    }

    override fun onResume() {
        super.onResume()
        accountService.trackScreen(requireActivity(), screenInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        analyticsProvider.scheduler.removeObserver(sessionListener)
    }

}
