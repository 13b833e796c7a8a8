/*
 * Shows a story's web page in a web view inside a swipe-to-refresh layout, with back, home and
 * share buttons. The story is read from the "story" argument and passed to StoryViewModel through
 * StoryViewModelFactory2. The view model's storyUrlData decides what the web view loads, and its
 * contentState drives the refresh spinner. Links tapped inside the page are routed in one of three
 * ways: to the video player controls as a deep link, to an external opener, or to in-app
 * navigation through PlayerControl. The web view is paused, resumed and destroyed together with
 * the fragment.
 */
package app.newsdetails

import com.google.android.gms.internal.pal.NavHostLookup
import android.graphics.Color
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
import app.config2.ConfigProvider
import app.control.PlayerControl
import app.databinding2.StoryBinding
import app.deeplink2.VideoPlayerControls
import app.livedata.addTopInsetsPadding
import extensions.applyInsetsPadding
import app.livedata.applyRefreshColors
import app.navigation3.NamedRoute
import app.navigation3.Route
import app.navigation4.FlowViewModel
import app.telemetry.CalendarSettings
import app.telemetry.ResourceProvider
import app.telemetry.withAppView
import app.ui.fragments.BaseBindingFragment
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.galvimex.coreui.views.JuventusSwipeRefreshLayout
import com.galvimex.coreui.views.VideoWebView
import androidx.navigation.fragment.findNavController
import app.errors3.MediaInfo
import app.errors3.ShareHelper
import app.locale.matchUrl as resolveDeepLink
import com.jalleria.R
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.presenter.ViewContract as LoadingHost
import app.locale.LocaleManager
import translation.model.Vocabulary
import androidx.viewbinding.ViewBindings

class StoryFragment : BaseBindingFragment<StoryBinding>() {
    lateinit var viewModel: StoryViewModel
    val analyticsLazy = inject<ResourceProvider>()
    private val urlHandlerLazy = inject<VideoPlayerControls>()
    private val settingsLazy = inject<ConfigProvider>()
    private val linkOpenerLazy = inject<CalendarSettings>()
    private val appConfigLazy = inject<LocaleManager>()
    private val stringsLazy = inject<Vocabulary>()

    /**
     * Read once, on first access, which may come from the view model factory. The arguments must
     * hold a StoryEntity under "story", or the cast throws.
     */
    val storyLazy = lazy { requireArguments().getSerializable("story") as StoryEntity }

    /**
     * The last url given to the web view. It stays empty until storyUrlData emits a non-null
     * value, and while it is empty shareArticle does nothing.
     */
    private var currentUrl = ""

    private val binding get() = viewBinding!!

    /**
     * Returns true when the web view handled the step itself. Leaving fullscreen takes priority
     * over going back in the page history. It returns false when neither applies.
     */
    override fun isInAppPurchaseFailure(): Boolean {
        val webView = binding.webView
        return if (webView.fullscreen) {
            webView.exitFullscreen()
            true
        } else if (webView.canGoBack()) {
            webView.goBack()
            true
        } else
            false
    }

    /**
     * Inflates the layout and looks up three required children in order. missingId always holds
     * the id being looked up, so the exception names the first one that is absent. For example, if
     * the toolbar is absent, the message names R.id.toolbar.
     */
    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): StoryBinding {
        val view = inflater.inflate(R.layout.story, parent, false)
        var missingId = R.id.constraintLayout
        val constraintLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayout)
        if (constraintLayout != null) {
            // The inflated root must be the swipe layout. It fills both the first and the third
            // field of the binding.
            val contentRefreshLayout = view as JuventusSwipeRefreshLayout
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<FrameLayout>(view, R.id.toolbar)
            if (toolbar != null) {
                missingId = R.id.webView
                val webView = ViewBindings.findChildViewById<VideoWebView>(view, R.id.webView)
                if (webView != null) {
                    return StoryBinding(
                        contentRefreshLayout,
                        constraintLayout,
                        contentRefreshLayout,
                        toolbar,
                        webView
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        binding.webView.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        // Only the screen-tracking route depends on the layout: the stadium route in compact
        // layout, the news route otherwise. Both are keyed by the story slug.
        val route = if (isCompactLayout()) {
            NamedRoute.StadiumNewsArticleRoute(storyLazy.value.slug)
        } else {
            Route.NewsArticleRoute(storyLazy.value.slug)
        }
        analytics.trackScreen(requireActivity(), route)
        super.onResume()
        binding.webView.onResume()

        (context as? LoadingHost)?.hideLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as? LoadingHost)?.hideLoading()

        binding.webView.settings.javaScriptEnabled = true

        // Each lookup throws if the layout lacks that id.
        val backButton = view.requireViewById<View>(R.id.BackButton)
        val refreshButton = view.requireViewById<ImageView>(R.id.RefreshButton)
        val homeButton = view.requireViewById<ImageView>(R.id.HomeButton)
        val clubLogoButton = view.requireViewById<ImageView>(R.id.club_logo)

        // Scoped to this fragment's viewModelStore, so the factory reads the story argument only
        // when no instance exists yet.
        viewModel = ViewModelProvider(
            viewModelStore,
            StoryViewModelFactory2(this)
        ).get(StoryViewModel::class.java)

        binding.constraintLayout.applyInsetsPadding { view, windowInsetsCompat, initialPadding ->
            windowInsetsCompat.consumeSystemWindowInsets()
            windowInsetsCompat
        }
        view.setBackgroundColor(Color.WHITE)

        backButton.setOnClickListener { backListener() }
        homeButton.setOnClickListener { openHome() }
        refreshButton?.visibility = View.VISIBLE
        // This button shares the article; reloading is done by swiping down.
        refreshButton?.setOnClickListener { shareArticle() }
        binding.webView.setWebViewClient(object : VideoWebView.DefaultWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Ends the loading state that StoryViewModel.load starts before each (re)load.
                viewModel.contentState.showContent(Unit)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val deepLink = appConfigLazy.value.resolveDeepLink(request.url.toString())
                if (deepLink != null) {
                    // A url that resolves to an in-app link goes only to the video player
                    // controls.
                    urlHandlerLazy.value.setSource(deepLink)
                } else {
                    // Club pages are opened inside the app, everything else externally.
                    if (settingsLazy.value.config().websiteUrl.map.values.none { request.url.toString().startsWith(it) } &&
                        ("club.example" !in request.url.toString().substringBefore("?") ||
                                "store.club.example" in request.url.toString()
                                    .substringBefore("?"))
                    ) {
                        linkOpenerLazy.value.openUrl(request.url.toString())
                        return true
                    } else {
                        // The PlayerControl must be attached to the nav host's FlowViewModel
                        // before it is given the url, which has withAppView applied.
                        val hostFragment = NavHostLookup.navHostFragment(this@StoryFragment)
                        val navigator =
                            get<PlayerControl>()
                        navigator.attach(
                            ViewModelProvider(hostFragment)[FlowViewModel::class.java]
                        )
                        navigator.notifyError(request.url.withAppView().toString())
                    }
                }
                return true
            }
        })
        val frameLayout = binding.toolbar
        // Pads the toolbar by the top inset so it clears the status bar.
        frameLayout.addTopInsetsPadding()

        viewModel.storyUrlData.observe(viewLifecycleOwner) {
            // A null emission keeps the previous url but still reloads it. StoryViewModel relies
            // on this when it re-emits the same value.
            currentUrl = if (it == null) currentUrl else it.url
            binding.webView.loadUrl(currentUrl)
        }

        viewModel.contentState.swipeRefreshIsRefreshing.observe(viewLifecycleOwner) {
            binding.contentRefreshLayout.isRefreshing = it
        }
        // A swipe asks the view model to refresh; the observer above then mirrors its spinner
        // state.
        binding.contentRefreshLayout.setOnRefreshListener {
            viewModel.refresh(true)
        }

        binding.contentRefreshLayout.applyRefreshColors()

        backButton.contentDescription = stringsLazy.value.get("jcom_club_accessibilityBack").text
        refreshButton.contentDescription = stringsLazy.value.get("jcom_club_accessibilityShare").text
        // In compact layout the home button takes the stadium logo label; otherwise it takes the
        // same club label as the logo.
        homeButton.contentDescription = (if (isCompactLayout()) stringsLazy.value.get("jcom_stadium_accessibilityLogo") else stringsLazy.value.get("jcom_club_accessibilityLogo")).text
        clubLogoButton.contentDescription = stringsLazy.value.get("jcom_club_accessibilityLogo").text
    }

    /** Back: the previous page of the navigation stack. */
    private fun backListener() {
        findNavController().popBackStack()
    }

    /** The club logo: back to the home screen. */
    private fun openHome() {
        // Passing false leaves dest_splash itself on the stack and pops everything above it.
        findNavController().popBackStack(R.id.dest_splash, false)
    }

    /** Shares the story's page once its url is known: its title, first tag and url. */
    private fun shareArticle() {
        if (currentUrl.isNotEmpty()) {
            val story = viewModel.headerData.value
            // The title may be null. The second field falls back to "" when there are no tags.
            ShareHelper.share(MediaInfo(story?.title, story?.tags?.getOrNull(0)?.title ?: "", currentUrl), requireActivity())
        }
    }

    companion object {
        const val STATE_NONE = 0
    }
}
