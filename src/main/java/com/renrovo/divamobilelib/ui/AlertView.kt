/*
 * Shows a swipe-dismissable banner for the alerts service's current play-by-play item, but only
 * when that item's payload is a PlayByPlayBodyAlert. Once the modules provider is set, it
 * subscribes to alert, orientation, player-size, VR, end-of-play and modal-video events. Most of
 * these re-run tryShowAlert, which decides whether to hide the banner, move it offscreen, or bind
 * it and start the auto-dismiss timer. Whether the alert counts as shown is kept in
 * alertsService.alertIsVisible. openAlert, closeAlert and onCloseButtonClick set that flag and
 * report the matching analytics event.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyAlert
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.services.VideoSwitchType
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.defaults.getMessageOrPlaceholder

class AlertView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    SwipeDismissView(context, attributeSet, defStyleAttr) {

    private var iconView: ImageView? = null
    private var closeButton: View? = null
    private var titleView: FontTextView? = null
    private var messageView: FontTextView? = null
    /**
     * The y position that bindAlert snaps or animates the banner to.
     */
    private var baseY: Float = 0f
    /**
     * Starts from highlight mode and then follows end-of-play visibility. While it is true,
     * tryShowAlert hides the banner and scheduleDismiss posts nothing.
     */
    private var suppressed: Boolean = false

    /**
     * The pending dismissRunnable is removed before the view references are dropped, so a timer
     * posted earlier cannot fire after teardown.
     */
    override fun clearDisposables() {
        setOnTouchListener(null)

        removeCallbacks(dismissRunnable)

        modulesProvider?.alertsService?.currentPbpChange?.unsubscribeOwner(this)
        modulesProvider?.uiService?.playerSizeChange?.unsubscribeOwner(this)
        modulesProvider?.uiService?.vrModeChanged?.unsubscribeOwner(this)
        modulesProvider?.uiService?.vrOverTheTopGone?.unsubscribeOwner(this)

        closeButton?.setOnTouchListener(null)
        closeButton?.setOnClickListener(null)
        closeButton = null
        titleView = null
        messageView = null
        super.clearDisposables()
    }

    /**
     * The whole alert_content area is the tap target stored in closeButton, and a tap on it goes
     * to onAlertClick.
     */
    override fun onAttachContext(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.alert_view, this)
        iconView = findViewById(R.id.alert_icon)
        closeButton = findViewById(R.id.alert_content)
        closeButton?.setOnClickListener { onAlertClick(it) }
        titleView = findViewById(R.id.alert_title)
        messageView = findViewById(R.id.alert_detail)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        ViewCompat.setElevation(this, 6f)

        // This is read before subscribing, so the first tryShowAlert call below already respects
        // highlight mode.
        suppressed = modulesProvider.highlightsModule.isHighlightMode

        addDisposable(
            modulesProvider.alertsService.currentPbpChange.subscribe(this) { (old, new) ->
                handlePbpChange(old, new)
            }
        )
        // Orientation, VR and modal-video events pass noAnimation = true, so bindAlert jumps
        // straight to baseY instead of animating.
        addDisposable(modulesProvider.activityService.onOrientationChanged.subscribe(this) {
            tryShowAlert(true)
        })
        addDisposable(modulesProvider.uiService.playerSizeChange.subscribe(this) {
            showIfNotFullscreen()
        })
        addDisposable(modulesProvider.uiService.vrOverTheTopGone.subscribe(this) {
            if (it) tryShowAlert(true)
        })
        // When end-of-play hides again, only the flag is cleared, and the banner returns on the
        // next event that calls tryShowAlert.
        addDisposable(modulesProvider.endOfPlayModule.visibilityChange.subscribe(this) {
            suppressed = it
            if (it) animateOutUp()
        })

        addDisposable(modulesProvider.modalVideoService.modalVideoModeChange.subscribeRaw {
            tryShowAlert(true)
        })

        // This initial check covers an alert that was already current before the view was wired
        // up.
        tryShowAlert()
    }

    /**
     * This is the user dismissal path, so it also marks the alert not visible and tracks a close
     * click. onAlertClick calls super.dismiss() instead, which skips that tracking.
     */
    override fun dismiss() {
        super.dismiss()
        onCloseButtonClick(modulesProvider?.alertsService?.currentPbp)
    }

    /**
     * Clears the alerts service's current item once the dismissal has finished.
     */
    override fun onDismissed() {
        modulesProvider?.alertsService?.currentPbpInvalidate()
    }

    /**
     * A swipe that snaps back calls scheduleDismiss again, which restarts the full display time.
     */
    override fun onSwipeEnd(swiped: Boolean) {
        if (!swiped) scheduleDismiss()
        super.onSwipeEnd(swiped)
    }

    /**
     * With no current item, ACTION_DOWN returns false, so the gesture is not claimed and reaches
     * the views underneath.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN && modulesProvider?.alertsService?.currentPbp == null) {
            false
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * tryShowAlert runs before openAlert sets alertIsVisible to true. Because of this order it
     * still sees the old false value and binds the new item. The open or close state is only
     * recorded in fullscreen.
     */
    private fun handlePbpChange(oldPbp: PlayByPlay?, newPbp: PlayByPlay?) {
        val mp = modulesProvider ?: return
        tryShowAlert()
        if (mp.uiService.playerSize.isFullscreen) {
            if (newPbp != null) {
                openAlert(newPbp)
            } else {
                closeAlert(oldPbp)
            }
        }
    }

    private fun onAlertClick(v: View) {
        val pbpBodyAlert = modulesProvider?.alertsService?.currentPbp?.payload as? PlayByPlayBodyAlert
        if (pbpBodyAlert != null) {
            trackAlertClick(modulesProvider?.alertsService?.currentPbp)

            // Both branches deep-link first. isAlert payloads request an AlertBack switch, and all
            // others request an Alert switch.
            if (PlayByPlayBodyAlert.Companion.isAlert(pbpBodyAlert)) {
                modulesProvider?.uiService?.deepLinkToAlertRequest(pbpBodyAlert)
                modulesProvider?.uiService?.videoSwitchRequest(VideoSwitchType.AlertBack(pbpBodyAlert))
            } else {
                modulesProvider?.uiService?.deepLinkToAlertRequest(pbpBodyAlert)
                modulesProvider?.uiService?.videoSwitchRequest(VideoSwitchType.Alert(pbpBodyAlert))
            }
        }
        // The banner is dismissed even when the current payload is not an alert.
        super.dismiss()
    }

    /**
     * Acts only when the player is not fullscreen. It then marks the current alert closed and
     * tracks the close, without moving the view.
     */
    private fun showIfNotFullscreen() {
        val mp = modulesProvider ?: return
        if (!mp.uiService.playerSize.isFullscreen) {
            closeAlert(mp.alertsService.currentPbp)
        }
    }

    /**
     * A missing configuration stops the method early. An item that is already visible is not
     * rebound, so repeated events neither restart the timer nor redraw the banner.
     */
    private fun tryShowAlert(noAnimation: Boolean = false) {
        val pbp = modulesProvider?.alertsService?.currentPbp
        val setting = modulesProvider?.configuration?.setting ?: return

        if (pbp == null || suppressed || modulesProvider?.modalVideoService?.modalVideoMode == true) {
            animateOutUp()
            return
        }

        if (modulesProvider?.nativePipService?.isInPipMode() == true) {
            moveOffscreen()
            return
        }

        val payload = pbp.payload
        if (payload !is PlayByPlayBodyAlert) return

        val isAlertVisible = modulesProvider?.alertsService?.alertIsVisible ?: return
        if (!isAlertVisible) {
            bindAlert(pbp, noAnimation)
            scheduleDismiss()
        }
    }

    private fun scheduleDismiss() {
        val pbp = modulesProvider?.alertsService?.currentPbp
        val setting = modulesProvider?.configuration?.setting ?: return
        if (pbp == null || suppressed) return
        val payload = pbp.payload as? PlayByPlayBodyAlert ?: return

        // Clears any earlier timer so that at most one dismiss is pending.
        removeCallbacks(dismissRunnable)

        // isAlert ("back") banners stay until the user acts. Other alerts close after
        // alerts.displayTime milliseconds, so 5000 keeps one up for 5 s. displayTime must be
        // non-null on this path.
        if (!PlayByPlayBodyAlert.Companion.isAlert(payload)) {
            postDelayed(dismissRunnable, setting.alerts.displayTime!!.toLong())
        }
    }

    private fun bindAlert(pbp: PlayByPlay, noAnimation: Boolean = false) {
        val payload = pbp.payload
        if (payload !is PlayByPlayBodyAlert) return
        val mp = modulesProvider ?: return

        // No alert in the embedded window or with VR over the top
        if (mp.uiService.playerSize == PlayerMode.EMBEDDED_WINDOWED || mp.uiService.vrOverTheTop) {
            // The item is invalidated rather than deferred, so it will not appear later in another
            // player mode.
            mp.alertsService.currentPbpInvalidate()
            return
        }

        if (PlayByPlayBodyAlert.Companion.isAlert(payload)) {
            iconView?.setImageResource(R.drawable.ic_alert_back)
            val backText = mp.configuration.dictionary.getMessageOrPlaceholder("diva_alert_back")
            titleView?.text = backText
        } else {
            iconView?.setImageResource(R.drawable.ic_alert)
            val title = payload.textValue
            titleView?.text = title
        }

        // Game time is trimmed and followed by a space only when it is present. "12:30" with
        // detail "Goal" gives "12:30 Goal", while an empty game time leaves just "Goal".
        val gameTimeText = payload.gameTimeValue?.trim()?.toString().orEmpty().let {
            if (it.isNotEmpty()) "$it " else it
        }
        val detail = payload.detailValue
        messageView?.text = "$gameTimeText$detail"

        // This yellow is used whenever the configured highlight colour cannot be parsed.
        val fgColor = DivaUtils.ColorUtils.parseColorOrNull(mp.configuration.setting.colours.alertHighlightFg)
            ?: Color.parseColor("#EEE60C")
        messageView?.setTextColor(fgColor)
        if (noAnimation) y = baseY else animateY(baseY)

    }

    private fun trackAlertClick(pbp: PlayByPlay?) {
        val payload = pbp?.payload as? PlayByPlayBodyAlert ?: return

        modulesProvider?.analyticsDispatcher?.trackAlertClick(payload.videoIdValue, payload.typeValue)
    }

    /**
     * Null items and non-alert payloads are ignored, so neither the flag nor analytics changes for
     * them.
     */
    private fun closeAlert(oldPbp: PlayByPlay?) {
        val mp = modulesProvider ?: return
        val pbp = oldPbp?.payload as? PlayByPlayBodyAlert ?: return

        mp.alertsService.alertIsVisible = false
        mp.analyticsDispatcher.trackAlertClose(pbp.videoIdValue, pbp.typeValue)
    }

    private fun onCloseButtonClick(pbp: PlayByPlay?) {
        val payload = pbp?.payload as? PlayByPlayBodyAlert ?: return

        modulesProvider?.alertsService?.alertIsVisible = false
        modulesProvider?.analyticsDispatcher?.trackAlertCloseClick(payload.videoIdValue, payload.typeValue)
    }

    /**
     * Only handleP bpChange calls this, in fullscreen, when a new item arrives.
     */
    private fun openAlert(pbp: PlayByPlay?) {
        val mp = modulesProvider ?: return
        val payload = pbp?.payload as? PlayByPlayBodyAlert ?: return

        mp.alertsService.alertIsVisible = true
        mp.analyticsDispatcher.trackAlertOpen(payload.videoIdValue, payload.typeValue)
    }
}
