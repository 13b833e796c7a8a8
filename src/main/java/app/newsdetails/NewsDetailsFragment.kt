/*
 * Hosts a story's web page under a header that collapses as the page scrolls, with
 * pull-to-refresh. createViewBinding builds the binding by hand, then onViewCreated wires the
 * buttons, the scroll-driven header, the web view client and the view model's live data. Scrolling
 * the web view shifts the header and darkens the top frame, and tapped links go to a deep link, an
 * external viewer, an outside opener or the in-app player flow. onDestroyView disposes the scroll
 * subscription and destroys the web view while the binding can still be read.
 */
package app.newsdetails

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.dispatch3.ClickDispatcher as ActionClickListener
import app.clicks.DispatchObserver
import app.clicks.LiveDataObserver
import app.config2.ConfigProvider
import app.control.PlayerControl
import app.databinding2.NewsDetailBinding
import app.deeplink2.VideoPlayerControls
import androidx.core.graphics.ColorUtils
import androidx.navigation.fragment.findNavController
import app.locale.LocaleManager
import app.locale.matchUrl
import app.livedata.addTopInsetsPadding
import extensions.applyInsetsPadding
import app.livedata.applyRefreshColors
import app.listeners.ClickDispatcher
import app.presenter.ViewContract as LoadingHost
import app.navigation4.FlowViewModel
import app.navigation3.NamedRoute
import app.navigation3.Route
import app.news3.SwitchObserver
import home.video.ObserverDispatcher
import app.newsdetails.ObserverDispatcher as RefreshStateObserver
import com.jakewharton.rxbinding3.view.scrollChangeEvents
import app.telemetry.CalendarSettings
import app.telemetry.ResourceProvider
import app.telemetry.withAppView
import app.ui.dpToPx
import app.ui.fragments.BaseBindingFragment
import app.ui.pxToDp
import com.jalleria.R
import com.google.android.gms.internal.pal.NavHostLookup
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.news.deatils.NewsDetailsHeaderContainer
import com.galvimex.coreui.views.JuventusSwipeRefreshLayout
import com.galvimex.coreui.views.VideoWebView
import io.reactivex.disposables.Disposable
import translation.model.Vocabulary
import org.koin.android.ext.android.getKoin

class NewsDetailsFragment : BaseBindingFragment<NewsDetailBinding>() {

    /**
     * Read once, on first access. The arguments must hold a serializable StoryEntity under
     * "story", or requireArguments or the cast throws.
     */
    val story: StoryEntity by lazy {
        requireArguments().getSerializable("story") as StoryEntity
    }

    val detailsRepository: ResourceProvider by lazy { getKoin().get<ResourceProvider>() }
    private val linkRouter: VideoPlayerControls by lazy { getKoin().get<VideoPlayerControls>() }
    private val remoteConfig: ConfigProvider by lazy { getKoin().get<ConfigProvider>() }
    private val urlNavigator: CalendarSettings by lazy { getKoin().get<CalendarSettings>() }
    private val deepLinkResolver: LocaleManager by lazy { getKoin().get<LocaleManager>() }

    private val localizer: Vocabulary by lazy { getKoin().get<Vocabulary>() }
    companion object {
        private const val DEFAULT_OFFSET = 0
    }

    /** Non-null only while the view exists; the lambda groups read it too. */
    val binding: NewsDetailBinding
        get() = viewBinding!!

    lateinit var viewModel: StoryViewModel
    var pendingUrl = ""
    private var topInset = 0
    private var scrollDisposable: Disposable? = null

    /**
     * Back handling for the web view. Leaving fullscreen or going back in its history consumes the
     * event and returns true. Only when neither applies does it return false, so the caller
     * handles the back press.
     */
    override fun isInAppPurchaseFailure(): Boolean {
        with(binding.videoView) {
            when {
                fullscreen -> {
                    exitFullscreen()
                    return true
                }
                canGoBack() -> {
                    goBack()
                    return true
                }
                else -> return false
            }
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): NewsDetailBinding {
        val root = inflater.inflate(R.layout.fragment_news_details, container, false)
        // Every child is required; the id of the first missing one is reported
        var missingId = R.id.constraint_layout
        val constraintLayout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.constraint_layout)
        if (constraintLayout != null) {
            val swipeRefreshLayout = root as JuventusSwipeRefreshLayout
            missingId = R.id.header_container
            val headerContainer = ViewBindings.findChildViewById<NewsDetailsHeaderContainer>(root, R.id.header_container)
            if (headerContainer != null) {
                missingId = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById<FrameLayout>(root, R.id.toolbar)
                if (toolbar != null) {
                    missingId = R.id.web_view
                    val webView = ViewBindings.findChildViewById<VideoWebView>(root, R.id.web_view)
                    if (webView != null) {
                        missingId = R.id.web_view_overlay
                        val webViewOverlay = ViewBindings.findChildViewById<View>(root, R.id.web_view_overlay)
                        if (webViewOverlay != null) {
                            return NewsDetailBinding(
                                    swipeRefreshLayout,
                                    constraintLayout,
                                    swipeRefreshLayout,
                                    headerContainer,
                                    toolbar,
                                    webView,
                                    webViewOverlay
                            )
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and missingId then holds that lookup's id. For
        // example, a layout lacking web_view reports web_view, and the later ids are never
        // checked.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Disposing first stops scroll events from reaching the subscriber during teardown, since
        // that subscriber reads binding.
        scrollDisposable?.dispose()
        scrollDisposable = null
        // The web view is destroyed before super.onDestroyView, while binding is still non-null.
        binding.videoView.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding.videoView.onPause()
    }

    override fun onResume() {
        // Screen tracking runs on every resume, keyed by the story slug. It uses the stadium route
        // in compact layout and the regular article route otherwise.
        val route = if (isCompactLayout()) {
            NamedRoute.StadiumNewsArticleRoute(story.slug)
        } else {
            Route.NewsArticleRoute(story.slug)
        }
        analytics.trackScreen(requireActivity(), route)
        super.onResume()
        binding.videoView.onResume()
        (context as? LoadingHost)?.hideLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (context as? LoadingHost)?.hideLoading()
        // JavaScript is needed for the margin scripts injected in onPageFinished.
        binding.videoView.settings.javaScriptEnabled = true

        val backButton = view.requireViewById<View>(R.id.back_btn)
        val share = view.findViewById<ImageView>(R.id.search_btn)
        val menuButton = view.requireViewById<ImageView>(R.id.menu_btn)
        val logo = view.requireViewById<ImageView>(R.id.logo)
        // The header follows the web view's vertical scroll. The subscription is kept so that
        // onDestroyView can dispose it.
        scrollDisposable = binding.videoView.scrollChangeEvents()
                .map(ScrollValueSelector)
                .subscribe {
                    val dpDeltaHeader = requireContext().dpToPx(240)
                    val dpDeltaTitle = requireContext().dpToPx(100)
                    val scrollY = it.toFloat()
                    // Maps scrollY to a value from 0 to 1: it is 0 below the 100dp mark, 1 past
                    // the 240dp mark, and linear in between. At density 2 the marks are 200px and
                    // 480px, so scrollY 340 gives (340-200)/280 = 0.5.
                    val intValue = when {
                        scrollY < dpDeltaTitle -> 0f
                        scrollY > dpDeltaHeader -> 1f
                        else -> (scrollY - dpDeltaTitle) / (dpDeltaHeader - dpDeltaTitle)
                    }
                    // A value of 0.5 gives 127 after truncation, which makes the top frame's black
                    // background about half opaque.
                    val alpha = (intValue * 0xFF).toInt()
                    binding.headerContainer.scrollTo(0, it)
                    binding.frameContainer.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, alpha))
                }
        // Get ViewModel
        viewModel = ViewModelProvider(viewModelStore, StoryViewModelFactory(this)).get(StoryViewModel::class.java)

        // Set action listeners

        val swipeRefreshLayout = view.requireViewById<JuventusSwipeRefreshLayout>(R.id.swipe_refresh)
        // Records the top system inset for the bottom-margin script and passes the insets on
        // unchanged.
        binding.rootLayout.applyInsetsPadding { _, windowInsetsCompat, _ ->
            topInset = windowInsetsCompat.systemWindowInsetTop
            windowInsetsCompat
        }

        // While the header is scrolled away, the child counts as able to scroll up.
        // Pull-to-refresh therefore starts only when the header is at its top.
        swipeRefreshLayout.canSwipeRefreshChildScrollUpCallback = {
            binding.headerContainer.scrollY > 0
        }

        view.setBackgroundColor(
                Color.WHITE
        )
        // Shared listener classes pick their action by the index argument
        backButton.setOnClickListener(ClickDispatcher(this, 8))

        // Pops back to dest_splash and keeps that destination on the stack.
        menuButton.setOnClickListener { findNavController().popBackStack(R.id.dest_splash, false) }

        // The share view comes from findViewById, so it may be null. It is shown and wired only
        // when the layout has it.
        if (share != null) {
            share.visibility = View.VISIBLE
            share.setOnClickListener(ActionClickListener(this, 8))
        }

        // WebView

        binding.videoView.webViewClient = object : VideoWebView.DefaultWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // viewModel is assigned earlier in onViewCreated, so it already exists when any
                // page finishes and content is reported.
                viewModel.contentState.showContent(Unit)
                // The web view's measured height is in pixels and goes through pxToDp before it is
                // written as the CSS top margin.
                val mJavaScript =
                        "javascript:document.body.style.marginTop=\"${
                            requireContext().pxToDp(binding.videoView.measuredHeight)
                        }px\"; void 0"// margin-top for header
                binding.videoView.evaluateJavascript(mJavaScript) {
                    // The script callback can arrive after the fragment lost its view.
                    if (viewBinding != null) {
                        binding.spacer.visibility = View.GONE

                        binding.headerContainer.scrollEnabled = false
                        // The web view takes over scrolling at the offset the header had already
                        // reached. This keeps the visible position from jumping once header
                        // scrolling is turned off.
                        val offsety = binding.headerContainer.scrollY

                        binding.videoView.scrollTo(0, offsety)
                    }
                }
                // Adds bottom space equal to the top system inset recorded by the insets callback.
                // If that callback has not run yet, the margin is 0px.
                val js = "javascript:document.body.style.marginBottom=\"${requireContext().pxToDp(topInset)}px\"; void 0"

                binding.videoView.loadUrl(js)
            }

            // Every branch returns true, so the web view never loads a tapped link itself. The
            // link goes to a deep link source, an external PDF viewer, an outside opener or the
            // in-app player flow.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val deeplink = deepLinkResolver.matchUrl(request.url.toString())
                if (deeplink != null) {
                    linkRouter.setSource(deeplink)
                } else {
                    // Only the exact suffix counts, so a PDF link followed by a query string falls
                    // through to the checks below.
                    if (request.url.toString().endsWith(".pdf")) {
                        val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(request.url.toString())
                        }
                        startActivity(browserIntent)
                    } else {
                        when {
                            // A link stays in the app if it starts with any configured website
                            // URL, or if its part before '?' contains club.example but not
                            // store.club.example. For example, a store.club.example link that
                            // matches no configured URL goes to openUrl.
                            remoteConfig.getConfig().websiteUrl.map.values.any { request.url.toString().startsWith(it) } ||
                                    (request.url.toString().substringBefore("?").contains("club.example") &&
                                            !request.url.toString().substringBefore("?").contains("store.club.example")) -> {
                            }
                            else -> {
                                urlNavigator.openUrl(request.url.toString())
                                return true
                            }
                        }
                        // The player control comes from the nav host's scope. It is attached to
                        // the nav host's FlowViewModel before the link, marked with withAppView,
                        // is passed to it.
                        val navHostFragment = NavHostLookup.navHostFragment(this@NewsDetailsFragment)
                        val playerControl = navHostFragment.getKoin().get<PlayerControl>()
                        playerControl.attach(ViewModelProvider(navHostFragment)[FlowViewModel::class.java])
                        playerControl.notifyError(request.url.withAppView().toString())
                    }
                }
                return true
            }
        }
        // ViewModel subscriptions
        val frame = binding.frameContainer
        frame.addTopInsetsPadding()
        viewModel.storyUrlData.observe(viewLifecycleOwner, DispatchObserver(this, 3))
        viewModel.headerData.observe(viewLifecycleOwner, SwitchObserver(this, 3))
        viewModel.contentState.scene.observe(viewLifecycleOwner, ObserverDispatcher(this, 3))
        // Unlike the other observers, this one is given the refresh layout itself rather than the
        // fragment.
        viewModel.contentState.swipeRefreshIsRefreshing.observe(viewLifecycleOwner, RefreshStateObserver(swipeRefreshLayout, 0))
        viewModel.contentState.errorContent.observe(viewLifecycleOwner, LiveDataObserver(this, 6))
        swipeRefreshLayout.setOnRefreshListener { viewModel.refresh(true) }

        swipeRefreshLayout.applyRefreshColors()
        backButton.contentDescription = localizer.translate("jcom_club_accessibilityBack").text
        share?.contentDescription = localizer.translate("jcom_club_accessibilityShare").text
        // The menu button's label follows the same compact-layout switch that picks the screen
        // route in onResume.
        menuButton.contentDescription = if (isCompactLayout()) localizer.translate("jcom_stadium_accessibilityLogo").text else localizer.translate("jcom_club_accessibilityLogo").text
        logo.contentDescription = localizer.translate("jcom_club_accessibilityLogo").text
    }
}
