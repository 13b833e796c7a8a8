/*
 * Shows a YouTube video in an embedded WebView, together with its title, description, sponsor,
 * favorite and share controls and a carousel of other videos. The view model built by
 * VideoDetailsViewModelFactory feeds LiveData that onViewCreated observes, filling the hand-bound
 * layout from createContentView. Fullscreen playback is shared with FullscreenChromeClient through
 * the public fields here: the client fills them on entry, and exitFullscreen uses them to undo it.
 * onCreate captures the orientation to restore, so it must run before any fullscreen exit.
 */
package weldarex

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import androidx.viewbinding.ViewBindings
import androidx.core.view.WindowInsetsCompat

import app.navigation3.Route
import app.databinding2.ContainerViewBinding
import contentstate.ContentStateHost
import databinding.views.VideoDetailBinding as VideoDetailItemBinding
import databinding.views.WebPageBinding as YoutubeVideoDetailsItemFragmentBinding
import app.videodetails.ui.VideoDetailsViewModel
import app.livedata.addBottomInsetsPadding
import app.livedata.addTopInsetsPadding
import extensions.applyInsetsPadding
import app.livedata.observeWithFragment
import app.ui.fragments.BaseContentFragment
import app.errors3.ShareHelper
import translation.model.Vocabulary
import app.sections.state.BindingRefreshContainer as SimpleContentView
import org.koin.android.ext.android.getKoin
import androidx.viewbinding.ViewBinding
import com.jalleria.R

class VideoDetailsItemFragment : BaseContentFragment<Unit, ViewBinding>() {

    /**
     * Set true by FullscreenChromeClient and cleared by exitFullscreen; it gates both
     * exitFullscreen and isInAppPurchaseFailure, so teardown runs once per entry.
     */
    var isFullscreen: Boolean = false
    /**
     * First captured in onCreate, then overwritten by FullscreenChromeClient just before it hides
     * the bars; exitFullscreen restores whichever value was written last.
     */
    var savedSystemUiVisibility: Int? = null
    var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Captured in onCreate and never updated, so leaving fullscreen returns the activity to the
     * orientation it had when this fragment was created.
     */
    private var savedOrientation: Int = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    var customViewContainer: FrameLayout? = null

    /**
     * Both values are read once from the arguments; a missing "video" key yields the default
     * rather than null, while a missing "culture" key gives null.
     */
    val videoSlug: String by lazy { requireArguments().getString("video", "") }
    val culture: String? by lazy { requireArguments().getString("culture") }
    private val strings: Vocabulary by lazy {
        getKoin().get(Vocabulary::class, null, null) as Vocabulary
    }

    /**
     * Returns true only after leaving fullscreen, which tells the caller the event was consumed;
     * outside fullscreen it returns false and changes nothing.
     */
    override fun isInAppPurchaseFailure(): Boolean {
        if (isFullscreen) {
            exitFullscreen()
            return true
        }
        return false
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding =
        ContainerViewBinding.inflate(inflater, parent)

    override fun createDataViewModel(): VideoDetailsViewModel =
        ViewModelProvider(this, VideoDetailsViewModelFactory(this))[VideoDetailsViewModel::class.java]

    override fun createContentView(context: Context): ContentStateHost {
        // Inflates the layout and binds its views by hand, reporting the first missing one
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_youtube_video, null, false)
        val layout = view as ConstraintLayout
        // missingId is advanced just before each lookup, so the throw below names the view whose
        // lookup failed; for example, if the toolbar is absent, the scroll-view check has already
        // passed and missingId holds R.id.toolbar.
        var missingId = R.id.youtube_video_detail
        val detailView = ViewBindings.findChildViewById(view, R.id.youtube_video_detail) as View?
        if (detailView != null) {
            val detail = VideoDetailItemBinding.bind(detailView)
            missingId = R.id.footer_spacer
            val divider = ViewBindings.findChildViewById(view, R.id.footer_spacer) as View?
            if (divider != null) {
                missingId = R.id.youtube_scroll
                val scrollView = ViewBindings.findChildViewById(view, R.id.youtube_scroll) as ScrollView?
                if (scrollView != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById(view, R.id.toolbar) as Toolbar?
                    if (toolbar != null) {
                        missingId = R.id.youtube_web_view
                        val webView = ViewBindings.findChildViewById(view, R.id.youtube_web_view) as WebView?
                        if (webView != null) {
                            val contentBinding = YoutubeVideoDetailsItemFragmentBinding(
                                layout, layout, detail, divider, scrollView, toolbar, webView
                            )
                            return SimpleContentView(context, contentBinding)
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun showData(data: Unit) {
    }

    /**
     * Valid only after createContentView has produced contentView; both casts fail if the content
     * is any other kind of binding.
     */
    private val binding: YoutubeVideoDetailsItemFragmentBinding
        get() = (contentView as SimpleContentView<*>).content as YoutubeVideoDetailsItemFragmentBinding

    override val dataViewModel: VideoDetailsViewModel
        get() = super.dataViewModel as VideoDetailsViewModel

    /**
     * Undoes onShowCustomView: it detaches the container from the decor view, tells the WebView
     * through onCustomViewHidden, then restores orientation and system UI from the saved fields.
     * When not fullscreen, a call does nothing.
     */
    fun exitFullscreen() {
        if (isFullscreen) {
            (requireActivity().window.decorView as FrameLayout).removeView(customViewContainer)
            customViewCallback?.onCustomViewHidden()
            isFullscreen = false

            // Restore orientation
            requireActivity().requestedOrientation = savedOrientation

            // Restore system UI
            savedSystemUiVisibility?.let {
                requireActivity().window.decorView.systemUiVisibility = it
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The details scroll view is shown only when the layout is not landscape.
        binding.scrollView.isVisible = !isLandscapeLayout()
        with(binding.videoDetail) {
            // In compact layouts the favorite button keeps its space but is not drawn.
            favorite.isInvisible = isCompactLayout()
            favorite.setOnClickListener {
                dataViewModel.onFavoriteClick()
            }
        }

        // Each emission refills the details, re-applies the WebView settings, reloads the embed,
        // installs a new FullscreenChromeClient and tracks the screen again.
        dataViewModel.videoLiveData.observeWithFragment(this) { video ->
            val detail = binding.videoDetail
            detail.title.text = video.title
            detail.category.text = video.categoryName
            detail.date.text = video.formattedDate
            val description = detail.description
            (description.binding.secondaryView as TextView).setLineSpacing(0f, 1.5f)
            description.setDescription(video.entity.description)
            description.setExpandButtonText(strings.get("jcom_seeMore").text)
            detail.favorite.isChecked = video.isFavorite
            val shareTranslation = strings.get("jcom_club_accessibilityShare")
            detail.share.contentDescription = shareTranslation.text
            val settings = binding.webView.settings
            // The embedded player runs on JavaScript, and dropping the user-gesture requirement
            // lets the autoplay parameter start playback without a tap.
            settings.javaScriptEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            binding.webView.loadUrl(
                "https://www.youtube.com/embed/${video.entity.id}?autoplay=1&controls=2&rel=0&iv_load_policy=0&fs=1",
                mapOf(
                    "Referrer-Policy" to "strict-origin-when-cross-origin",
                    "Referer" to "https://www.club.example"
                )
            )
            // This client routes the player's fullscreen button into onShowCustomView, which
            // drives the fullscreen fields above.
            binding.webView.webChromeClient = FullscreenChromeClient(this)
            // Compact layouts report the screen under a stadium/ prefix; for example, slug abc
            // gives stadium/jtv/video/abc rather than jtv/video/abc.
            if (isCompactLayout()) {
                analytics.trackScreen(requireActivity(), Route.JtvVideo("stadium/jtv/video/$videoSlug"))
            } else {
                analytics.trackScreen(requireActivity(), Route.JtvVideo("jtv/video/$videoSlug"))
            }
        }
        dataViewModel.showcaseLiveData.observeWithFragment(this) { sponsor ->
            val showcaseView = binding.videoDetail.sponsorView
            showcaseView.setSponsor(sponsor)
        }
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.container.addTopInsetsPadding()
        binding.scrollView.addBottomInsetsPadding()
        // Each insets pass overwrites the scroll view's bottom padding and the container's top
        // padding; for example, a 48px bottom inset with rect.bottom 16 gives the scroll view
        // 64px. The lambda returns the insets it received.
        binding.container.applyInsetsPadding { _: View, windowInsets: WindowInsetsCompat, rect: Rect ->
            binding.scrollView.setPadding(
                binding.scrollView.paddingLeft, binding.scrollView.paddingTop,
                binding.scrollView.paddingRight,
                windowInsets.systemWindowInsetBottom + rect.bottom
            )
            binding.container.setPadding(
                binding.container.paddingLeft,
                windowInsets.systemWindowInsetTop + rect.top,
                binding.container.paddingRight,
                binding.container.paddingBottom
            )
            windowInsets
        }
        dataViewModel.carouselLiveData.observeWithFragment(this) { carousel ->
            binding.videoDetail.otherVideos.item = carousel
            // The carousel is always assigned, but its section is hidden when it has no items.
            binding.videoDetail.otherVideos.isVisible = carousel.items.isNotEmpty()
        }

        // Clicks on carousel items go straight to the view model.
        binding.videoDetail.otherVideos.newsClickListener = dataViewModel
        binding.videoDetail.share.setOnClickListener {
            dataViewModel.onShareClick()
        }
        // Each event from favoriteStateEvents is passed to ShareHelper.share with this fragment's
        // context.
        dataViewModel.favoriteStateEvents.observeWithFragment(this) { info ->
            ShareHelper.share(info, requireContext())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values are taken here, before any fullscreen change, as the state exitFullscreen
        // restores; the fragment is attached by onCreate, so requireActivity succeeds.
        savedSystemUiVisibility = requireActivity().window.decorView.systemUiVisibility
        savedOrientation = requireActivity().requestedOrientation
    }
}
