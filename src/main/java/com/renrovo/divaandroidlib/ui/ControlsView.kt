/*
 * Builds an overlay of playback controls on top of a shared base control view, and keeps each
 * child view's visibility in step with screen mode, orientation, device type, menu contents and
 * highlight data. inflateViews fills the view fields from the layout. bindEngine then caches
 * services from a DivaEngine, runs bindSubscriptions, and wires click listeners and change
 * subscriptions that funnel into the update methods. Those methods share the cached services plus
 * three derived fields: xRayUrl, currentStream and multistreamEnabled. bindEngine must run after
 * inflateViews, and release unsubscribes from each source before nulling it and only then calls
 * the base release.
 */
package com.renrovo.divaandroidlib.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.player.core.DeviceUtils
import app.player.core.DivaEngine
import app.player.core.R
import app.player.core.display.ScreenMode
import app.player.core.display.StreamType
import app.player.core.display.WebClient
import app.player.core.events.listen
import app.player.core.models.MulticamStream
import app.player.core.models.settings.ContentType
import app.player.core.models.settings.StartupSettings
import app.player.core.models.settings.TimelineType
import app.player.core.services.Configuration2
import app.player.core.services.EngineHolder
import app.player.core.services.MatchInfo
import app.player.core.services.MenuService
import app.player.core.services.OrientationProvider
import app.player.core.services.PlaybackController
import app.player.core.services.SessionState
import app.player.core.services.SyncMode
import app.player.core.services.UiService
import app.player.core.services.VideoDataService
import app.player.core.services.highlights.PlayByPlayRepository
import app.player.core.services.playback.MediaPlayerService
import app.player.core.utils.MainThread
import app.player.core.utils.ViewVisibility
import com.renrovo.divaandroidlib.components.FontTextView

/**
 * Overrides the base hooks for inflating, binding, auto-hide and release; every child view and
 * service field is nullable, so each method degrades to doing nothing or hiding a view when a
 * piece is absent.
 */
class ControlsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
        ) : BaseControlsView(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated into this view itself, so each findViewById below searches only the
     * inflated hierarchy and leaves its field null when the id is not in the layout.
     */
    override fun inflateViews(context: Context) {
        View.inflate(getContext(), R.layout.diva_controls_view, this)
        headerView = findViewById(R.id.control_header)
        controlActionView = findViewById(R.id.control_action)
        controlErrorView = findViewById(R.id.error_popup)
        multistreamOpenIcon = findViewById(R.id.multistream_open_icon)
        seekBarsView = findViewById(R.id.seek_bar_wrapper)
        tabletOverlayButton = findViewById(R.id.tablet_overlay_open_button)
        xRayWebView = findViewById(R.id.x_ray_webview)
        xRayWebView?.setContestual(true)
        tabletOverlayText = findViewById(R.id.tablet_overlay_open_button_text)
        chaptersOpenerView = findViewById(R.id.chapters_opener)
        enhancedTimelineDetailsView = findViewById(R.id.enhanced_timeline_detail)
        highlightsEventCardView = findViewById(R.id.highlight_event_card_view)
        highlightsDurationView = findViewById(R.id.highligths_info_duration)
        highlightsInfoContainer = findViewById(R.id.highligths_info_container)
        highlightsTimelineOpenIcon = findViewById(R.id.highlights_event_timeline_open_icon)
        highlightsFooterContainer = findViewById(R.id.highligths_footer_container)
        highlightsFooterToggle = findViewById(R.id.highligths_footer_full_screen_toggle)
        wizardView = findViewById(R.id.wizard_view)

        // The x-ray web view gets a WebClient built with null and starts with its progress bar
        // gone, before any URL is loaded by updateXRayVisibility.
        xRayWebView?.webView?.setWebViewClient(WebClient(null))
        xRayWebView?.progressBar?.visibility = View.GONE
    }

    /**
     * The services must be cached before bindSubscriptions, because that method branches on
     * multistreamEnabled and reads matchInfo, the event source and the wrapper.
     */
    override fun bindEngine(divaEngine: DivaEngine) {
        super.bindEngine(divaEngine)

        playerWrapper = divaEngine.orientationProvider()
        contentSource = divaEngine.engineHolder()
        playerState = divaEngine.uiService()
        playlist = divaEngine.menuService()
        streamSwitch = divaEngine.videoDataService()
        localizer = divaEngine.vocabulary()
        highlightsSource = divaEngine.playByPlayRepository()
        eventSource = divaEngine.mediaPlayerService()
        playerController = divaEngine.playbackController()
        matchInfo = divaEngine.matchInfo()
        // Any stream type other than NONE counts as multistream; with NONE this is false, and
        // bindSubscriptions takes its branch that hides the highlights footer and opener.
        multistreamEnabled = divaEngine.streamSettings().streamType() != StreamType.NONE
        bindSubscriptions()

        // Seek positions from the action bar are forwarded to the seek bars, and null positions
        // are dropped.
        controlActionView?.seekEvent?.listen(this) { position ->
            position?.let { seekBarsView?.seekTo(it) }
        }

        multistreamOpenIcon?.setOnClickListener {
            multistreamListener?.onRequest()
        }

        // The UI state is marked open before the controller prepares and refreshes the overlay,
        // and then the current menu item, if any, is selected again.
        tabletOverlayButton?.setOnClickListener {
            playerState?.setTabletOverlayOpen(true)
            playerController?.prepareTabletOverlay()
            playerController?.refreshTabletOverlay()
            playlist?.currentItem()?.let { playerController?.selectMenuItem(it, false) }
        }
        // Computed once here and recomputed later on menu item, screen mode and overlay open/close
        // changes.
        updateViewVisibility(tabletOverlayButton)
        disposables += playerWrapper?.statusChange()?.subscribe(this) { updateSettingsButton() }

        updateSettingsButton()

        // The label is set now and again on every vocabulary change; toUpperCase uses the default
        // locale.
        tabletOverlayText?.text = localizer?.translate("diva_menu_full_stats_button")?.toUpperCase()
        localizer?.vocabularyChange()?.subscribe(this) {
            tabletOverlayText?.text = localizer?.translate("diva_menu_full_stats_button")?.toUpperCase()
            // A vocabulary change rewrites the duration title text but leaves its visibility to
            // updateHighlightsTitle.
            highlightsDurationView?.text = StringBuilder()
                    .append(localizer?.translate("diva_highlightsmode_highlights_title") ?: "")
                    .append(matchInfo?.durationText() ?: "")
                    .toString()
        }

        // Closing the overlay defers the x-ray and button update by 700 ms on this view's handler,
        // while opening applies it at once, so both hide immediately.
        playerState?.tabletOverlayOpenChange()?.subscribe(this) {
            if (!it) {
                postDelayed({
                    updateXRayVisibility()
                    updateViewVisibility(tabletOverlayButton)
                }, 700)
            } else {
                updateXRayVisibility()
                updateViewVisibility(tabletOverlayButton)
            }
        }

        wizardView?.settingsButtonEnabledChange()?.subscribe(this) {
            headerView?.settingsButtonUpdate(it)
        }
        playlist?.itemsChange()?.subscribe(this) {
            updateViewVisibility(tabletOverlayButton)
        }
        playerState?.screenModeChange()?.subscribe(this) {
            updateViewVisibility(tabletOverlayButton)
        }

        // The URL is seeded before the first visibility check, and each later change replaces it
        // and checks again.
        xRayUrl = playlist?.xRayUrl()
        updateXRayVisibility()
        disposables += playerWrapper?.configurationChanged()?.subscribe(this) { updateXRayVisibility() }
        playlist?.xRayUrlChange()?.subscribe(this) {
            xRayUrl = it
            updateXRayVisibility()
        }
        // Each change carries the previous stream (possibly null) first and the new stream second;
        // the new one always becomes currentStream for the x-ray check.
        streamSwitch?.videoDataChange()?.subscribe(this) { change ->
            currentStream = change.second

            // A new video (not just a refresh of the same one) resets the mode from the settings
            val previous = change.first
            // The mode is reset only for a different video id and outside a resumed session. A
            // refresh of the same id keeps the mode, while switching to a new video in a fresh
            // session applies the startup initialMode, or defaultMode when any link in the
            // settings chain is null.
            if (previous == null || previous.videoId() != change.second.videoId()) {
                if (divaEngine.sessionState() !is SessionState.Resumed) {
                    val mode = contentSource?.settings()?.startupSettings()?.initialMode()
                            ?: StartupSettings.defaultMode()
                    playerState?.setMode(divaEngine.modeResolver().resolve(mode))
                    updateSettingsButton()
                }
            }

            // The x-ray check reads currentStream's event settings, so it is rerun only when those
            // settings differ by equals.
            if (change.first?.eventSettings() != change.second.eventSettings()) {
                updateXRayVisibility()
            }
        }

        disposables += playerState?.controlsHiddenChange()?.subscribe(this) { hidden ->
            if (hidden) {
                hideOverlays()
            } else {
                showOverlays()
            }
        }
    }

    /**
     * Auto-hide is blocked while the wizard is visible; with no wizard view, or a hidden one, the
     * base class decides.
     */
    override fun canAutoHide(): Boolean {
        val visibility = wizardView?.visibility ?: return super.canAutoHide()
        return if (visibility == View.VISIBLE) false else super.canAutoHide()
    }

    /**
     * The highlights footer, duration title and info container are not part of this fade set.
     */
    private fun hideOverlays() {
        ViewVisibility.fadeOut(headerView)
        ViewVisibility.fadeOut(controlActionView)
        ViewVisibility.fadeOut(xRayWebView)
        ViewVisibility.fadeOut(chaptersOpenerView)
        ViewVisibility.fadeOut(tabletOverlayButton)
        ViewVisibility.fadeOut(multistreamOpenIcon)
        ViewVisibility.fadeOut(wizardView)
    }

    private fun showOverlays() {
        ViewVisibility.fadeIn(headerView)
        ViewVisibility.fadeIn(controlActionView)
        ViewVisibility.fadeIn(xRayWebView)
        ViewVisibility.fadeIn(chaptersOpenerView)
        ViewVisibility.fadeIn(tabletOverlayButton)
        ViewVisibility.fadeIn(multistreamOpenIcon)
        ViewVisibility.fadeIn(wizardView)
        // The wizard is faded in twice, and the second fade calls show() once it finishes.
        ViewVisibility.fadeInThen(wizardView) { show() }
    }

    /**
     * Leaves the button untouched when there is no wrapper or no current activity. Otherwise it is
     * visible only on a non-phone with at least one menu item, an overlay known to be closed, a
     * full-screen mode, and multistreamEnabled exactly false. For example, on a tablet with 3
     * items, the overlay closed and mode FULLSCREEN, it is VISIBLE; in EMBEDDED_WINDOWED it is
     * GONE.
     */
    private fun updateViewVisibility(viewButton: View?) {
        val wrapper = playerWrapper ?: return

        val activity: Activity = wrapper.currentActivity() ?: return
        val isTablet: Boolean = !DeviceUtils.isPhone(activity)
        val hasMenuItems: Boolean = (playlist?.items()?.size ?: 0) > 0
        // A null UI state yields null, which is not equal to false, so a missing state keeps the
        // button hidden.
        val overlayClosed: Boolean = playerState?.isTabletOverlayOpen() == false
        val fullScreenModes = listOf(ScreenMode.EMBEDDED_FULLSCREEN, ScreenMode.FULLSCREEN)
        val visible: Boolean = (isTablet && hasMenuItems
                && overlayClosed
                && fullScreenModes.contains(playerState?.screenMode())
                && multistreamEnabled == false)

        // The device check overrides every other condition and forces GONE.
        if (DeviceUtils.hidesTabletOverlay(activity)) {
            viewButton?.visibility = View.GONE
        } else {
            viewButton?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The title is hidden unless the media service is ready, at least one event exists, the
     * content type is HIGHLIGHTS, and sync is ON_DEMAND. Otherwise the text is the translated
     * title followed directly by the duration text, with null parts turned into empty strings.
     */
    private fun updateHighlightsTitle() {
        if (eventSource?.isReady() != true
                || (highlightsSource?.events()?.size ?: 0) <= 0
                || contentSource?.settings()?.highlightsSettings()?.contentType() != ContentType.HIGHLIGHTS
                || eventSource?.syncMode() != SyncMode.ON_DEMAND) {
            ViewVisibility.hide(highlightsDurationView)
            return
        }

        highlightsDurationView?.text = StringBuilder()
                .append(localizer?.translate("diva_highlightsmode_highlights_title") ?: "")
                .append(matchInfo?.durationText() ?: "")
                .toString()
        ViewVisibility.fadeIn(highlightsDurationView)
    }

    /**
     * The event card depends only on highlight availability. The info container also needs
     * landscape orientation, read from the wrapper's configuration, and a mode other than
     * EMBEDDED_WINDOWED; a null UI state counts as not windowed.
     */
    private fun updateTabletLayout() {
        val isLandscape = playerWrapper?.currentConfiguration()?.orientation == Configuration.ORIENTATION_LANDSCAPE

        val isWindowed = playerState?.screenMode() == ScreenMode.EMBEDDED_WINDOWED

        val isHighlights = matchInfo?.isHighlightsAvailable() ?: false

        if (isHighlights) {
            highlightsEventCardView?.visibility = View.VISIBLE
        } else {
            highlightsEventCardView?.visibility = View.GONE
        }

        if (isLandscape && !isWindowed && isHighlights) {
            highlightsInfoContainer?.visibility = View.VISIBLE
        } else {
            highlightsInfoContainer?.visibility = View.GONE
        }
    }

    /**
     * The header's settings button follows the wizard's enabled flag, with a missing wizard
     * counting as disabled; a wizard that requires controls also forces them shown.
     */
    private fun updateSettingsButton() {
        headerView?.settingsButtonUpdate(wizardView?.isSettingsButtonEnabled() == true)
        if (wizardView?.requiresControls() == true) {
            show()
        }
    }

    /**
     * Posted to the main handler so it can be called from any thread; the state is read when the
     * post runs, not when it is queued.
     */
    fun updateOpenerVisibility() {
        MainThread.handler().post {
            val timelineAvailable: Boolean = playerState?.isTimelineAvailable() ?: false
            // When the settings chain is missing, the type defaults to ENHANCED, which hides the
            // opener. The opener shows only when a timeline is available and its type is not
            // ENHANCED.
            val timelineType: TimelineType = contentSource?.settings()?.highlightsSettings()?.timelineType()
                    ?: TimelineType.ENHANCED

            if (timelineAvailable && timelineType != TimelineType.ENHANCED) {
                showHighlightsOpener()
            } else {
                hideHighlightsOpener()
            }
        }
    }

    /**
     * Each call replaces the click listener; a click opens the timeline layer only if the wrapper
     * layout and its layer exist.
     */
    fun showHighlightsOpener() {
        highlightsTimelineOpenIcon?.visibility = View.VISIBLE
        highlightsTimelineOpenIcon?.setOnClickListener {
            playerWrapper?.playerWrapperLayout()?.let {
                it.timelineLayer?.open()
            }
        }
    }

    /**
     * The listener is cleared along with the visibility, so a hidden icon holds no reference to
     * the wrapper.
     */
    fun hideHighlightsOpener() {
        highlightsTimelineOpenIcon?.visibility = View.GONE
        highlightsTimelineOpenIcon?.setOnClickListener(null)
    }

    fun hideError() {
        controlErrorView?.hide()
    }

    /**
     * Changes only the icon and the wizard; multistreamEnabled is untouched, so the x-ray and
     * tablet button checks are unaffected.
     */
    fun setMultistreamOpenerEnable(enable: Boolean) {
        multistreamOpenIcon?.visibility = if (enable) View.VISIBLE else View.GONE
        wizardView?.setMultistreamEnabled(enable)
    }

    fun setOnMultistreamRequestListener(listener: MultistreamRequestListener?) {
        multistreamListener = listener
    }

    /**
     * Each unsubscribe(this) runs while its source field is still set, since nulling the field
     * first would leave no way to reach the source; super.release runs last.
     */
    override fun release() {
        headerView = null
        highlightsSource = null
        eventSource = null
        localizer?.vocabularyChange()?.unsubscribe(this)
        localizer = null
        contentSource = null
        controlActionView?.seekEvent?.unsubscribe(this)
        controlActionView = null
        multistreamOpenIcon?.setOnClickListener(null)
        multistreamOpenIcon = null
        chaptersOpenerView = null
        tabletOverlayButton?.setOnClickListener(null)
        playerState?.tabletOverlayOpenChange()?.unsubscribe(this)
        playerState?.screenModeChange()?.unsubscribe(this)
        playerState = null
        wizardView?.settingsButtonEnabledChange()?.unsubscribe(this)
        wizardView = null
        playlist?.xRayUrlChange()?.unsubscribe(this)
        playlist?.itemsChange()?.unsubscribe(this)
        playlist = null
        streamSwitch?.videoDataChange()?.unsubscribe(this)
        streamSwitch = null
        multistreamListener = null
        xRayUrl = null
        playerWrapper = null
        playerController = null
        highlightsTimelineOpenIcon?.setOnClickListener(null)
        matchInfo = null
        seekBarsView = null
        xRayWebView = null
        super.release()
    }

    /**
     * The tracker is notified on every click. Only the two embedded modes toggle into each other,
     * with the UI state set before the wrapper enters or exits full screen; any other mode changes
     * nothing beyond the tracker call.
     */
    private fun onFullscreenToggleClicked(view: View) {
        playerController?.tracker()?.onFullscreenToggle()
        playerState?.let { state ->
            playerWrapper?.let { wrapper ->
                when (state.screenMode()) {
                    ScreenMode.EMBEDDED_WINDOWED -> {
                        state.setScreenMode(ScreenMode.EMBEDDED_FULLSCREEN)
                        wrapper.enterFullscreen()
                    }
                    ScreenMode.EMBEDDED_FULLSCREEN -> {
                        state.setScreenMode(ScreenMode.EMBEDDED_WINDOWED)
                        wrapper.exitFullscreen()
                    }
                }
            }
        }
    }

    /**
     * The toggle is hidden while the tablet overlay is open, and also for any mode other than the
     * two embedded ones. Its icon is chosen only when this method runs.
     */
    private fun setupHighlightsFooter() {
        highlightsFooterContainer?.visibility = View.VISIBLE
        highlightsFooterToggle?.visibility =
                if (playerState?.isTabletOverlayOpen() == true) View.GONE else View.VISIBLE

        // The toggle shows the action that the next click performs
        when (playerState?.screenMode()) {
            ScreenMode.EMBEDDED_FULLSCREEN -> {
                highlightsFooterToggle?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.diva_minimize))
            }
            ScreenMode.EMBEDDED_WINDOWED -> {
                highlightsFooterToggle?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.diva_fullscreen))
            }
            else -> {
                highlightsFooterToggle?.visibility = View.GONE
            }
        }

        highlightsFooterToggle?.setOnClickListener { v -> onFullscreenToggleClicked(v) }
    }

    /**
     * The web view is cleared on every call, then shown only when the URL is set, the overlay is
     * closed, the mode is either full-screen mode, orientation is landscape, multistream is
     * exactly false, and both the asset and the event allow x-ray. The event allows it by default
     * when there is no stream or settings; the asset denies it by default. For example, a set URL
     * in FULLSCREEN landscape with the asset enabled and no event settings is shown, but the same
     * setup in portrait is hidden.
     */
    fun updateXRayVisibility() {
        xRayWebView?.clear()
        val state = playerState
        if (state != null) {
            val workState = state.screenMode()

            val isLandScape = resources.configuration.orientation ==
                    Configuration.ORIENTATION_LANDSCAPE
            val isFullscreen = workState == ScreenMode.EMBEDDED_FULLSCREEN || workState == ScreenMode.FULLSCREEN
            val xRayAllowedByEvent = currentStream?.eventSettings()?.isXRayEnabled() ?: true
            val xRayAllowedByAsset = contentSource?.settings()?.xRaySettings()?.isEnabled() ?: false
            val shouldShowXRay = xRayAllowedByAsset && xRayAllowedByEvent

            if (xRayUrl == null
                    || state.isTabletOverlayOpen()
                    || !isFullscreen
                    || !shouldShowXRay
                    || !isLandScape
                    || multistreamEnabled != false) {
                xRayWebView?.visibility = View.GONE
                state.setXRayVisible(false)
            } else {
                xRayWebView?.visibility = View.VISIBLE
                // xRayUrl is a mutable property, so its earlier null check does not smart-cast
                // here and the elvis is needed to get a non-null value.
                xRayWebView?.load(xRayUrl ?: return)
                if (highlightsSource?.currentEvent() != null) {
                    playerController?.syncXRay(highlightsSource?.currentEvent()!!)
                }
                // The UI state's x-ray flag is set after the load and sync, and to false in the
                // hidden branch, so it tracks the outcome of each call.
                state.setXRayVisible(true)
            }
        }
    }

    /**
     * Both branches end with updateTabletLayout, so the event card and info container reflect
     * highlight availability right after binding.
     */
    private fun bindSubscriptions() {
        if (multistreamEnabled == true) {
            setupHighlightsFooter()
            wizardView?.disable()
            highlightsEventCardView?.startUpdates()

            disposables += matchInfo?.highlightEventsChange()?.subscribe(this) {
                val player = eventSource
                // With an existing but unready media service, the handler waits for the next ready
                // change, updates the title 500 ms later, and then unsubscribes so it runs once.
                // With a null or ready service it updates at once, and a null service makes the
                // title hidden.
                if (player != null && !player.isReady()) {
                    // Wait for the player before showing the title
                    disposables += eventSource?.readyChange()?.subscribe(this) {
                        MainThread.handler().postDelayed({ updateHighlightsTitle() }, 500)
                        eventSource?.readyChange()?.unsubscribe(this)
                    }
                } else {
                    updateHighlightsTitle()
                }
            }

            updateOpenerVisibility()
            // Every configuration change relays out the tablet views; landscape re-evaluates the
            // opener, while any other orientation hides it.
            disposables += playerWrapper?.configurationChanged()?.observe { configuration ->
                updateTabletLayout()
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    updateOpenerVisibility()
                } else {
                    hideHighlightsOpener()
                }
            }

            // The opener is re-evaluated once events finish loading, since timeline availability
            // may change then.
            disposables += highlightsSource?.eventsLoadedChange()?.observe {
                updateOpenerVisibility()
            }
        } else {
            highlightsFooterContainer?.visibility = View.GONE
            highlightsFooterToggle?.visibility = View.GONE
            hideHighlightsOpener()
        }
        updateTabletLayout()
    }

    interface MultistreamRequestListener {
        fun onRequest()
    }

    private var headerView: ControlHeaderView? = null
    var controlActionView: ControlActionView? = null
    private var tabletOverlayButton: View? = null
    var seekBarsView: SeekBarsView? = null
    var xRayWebView: CustomWebView? = null
    private var highlightsFooterContainer: LinearLayout? = null
    private var highlightsFooterToggle: ImageView? = null
    private var multistreamOpenIcon: View? = null
    private var tabletOverlayText: FontTextView? = null
    var controlErrorView: ControlErrorView? = null
    var chaptersOpenerView: ChaptersOpenerView? = null
    var highlightsEventCardView: HighlightsEventCardView? = null
    var wizardView: WizardView? = null
    var enhancedTimelineDetailsView: EnhancedTimelineDetailsView? = null
    private var highlightsDurationView: FontTextView? = null
    private var highlightsInfoContainer: LinearLayout? = null
    private var highlightsTimelineOpenIcon: ImageView? = null
    private var multistreamListener: MultistreamRequestListener? = null
    private var playerWrapper: OrientationProvider? = null
    private var playerState: UiService? = null
    private var contentSource: EngineHolder? = null
    private var localizer: Configuration2? = null
    private var playlist: MenuService? = null
    private var streamSwitch: VideoDataService? = null
    private var highlightsSource: PlayByPlayRepository? = null
    private var eventSource: MediaPlayerService? = null
    private var playerController: PlaybackController? = null
    private var matchInfo: MatchInfo? = null
    /**
     * The latest stream from videoDataChange; updateXRayVisibility reads its event-level x-ray
     * permission.
     */
    private var currentStream: MulticamStream? = null
    /**
     * A null URL keeps the x-ray view hidden.
     */
    private var xRayUrl: String? = null
    /**
     * Nullable, but set to a non-null value in bindEngine. The checks compare it with == false or
     * != false, so only an exact false allows the x-ray view and the tablet button.
     */
    private var multistreamEnabled: Boolean? = false
}
