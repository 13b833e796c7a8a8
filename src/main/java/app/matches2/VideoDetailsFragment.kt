/*
 * Shows one video's details screen, hosts the player SDK's fragment and serves as the SDK's
 * playback callback listener. The details view model, built through PlayerViewModelFactory,
 * supplies video, showcase, carousel and event streams that fill the detail views. The
 * activity-shared highlights view model receives active and inactive reports and emits the player
 * fragment to attach. The video and showcase observers are added in onStart and removed in onStop,
 * while the other streams follow the view lifecycle set up in onViewCreated. Fullscreen switches
 * come from both orientation changes and the SDK's analytics events, and they share the
 * isFullscreen flag so each layout change runs once.
 */
package app.matches2

import account2.SessionInfo
import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.clicks.SwitchObserver
import com.jalleria.R
import model.SponsorUI
import androidx.viewbinding.ViewBindings
import app.analytics4.AnalyticsEvent
import app.error3.VideoError
import app.errors3.ShareHelper
import app.home.base.BaseViewModel
import app.livedata.addBottomInsetsPadding
import app.livedata.observeWithFragment
import app.navigation3.NamedRoute
import app.navigation3.Route
import app.logging3.CrashlyticsLog
import app.sections.state.BindingRefreshContainer
import app.ui.fragments.BaseContentFragment
import app.videoaction.ActionResponse
import app.videodetails.ui.VideoDetailsViewModel
import app.databinding2.ContainerViewBinding as ContentContainerBinding
import com.renrovo.divacorelib.api.PlaybackCallbacks as DivaListener
import com.renrovo.divacorelib.models.VideoMetadataClean
import contentstate.ContentStateHost
import databinding.views.ScrollFragmentBinding
import databinding.views.VideoDetailBinding
import highlights.SmartHighlightsViewModel
import app.locale.LocaleManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import translation.model.Vocabulary
import java.util.Date
import androidx.viewbinding.ViewBinding

class VideoDetailsFragment : BaseContentFragment<Unit, ViewBinding>(), DivaListener {

    /**
     * Injected through Koin; labels supplies the translated error text, and dataSource is the
     * session info that DataSourceGetter reads its line item from.
     */
    internal val analytics3: LocaleManager by inject()
    internal val labels: Vocabulary by inject()
    internal val dataSource: SessionInfo by inject()
    /**
     * Scoped to the activity through sharedViewModel, so any other fragment of that activity
     * asking the same way gets this same instance, and it outlives this fragment's view.
     */
    private val mainViewModel: SmartHighlightsViewModel by sharedViewModel()
    /**
     * Created on first use, which needs an attached context; only onExit reads it, to release
     * audio focus.
     */
    private val audioFocusHelper by lazy {
        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        AudioFocusHelper(audioManager)
    }
    /**
     * Falls back to an empty string when the "video" argument is absent, which yields a screen
     * path ending in "video/"; requireArguments throws if the fragment has no arguments at all.
     */
    private val videoId: String by lazy {
        requireArguments().getString("video", "")
    }

    private val culture: String? by lazy {
        requireArguments().getString("culture")
    }

    /**
     * isActive only ever turns true, so the shared model hears onItemActive at most once per
     * fragment instance; isFullscreen keeps each fullscreen layout change from being applied
     * twice.
     */
    private var isActive = false
    private var isFullscreen = false

    /**
     * A null video reports inactive every time, with isVideoLoaded false, but does not reset
     * isActive, so a later non-null video is not reported active again.
     */
    private val trackObserver = Observer<Any?> { video ->
        if (video != null) {
            if (!isActive) {
                isActive = true
                mainViewModel.onItemActive(video)
            }
        } else {
            mainViewModel.onItemInactive(isVideoLoaded = false)
        }
    }

    // The video's sponsor (the model's showcase), as the YouTube page shows it.
    private val secondaryObserver = Observer<SponsorUI> { sponsor ->
        binding.videoDetail.sponsorView.setSponsor(sponsor)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ViewBinding {
        return ContentContainerBinding.inflate(inflater, parent)
    }

    /**
     * The provider is keyed on this fragment's ViewModelStore, so the same VideoDetailsViewModel
     * survives configuration changes; the factory is handed the fragment itself.
     */
    override fun createDataViewModel(): BaseViewModel<Unit> {
        return ViewModelProvider(
            this,
            PlayerViewModelFactory(this),
        )[VideoDetailsViewModel::class.java]
    }

    // Inflates the details layout and binds its required child views.
    override fun createContentView(context: Context): ContentStateHost {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_video_player, null, false)
        val layout = view as ConstraintLayout
        // missingId always names the view about to be looked up, so the exception below reports
        // the first one that is absent. The lookups run in the order videoDetail, footer_spacer,
        // scrollView, fragmentContainer; for example, if scrollView is absent, missingId was just
        // set to R.id.scrollView and the message names it.
        var missingId = R.id.videoDetail
        val videoDetailView = ViewBindings.findChildViewById<View>(view, R.id.videoDetail)
        if (videoDetailView != null) {
            val videoDetail = VideoDetailBinding.bind(videoDetailView)
            missingId = R.id.footer_spacer
            val spacer = ViewBindings.findChildViewById<View>(view, R.id.footer_spacer)
            if (spacer != null) {
                missingId = R.id.scrollView
                val scrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.scrollView)
                if (scrollView != null) {
                    missingId = R.id.fragmentContainer
                    val fragmentContainer =
                        ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragmentContainer)
                    if (fragmentContainer != null) {
                        // The root ConstraintLayout fills two of the binding's parameters.
                        val contentBinding = ScrollFragmentBinding(
                            layout,
                            layout,
                            videoDetail,
                            spacer,
                            scrollView,
                            fragmentContainer
                        )
                        return BindingRefreshContainer(context, contentBinding)
                    }
                }
            }
        }
        // Reached only when one lookup failed; getResourceName turns that id into its resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The Unit data carries nothing; all content arrives through the view model's LiveData streams
     * wired in onViewCreated.
     */
    override fun showData(data: Unit) {
        // no data to show, do nothing
    }

    /**
     * Valid only after createContentView has produced the BindingRefreshContainer; the unchecked
     * cast relies on contentView being that container.
     */
    val binding: ScrollFragmentBinding
        get() = (contentView as BindingRefreshContainer<ScrollFragmentBinding>).content


    /**
     * Narrows the base view model to the type that createDataViewModel builds, so the details
     * streams below are reachable.
     */
    override val dataViewModel: VideoDetailsViewModel
        get() = super.dataViewModel as VideoDetailsViewModel

    // Lets the player fill the screen: pinned to the parent bottom, without aspect ratio.
    private fun enterFullscreenLayout() {
        // The bottom is tied to the parent bottom and the dimension ratio is dropped, so the
        // container's height comes from its constraints instead of its width; reassigning
        // layoutParams makes the view lay out again.
        if (!isFullscreen) {
            isFullscreen = true

            val constraintSet = ConstraintSet()
            // Cloning copies the current constraints, so only the container's bottom changes when
            // the set is applied.
            constraintSet.clone(binding.contentLayout)
            constraintSet.connect(
                R.id.fragmentContainer,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(binding.contentLayout)

            val layoutParams = binding.fragmentContainer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = null
            binding.fragmentContainer.layoutParams = layoutParams
        }
    }

    /**
     * Undoes enterFullscreenLayout by dropping the bottom constraint and restoring the fixed
     * dimension ratio, so the container sizes from the ratio again.
     */
    private fun exitFullscreenLayout() {
        if (isFullscreen) {
            isFullscreen = false

            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.contentLayout)
            constraintSet.clear(R.id.fragmentContainer, ConstraintSet.BOTTOM)
            constraintSet.applyTo(binding.contentLayout)

            val layoutParams = binding.fragmentContainer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = "w,9:16"
            binding.fragmentContainer.layoutParams = layoutParams
        }
    }

    /**
     * Both observers are bound to the view lifecycle here and removed in onStop, so each start
     * adds them once; removeObserver finds them because the same instances are reused.
     */
    override fun onStart() {
        super.onStart()
        dataViewModel.videoLiveData.observe(viewLifecycleOwner, trackObserver)
        dataViewModel.showcaseLiveData.observe(viewLifecycleOwner, secondaryObserver)
    }

    override fun onStop() {
        super.onStop()
        dataViewModel.videoLiveData.removeObserver(trackObserver)
        dataViewModel.showcaseLiveData.removeObserver(secondaryObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.videoDetail.thumbnail.setOnClickListener {
            dataViewModel.onPlayClick()
        }

        // With clipToPadding off, the bottom inset padding added next leaves room below the
        // content while children still draw through that padding as it scrolls.
        binding.scrollView.clipToPadding = false
        binding.scrollView.addBottomInsetsPadding()

        dataViewModel.run {

            // Each item emitted on this stream is handed to ShareHelper together with the current
            // context.
            favoriteStateEvents.observeWithFragment(this@VideoDetailsFragment) {
                ShareHelper.share(it, requireContext())
            }

            binding.videoDetail.favorite.run {
                // In compact layouts the button is INVISIBLE rather than GONE, so it still keeps
                // its space.
                visibility = if (isCompactLayout()) View.INVISIBLE else View.VISIBLE
            }
            binding.videoDetail.favorite.setOnClickListener {
                dataViewModel.onFavoriteClick()
            }
            // The share button, as on the YouTube page (its shares arrive through favoriteStateEvents above)
            binding.videoDetail.share.setOnClickListener {
                dataViewModel.onShareClick()
            }

            // The view model itself handles taps on the other-videos carousel.
            binding.videoDetail.otherVideos.newsClickListener = dataViewModel

            // The video's details, as the YouTube page shows them
            videoLiveData.observeWithFragment(this@VideoDetailsFragment) { video ->
                binding.videoDetail.title.text = video.title
                // Every emission refreshes all the detail fields and sends a screen view again, so
                // tracking happens once per video update rather than once per view.
                binding.videoDetail.category.text = video.categoryName
                binding.videoDetail.date.text = video.formattedDate
                binding.videoDetail.description.setDescription(video.entity.description)
                // After the fields, a screen view is sent: for videoId "42" the path is
                // "stadium/jtv/video/42" in compact layouts and "jtv/video/42" otherwise.
                binding.videoDetail.favorite.isChecked = video.isFavorite
                // its screen view, as SwitchObserver's video branch sends it
                analytics.trackScreen(requireActivity(),
                    if (isCompactLayout()) NamedRoute.StadiumJtvVideo("stadium/jtv/video/$videoId") else Route.JtvVideo("jtv/video/$videoId"))
            }

            carouselLiveData.observeWithFragment(this@VideoDetailsFragment) {
                binding.videoDetail.otherVideos.item = it
                // The carousel is hidden when its item list is empty, though its item is still
                // assigned.
                binding.videoDetail.otherVideos.isVisible = it.items.isNotEmpty()
            }

            // isSelected is set on success and never cleared here; it is separate from isChecked,
            // which follows video.isFavorite.
            favoriteSuccessEvents.observe(viewLifecycleOwner) {
                binding.videoDetail.favorite.isSelected = true
            }

            // Uses the same translated message as ErrorToastHandler; no toast appears once the
            // fragment has lost its context.
            favoriteErrorEvents.observe(viewLifecycleOwner) {
                val errorMessage = labels.translate("jcom_errorMessage").text
                context?.let { context ->
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                }
            }

            // The video to play (and its highlights mode) goes to the player SDK: SwitchObserver's video branch
            navigationEvents.observe(viewLifecycleOwner, SwitchObserver(this@VideoDetailsFragment, 4))

            // Playback starts only through this stream; the thumbnail tap above only notifies the
            // view model through onPlayClick.
            playbackEvents.observe(viewLifecycleOwner) {
                startPlayback()
            }

            mainViewModel.run {
                // The stream belongs to the activity-shared model but is observed with this
                // fragment's view lifecycle. The container is made visible before attaching, and
                // FragmentAttacher adds a fragment only while the container is empty, so later
                // emissions just keep it visible.
                highlightEvents.observe(viewLifecycleOwner) { fragmentToShow ->
                    binding.fragmentContainer.isVisible = true
                    FragmentAttacher(this@VideoDetailsFragment).invoke(fragmentToShow)
                }
            }
        }
    }

    /** The access gate let the video play: it goes to the highlights chooser or straight to the player. */
    private fun startPlayback() {
        // Does nothing when no video has arrived yet; otherwise the current value is passed to
        // selectDestination.
        dataViewModel.videoLiveData.value?.let(dataViewModel::selectDestination)
    }

    override fun onAnalyticsCallback(event: AnalyticsEvent) {
        CrashlyticsLog.logDebug(
            "DivaListener",
            "onAnalyticsCallback - event: $event",
            null,
            false
        )
        // Arguments with null values are dropped before tracking, and the copy into a
        // LinkedHashMap keeps the filtered order; for example, {a=1, b=null} is tracked as {a=1}.
        val eventsToTrack = event.eventArguments.filterValues { it != null }

        analytics.trackCustomEvent(event.type, LinkedHashMap(eventsToTrack))

        // Only these two event types change the layout; every other type is just tracked.
        when (event.type) {
            "enter_fullscreen" -> {
                enterFullscreenLayout()
            }
            "exit_fullscreen" -> {
                exitFullscreenLayout()
            }
        }
    }

    /**
     * Track selections are only logged, with no change to the UI or state.
     */
    override fun onAudioTrackSelected(track: String) {
        CrashlyticsLog.logDebug(
            "DivaListener",
            "onAudioTrackSelected - Track selected: $track",
            null,
            false
        )
    }

    override fun onClosedCaptionTrackSelected(track: String) {
        CrashlyticsLog.logDebug(
            "DivaListener",
            "onClosedCaptionTrackSelected - Track selected: $track",
            null,
            false
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // When isTabletLayout is false, the details scroll view shows only in portrait; otherwise
        // its visibility is left as it is.
        if (!isTabletLayout()) {
            binding.scrollView.isVisible = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        }

        // Any orientation other than landscape, including undefined, exits fullscreen; the
        // isFullscreen guard turns repeats caused by the SDK's own fullscreen events into no-ops.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreenLayout()
        } else {
            exitFullscreenLayout()
        }
    }

    /**
     * Custom action responses are logged at info level, and the payload is ignored.
     */
    override fun onCustomActionResponse(payload: ActionResponse) {
        CrashlyticsLog.logInfo(
            "DivaListener",
            "onCustomActionResponse"
        )
    }

    /**
     * If audioFocusHelper was never used before, it is created here first, which needs an attached
     * context.
     */
    override fun onExit() {
        // Release audio focus before closing the screen
        val focusListener = audioFocusHelper.focusListener
        val audioManager = focusListener.audioManager
        // API 26 and later abandon focus through the AudioFocusRequest object, while older
        // versions abandon it through the listener object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusListener.focusRequest)
        } else {
            audioManager.abandonAudioFocus(focusListener)
        }
        // The hosting activity is finished only while the fragment is still attached.
        activity?.finish()
    }

    /**
     * Position updates are only logged.
     */
    override fun onPlayerPosition(relativePosition: Long, absolutePosition: Date) {
        CrashlyticsLog.logDebug(
            "DivaListener",
            "onPlayerPosition - relative: $relativePosition , absolute: $absolutePosition",
            null,
            false
        )
    }

    /**
     * Playback errors are only logged; no message is shown to the user and the metadata goes
     * unused.
     */
    override fun onVideoError(error: VideoError, videoMetadata: VideoMetadataClean) {
        CrashlyticsLog.logError(
            "DivaListener",
            "onVideoError"
        )
    }
}
