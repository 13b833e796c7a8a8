/*
 * Shows a full-screen hint overlay over the player and hides it again. It has four hint areas,
 * whose visibility follows the overlay items, the multistream flag and the timeline flag.
 * bindEngine pulls services from the engine and subscribes to text, settings, orientation,
 * screen-mode, item and mode changes. Those handlers recompute availability, refresh texts and
 * colours, and call showIfNeeded or hideIfVisible. Showing and hiding fade alpha over 300 ms,
 * guarded by the transitioning flag. A shown wizard writes a preference flag and reports open and
 * close analytics; initView must run before show, which dereferences the hint images with !!.
 */
package com.renrovo.divaandroidlib.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.properties.Delegates
import l0.i.s.n
import sdk.player.core.DivaEngine
import sdk.player.core.R
import sdk.player.core.Utils
import sdk.player.core.events.Observable
import sdk.player.core.events.subscribeNullable
import sdk.player.core.log.DivaLogger
import sdk.player.core.model.settings.TimelineMode
import sdk.player.core.model.settings.WizardSettings
import sdk.player.core.services.AnalyticsService
import sdk.player.core.services.ColorScheme
import sdk.player.core.services.EngineHolder
import sdk.player.core.services.MenuService
import sdk.player.core.services.ModeSource
import sdk.player.core.services.OrientationProvider
import sdk.player.core.services.OverlayType
import sdk.player.core.services.PreferencesHolder
import sdk.player.core.services.TextProvider
import sdk.player.core.services.UiService
import sdk.player.core.services.WizardState
import sdk.player.core.services.playbyplay.PlayByPlayRepository
import sdk.player.core.views.DivaView

class WizardView : DivaView {

    /**
     * Set when auto-show is blocked only by availability, or when no engine holder is bound yet.
     * The isAvailable setter replays show(true) once this is set and availability turns true;
     * showWizard and hideWizard clear it.
     */
    private var pendingShow: Boolean = false
    /**
     * Epoch milliseconds as a Double, written by trackOpen; while null, trackClose reports
     * nothing.
     */
    private var openTimestamp: Double? = null
    /**
     * Written by refreshOverlays, one flag per overlay type; updateTopLeftHintText picks its text
     * from the first true flag, in declaration order.
     */
    private var hasDataOverlay = false
    private var hasCommentaryOverlay = false
    private var hasVideoListOverlay = false
    private var hasCustomOverlay = false
    /**
     * Only shouldAutoShow reads this, so an explicit show(true) still displays the wizard while it
     * is set.
     */
    private var externallyDisabled = false
    /**
     * True while a fade runs; fadeIn and hideWizardAnimated return early while it is set, so a
     * request for the opposite fade is dropped, not queued. It is cleared only at the end of a
     * fade, in showWizard or hideWizard.
     */
    private var transitioning = false

    /**
     * Receives a value on every assignment of isAvailable, even when the value is unchanged,
     * because the observable delegate fires on each set.
     */
    private val availabilitySubject = Observable<Boolean>()
    private var topLeftHintLayout: ConstraintLayout? = null
    private var bottomHintLayout: ConstraintLayout? = null
    private var rightHintLayout: ConstraintLayout? = null
    private var bottomSecondHintLayout: ConstraintLayout? = null

    private var topLeftHintText: TextView? = null
    private var bottomHintText: TextView? = null
    private var rightHintText: TextView? = null
    private var bottomSecondHintText: TextView? = null

    private var topLeftHintImage: ImageView? = null
    private var bottomHintImage: ImageView? = null
    private var rightHintImage: ImageView? = null
    private var bottomSecondHintImage: ImageView? = null

    private var textProvider: TextProvider? = null
    private var player: UiService? = null
    private var mediaInfoProvider: EngineHolder? = null
    private var overlayProvider: MenuService? = null
    private var hostProvider: OrientationProvider? = null
    private var preferencesProvider: PreferencesHolder? = null
    private var resourceProvider: ColorScheme? = null
    private var analytics: AnalyticsService? = null
    private var modeSource: ModeSource? = null
    private var overlayInfo: PlayByPlayRepository? = null
    private var wizardState: WizardState? = null

    /**
     * In ALTERNATE timeline mode this flag drives the bottom hint; otherwise it drives the second
     * bottom hint and recomputes its image margin. Each assignment also reruns updateAvailability.
     */
    private var hasTimeline by Delegates.observable(false) { _, _, newValue ->
        if (mediaInfoProvider?.getSettings()?.getTimeline()?.getMode() == TimelineMode.ALTERNATE) {
            bottomHintLayout?.visibility = if (newValue) View.VISIBLE else View.GONE
        } else {
            bottomSecondHintLayout?.visibility = if (newValue) View.VISIBLE else View.GONE
            updateImageMargins()
        }
        updateAvailability(hasTopLeftInfo, hasMultistream, newValue)
    }

    /**
     * Drives the right hint area; every assignment, even of the same value, reruns
     * updateAvailability.
     */
    private var hasMultistream by Delegates.observable(false) { _, _, newValue ->
        rightHintLayout?.visibility = if (newValue) View.VISIBLE else View.GONE
        updateAvailability(hasTopLeftInfo, newValue, hasTimeline)
    }

    /**
     * Drives the top-left hint area; refreshOverlays assigns it on each item change, which reruns
     * updateAvailability.
     */
    private var hasTopLeftInfo by Delegates.observable(false) { _, _, newValue ->
        topLeftHintLayout?.visibility = if (newValue) View.VISIBLE else View.GONE
        updateAvailability(newValue, hasMultistream, hasTimeline)
    }

    /**
     * Starts true, so a wizard counts as available before the first updateAvailability runs. Each
     * set notifies subscribers and the UI service, then fulfils a deferred auto-show when one is
     * pending.
     */
    var isAvailable by Delegates.observable(true) { _, _, available ->
        availabilitySubject.onNext(available)
        player?.setAvailable(available)
        if (pendingShow && available) {
            show(true)
        }
    }

    /**
     * Checks only that wizard settings exist, not that they are enabled; for example, landscape
     * plus fullscreen plus any wizard settings gives true.
     */
    private fun canShowWizard(): Boolean {
        val isPortrait = resources.configuration.orientation == ORIENTATION_PORTRAIT
        val hasWizard = mediaInfoProvider?.getSettings()?.getWizard() != null
        val isFullscreen = player?.getScreenMode()?.isFullscreen() == true
        return (!isPortrait && hasWizard && isFullscreen)
    }

    /**
     * Each service is unsubscribed before its reference is cleared, because a cleared reference
     * leaves the subscription unreachable from here.
     */
    override fun dispose() {
        overlayInfo = null
        player?.getScreenModeChange()?.unsubscribe(this)
        player?.getBusyChange()?.unsubscribe(this)
        player = null
        textProvider?.getTextChange()?.unsubscribe(this)
        textProvider = null
        mediaInfoProvider?.getSettingsChange()?.unsubscribe(this)
        mediaInfoProvider = null
        overlayProvider?.getItemsChange()?.unsubscribe(this)
        overlayProvider = null
        hostProvider?.getOrientationChange()?.unsubscribe(this)
        hostProvider = null
        modeSource?.getModeChange()?.unsubscribe(this)
        modeSource = null
        overlayProvider = null
        analytics = null
        preferencesProvider = null
        resourceProvider = null
        wizardState = null
        super.dispose()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Returns without changes when no menu service is bound or it has no item list. The top-left
     * hint counts only on devices that isPhoneDevice reports as non-tablets.
     */
    private fun refreshOverlays() {
        val overlays = overlayProvider?.getItems() ?: return

        hasDataOverlay = overlays.count { it.getType() == OverlayType.DATA_OVERLAY } > 0
        hasCommentaryOverlay = overlays.count { it.getType() == OverlayType.COMMENTARY_OVERLAY } > 0
        hasVideoListOverlay = overlays.count { it.getType() == OverlayType.VIDEO_LIST } > 0
        hasCustomOverlay = overlays.count { it.getType() == OverlayType.CUSTOM_OVERLAY } > 0

        hasTopLeftInfo =
            (hasDataOverlay || hasCommentaryOverlay || hasVideoListOverlay || hasCustomOverlay) && isPhoneDevice()
        updateTopLeftHintText()
    }

    /**
     * Runs at the end of the fade-out; it sets GONE only after alpha reaches 0, then reports how
     * long the wizard was open.
     */
    private fun hideWizard() {
        visibility = View.GONE
        transitioning = false
        player?.setWizardVisible(false)
        pendingShow = false
        trackClose()
    }

    /**
     * Runs at the end of the fade-in; saving the preference flag makes getOpenedCookie suppress
     * later auto-shows for the same key.
     */
    private fun showWizard(withTracking: Boolean) {
        // Visibility becomes VISIBLE when the fade starts; hide requests while the fade-in runs
        // start no animation, because transitioning is still set.
        visibility = View.VISIBLE
        transitioning = false
        saveOpenedCookie()
        if (withTracking)
            trackAutoOpen()
        trackOpen()
        pendingShow = false
    }

    /**
     * Example: landscape fullscreen tablet, flag not saved, wizard enabled, isAvailable false.
     * This gives show false but pendingShow true, so the isAvailable setter shows the wizard once
     * availability returns.
     */
    fun shouldAutoShow(): Boolean {
        // check various situations that prevent showing a wizard
        if (externallyDisabled) {
            return false
        }
        if (!canShowWizard()) return false
        if (visibility == VISIBLE) {
            return false
        }
        if (player?.isBusy() == true) {
            return false
        }
        // With no engine holder the wizard cannot be judged yet, so the request is remembered
        // instead of dropped.
        if (mediaInfoProvider == null) {
            pendingShow = true
            return false
        }
        val isNotFullscreen = player?.getScreenMode()?.isFullscreen() != true
        val isPortrait = resources.configuration.orientation == ORIENTATION_PORTRAIT
        // Uses Utils.device.isPhone, a different test from isPhoneDevice, which gates the top-left
        // hint.
        val isPhone = Utils.device.isPhone(hostProvider?.getActivity())
        val isCookieSaved = getOpenedCookie()
        val hasWizard = mediaInfoProvider?.getSettings()?.getWizard()?.isEnabled() == true
        val isAvailable = this.isAvailable

        // True only when every blocker is false; pendingShow is recomputed on each call, so a
        // later call can clear an earlier deferral.
        val show = !(isNotFullscreen || isPortrait || isPhone || isCookieSaved || !hasWizard || !isAvailable)
        // only the availability is missing: show as soon as the wizard becomes available
        pendingShow = !isNotFullscreen && !isPortrait && !isPhone && !isCookieSaved && hasWizard && !isAvailable
        return show
    }

    /**
     * Divides a Double, so fractions survive until rounding; for example, opened at 10000 ms and
     * closed at 14600 ms gives 4.6, reported as 5 seconds.
     */
    fun trackClose() {
        val open = openTimestamp ?: return
        val secondsOpened = Math.round((System.currentTimeMillis() - open) / 1000).toInt()
        DivaLogger.debug("WIZARD -> TRACK WIZARD_CLOSE")
        analytics?.trackWizardClose(secondsOpened)
    }

    /**
     * Consumes the touch and starts the fade-out only while visible; otherwise it returns false,
     * so the touch reaches the views underneath.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return hideIfVisible()
    }

    /**
     * 'show(true)' asks the ui to show a wizard
     * 'show(false)' hides the wizard
     */
    fun show(newState: Boolean, withTracking: Boolean = true) {
        DivaLogger.debug("[Wizard] show($newState)")
        // Texts and tint are refreshed on every show, so a wizard shown after a language or colour
        // change never displays stale values.
        if (newState) {
            updateTopLeftHintText()
            updateBottomHintText()
            updateBottomSecondHintText()
            updateRightHintText()
            // The colour string comes from the settings' "wizardcolor" entry resolved through the
            // colour scheme; Color.parseColor throws on a string it cannot parse.
            val color = Color.parseColor(mediaInfoProvider?.getSettings()?.getColors()?.getColor("wizardcolor", resourceProvider))
            val colorState = ColorStateList.valueOf(color)
            j0.a.a.a.a.s0(bottomSecondHintImage!!, colorState)
            j0.a.a.a.a.s0(bottomHintImage!!, colorState)
            j0.a.a.a.a.s0(rightHintImage!!, colorState)
            j0.a.a.a.a.s0(topLeftHintImage!!, colorState)
            // The UI service is told "showing" before the fade starts, while
            // setWizardVisible(false) is called only after the fade-out ends.
            player?.setWizardShowing(true)
            fadeIn(withTracking)
        } else hideIfVisible()
    }

    /**
     * The view starts fully transparent and GONE, so the first fadeIn animates from alpha 0; each
     * hint area stays hidden until its flag is set.
     */
    override fun initView(context: Context) {
        View.inflate(getContext(), R.layout.diva_wizard_view, this)

        bottomHintLayout = findViewById(R.id.wizard_bottomHint)
        topLeftHintLayout = findViewById(R.id.wizard_topLeftHint)
        rightHintLayout = findViewById(R.id.wizard_rightHint)
        bottomSecondHintLayout = findViewById(R.id.wizard_bottom_second_Hint)

        topLeftHintText = findViewById(R.id.wizard_topLeftHint_text)
        bottomHintText = findViewById(R.id.wizard_bottomHint_text)
        rightHintText = findViewById(R.id.wizard_rightHint_text)
        bottomSecondHintText = findViewById(R.id.wizard_bottomHint_second_text)

        topLeftHintImage = findViewById(R.id.wizard_topLeftHint_image)
        bottomHintImage = findViewById(R.id.wizard_bottomHint_image)
        rightHintImage = findViewById(R.id.wizard_rightHint_image)
        bottomSecondHintImage = findViewById(R.id.wizard_bottomHint_second_image)


        topLeftHintLayout?.visibility = View.GONE
        bottomHintLayout?.visibility = View.GONE
        rightHintLayout?.visibility = View.GONE
        bottomSecondHintLayout?.visibility = View.GONE

        alpha = 0f
        visibility = View.GONE
    }

    /**
     * Since shouldAutoShow returns false while the view is visible, a call with the wizard on
     * screen passes false to show and so hides it.
     */
    fun showIfNeeded(withTracking: Boolean = true): Boolean {
        DivaLogger.debug("[Wizard] showIfNeeded()")
        val shouldShow = shouldAutoShow()
        show(shouldShow, withTracking)
        return shouldShow
    }

    /**
     * The services must be stored before the subscriptions, because the handlers read them. Only
     * the orientation subscription is added to disposables; the rest are released in dispose.
     */
    override fun bindEngine(divaEngine: DivaEngine) {
        super.bindEngine(divaEngine)

        this.player = divaEngine.getUiService()
        this.overlayProvider = divaEngine.getMenuService()
        this.resourceProvider = divaEngine.getColorScheme()
        this.preferencesProvider = divaEngine.getPreferencesHolder()
        this.mediaInfoProvider = divaEngine.getEngineHolder()
        this.textProvider = divaEngine.getTextProvider()
        this.hostProvider = divaEngine.getOrientationProvider()
        this.analytics = divaEngine.getAnalyticsService()
        this.overlayInfo = divaEngine.getPlayByPlayRepository()
        this.modeSource = divaEngine.getModeSource()
        this.wizardState = divaEngine.getWizardState()

        // Called once per binding with a fixed argument of 6f.
        n.j0(this, 6f)

        textProvider?.getTextChange()?.subscribe(this) {
            this.refreshTexts()
        }

        mediaInfoProvider?.getSettingsChange()?.subscribe(this) {
            this.updateColors()
        }

        disposables = disposables + hostProvider?.getOrientationChange()?.subscribe(this) {
            updateAvailability(hasTopLeftInfo, hasMultistream, hasTimeline)
            // Portrait never allows a wizard, so one already on screen fades out right after
            // availability is recomputed.
            if (it == OrientationProvider.Orientation.PORTRAIT) {
                hideIfVisible()
            }
        }

        player?.getScreenModeChange()?.subscribe(this) {
            updateAvailability(hasTopLeftInfo, hasMultistream, hasTimeline)
        }

        overlayProvider?.getItemsChange()?.subscribe(this) {
            refreshOverlays()
        }

        // Seeds the overlay flags from the current items instead of waiting for the first change
        // event.
        refreshOverlays()

        // Any non-null mode value hides a visible wizard; null values are ignored.
        modeSource?.getModeChange()?.let { events ->
            events.subscribeNullable(this) { if (it != null) hideIfVisible() }
        }
    }

    /**
     * The wizard style is pushed to the UI service unless the state is Dismissed, falling back to
     * the default resource key when the settings give none. It ends with showIfNeeded, so a
     * settings change can auto-show or hide the wizard.
     */
    private fun updateColors() {
        if (wizardState !is WizardState.Dismissed)
            player?.setWizardStyle(resourceProvider?.resolve(mediaInfoProvider?.getSettings()?.getWizard()?.getResourceKey() ?: WizardSettings.defaultResourceKey()))
        updateAvailability(hasTopLeftInfo, hasMultistream, hasTimeline)
        val color = Color.parseColor(mediaInfoProvider?.getSettings()?.getColors()?.getColor("wizardcolor", resourceProvider))
        j0.a.a.a.a.s0(bottomSecondHintImage!!, ColorStateList.valueOf(color))
        j0.a.a.a.a.s0(bottomHintImage!!, ColorStateList.valueOf(color))
        j0.a.a.a.a.s0(rightHintImage!!, ColorStateList.valueOf(color))
        j0.a.a.a.a.s0(topLeftHintImage!!, ColorStateList.valueOf(color))
        showIfNeeded()
    }

    /**
     * Like updateColors, it ends with showIfNeeded, so a text change can trigger or cancel the
     * auto-show.
     */
    private fun refreshTexts() {
        updateTopLeftHintText()
        updateBottomHintText()
        updateRightHintText()
        updateBottomSecondHintText()
        showIfNeeded()
    }

    /**
     * Does nothing without a preferences holder or cookie key; apply() updates the in-memory
     * preferences at once and writes them to disk in the background.
     */
    private fun saveOpenedCookie() {
        val provider = preferencesProvider ?: return
        val key = player?.getWizardCookieKey() ?: return
        provider.getPreferences().edit().putBoolean(key, true).apply()
    }

    private fun trackAutoOpen() {
        DivaLogger.debug("WIZARD -> TRACK WIZARD_AUTO_OPEN")
        analytics?.trackWizardAutoOpen()
    }

    /**
     * Returns false when the holder or key is missing, so a missing key never blocks the
     * auto-show.
     */
    private fun getOpenedCookie(): Boolean {
        val provider = preferencesProvider ?: return false
        val key = player?.getWizardCookieKey() ?: return false
        DivaLogger.debug("getOpenedCookie($key) = ${provider.getPreferences().getBoolean(key, false)}")
        return provider.getPreferences().getBoolean(key, false)
    }

    private fun trackOpen() {
        DivaLogger.debug("WIZARD -> TRACK WIZARD_OPEN")
        analytics?.trackWizardOpen()
        openTimestamp = System.currentTimeMillis().toDouble()
    }

    /**
     * Bottom margin is 20 dp when there are entries, or when there are none but an entry is
     * selected, and 0 dp otherwise. For example, an empty list with no selection gives 0.
     */
    private fun updateImageMargins() {
        val params = bottomSecondHintImage?.layoutParams as ViewGroup.MarginLayoutParams
        overlayInfo?.getEntries()?.size?.let {
            if (it > 0)
                params.setMargins(0, 0, 0, Utils.dimensions.dpToPx(context, 20))
            else {
                if (overlayInfo?.getSelected() == null) {
                    params.setMargins(0, 0, 0, Utils.dimensions.dpToPx(context, 0))
                } else {
                    params.setMargins(0, 0, 0, Utils.dimensions.dpToPx(context, 20))
                }
            }
        } ?: run {
            if (overlayInfo?.getSelected() == null) {
                params.setMargins(0, 0, 0, Utils.dimensions.dpToPx(context, 0))
            } else {
                params.setMargins(0, 0, 0, Utils.dimensions.dpToPx(context, 20))
            }
        }
        bottomSecondHintImage?.layoutParams = params
    }

    private fun updateBottomHintText() {
        bottomHintText?.text = textProvider?.getText(WizardSettings.bottomHintKey())
    }

    private fun updateBottomSecondHintText() {
        bottomSecondHintText?.text = textProvider?.getText(WizardSettings.bottomSecondHintKey())
    }

    /**
     * Example: landscape, fullscreen, wizard settings present, only multistream on gives true. Any
     * false result fades out a visible wizard.
     */
    private fun updateAvailability(hasTopLeft: Boolean, hasRight: Boolean, hasBottom: Boolean) {
        this.isAvailable = canShowWizard() && (hasTopLeft || hasRight || hasBottom)
        if (!this.isAvailable) {
            hideIfVisible()
        }
    }

    private fun updateRightHintText() {
        rightHintText?.text = textProvider?.getText(WizardSettings.rightHintKey())
    }

    /**
     * Priority is data, commentary, video list, then custom overlay; with none of these the text
     * becomes empty.
     */
    private fun updateTopLeftHintText() {
        val text = when {
            hasDataOverlay -> textProvider?.getText(WizardSettings.dataOverlayHintKey())
            hasCommentaryOverlay -> textProvider?.getText(WizardSettings.commentaryOverlayHintKey())
            hasVideoListOverlay -> textProvider?.getText(WizardSettings.videoListHintKey())
            hasCustomOverlay -> textProvider?.getText(WizardSettings.customOverlayHintKey())
            else -> ""
        }
        topLeftHintText?.text = text
    }

    /**
     * Affects only shouldAutoShow; show(true) ignores it.
     */
    fun setExternalDisabled(disabled: Boolean) {
        externallyDisabled = disabled
    }

    fun getAvailabilitySubject(): Observable<Boolean> {
        return availabilitySubject
    }

    /**
     * Returns false when no activity is available, which keeps the top-left hint hidden.
     */
    private fun isPhoneDevice(): Boolean {
        val activity = hostProvider?.getActivity() ?: return false
        return !Utils.device.isTablet(activity)
    }

    fun disable() {
        externallyDisabled = true
    }

    fun isExternallyDisabled() : Boolean {
        return externallyDisabled
    }

    /**
     * Returns true whenever the view is visible, even when a running fade makes hideWizardAnimated
     * return early.
     */
    private fun hideIfVisible(): Boolean {
        return if (visibility == VISIBLE) {
            hideWizardAnimated()
            true
        } else {
            false
        }
    }


    /**
     * Every call reruns the right-hint visibility and availability logic, even when the value is
     * unchanged.
     */
    fun setMultistreamEnabled(enabled: Boolean) {
        hasMultistream = enabled
    }


    /**
     * Every call reruns the timeline hint logic and availability, even when the value is
     * unchanged.
     */
    fun setTimelineEnabled(enabled: Boolean) {
        hasTimeline = enabled
    }

    /**
     * Visibility is set before the animation so the alpha change is drawn; tracking and the
     * preference flag wait for onAnimationEnd.
     */
    private fun fadeIn(withTracking: Boolean) {
        if (transitioning) {
            return
        }
        transitioning = true
        visibility = View.VISIBLE
        this.animate().alpha(1f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                showWizard(withTracking)
            }
        })
    }


    /**
     * Visibility stays VISIBLE during the fade-out, so touches in that window reach hideIfVisible
     * again, which returns early through this guard.
     */
    private fun hideWizardAnimated() {
        if (transitioning) {
            return
        }
        transitioning = true
        this.animate().alpha(0f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                hideWizard()
            }
        })
    }

}
