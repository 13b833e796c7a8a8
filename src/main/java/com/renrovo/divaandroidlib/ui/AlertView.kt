/*
 * Shows the current play-by-play alert as a sliding overlay, driven by the engine's current
 * play-by-play item. bindEngine subscribes to item, navigation, screen mode, maximize and
 * suppression changes. Most of these paths go through updateAlertVisibility: it hides the overlay
 * when there is no item or alerts are suppressed, and otherwise fills in the icon, title and
 * subtitle through showAlert and schedules an automatic dismiss. Tapping the open area opens the
 * alert through the engine and dispatches a Back or Play action. onClose clears the current item,
 * and the four private alert helpers only send analytics events.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.renrovo.divaandroidlib.components.FontTextView
import sdk.player.core.DivaEngine
import sdk.player.core.R
import sdk.player.core.services.AlertAction
import sdk.player.core.services.playbyplay.PlayByPlayAlert
import sdk.player.core.services.playbyplay.PlayByPlayItem
import sdk.player.core.views.BaseOverlayView
import sdk.player.core.views.ScreenMode

class AlertView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0) : BaseOverlayView(context, attributeSet, defStyle) {

    // region - Properties

    private var playIcon: ImageView? = null
    private var titleView: FontTextView? = null
    private var subtitleView: FontTextView? = null
    var openView: View? = null
    /**
     * Set from launch options and then from the overlays service. While it is true, no alert is
     * shown and no dismiss is scheduled.
     */
    private var suppressed: Boolean = false
    // endregion

    var baseY: Float = 0f

    // region - Timer stuff
    private fun scheduleDismiss() {
        // Nothing is scheduled when there is no alert payload, no configured delay, or alerts are
        // suppressed. A pending dismiss is removed before posting, so at most one stays queued.
        // Back alerts get no timed dismiss at all.
        val item = engine?.playByPlay()?.currentItem()
        val dismissDelay = engine?.config()?.uiConfig()?.alerts()?.dismissDelay()
        val alert = item?.payload as? PlayByPlayAlert
        if (alert == null || dismissDelay == null || suppressed) return
        removeCallbacks(dismissRunnable)
        if (!PlayByPlayAlert.isBackAlert(alert))
            postDelayed(dismissRunnable, dismissDelay)
    }
    // endregion

    // region - Overrides

    override fun dispose() {
        // Removing the pending dismiss keeps it from firing on a disposed view.
        setOnTouchListener(null)
        removeCallbacks(dismissRunnable)
        engine?.playByPlay()?.itemChange()?.unsubscribe(this)
        engine?.ui()?.screenModeChange()?.unsubscribe(this)
        engine?.ui()?.minimizedChange()?.unsubscribe(this)
        engine?.ui()?.maximizedChange()?.unsubscribe(this)
        openView?.setOnTouchListener(null)
        openView?.setOnClickListener(null)
        openView = null
        titleView = null
        subtitleView = null
        super.dispose()
    }

    override fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.diva_alert, this)
        playIcon = findViewById(R.id.alert_play)
        openView = findViewById(R.id.alert_open)
        openView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val alert = engine?.playByPlay()?.currentItem()?.payload as? PlayByPlayAlert
                if (alert != null) {
                    // Reads the current item again and only records an alert click event.
                    seekToAlertStart(engine?.playByPlay()?.currentItem())
                    if(PlayByPlayAlert.isBackAlert(alert)) {
                        engine?.openAlert(alert)
                        engine?.dispatch(AlertAction.Back(alert))
                    } else {
                        engine?.openAlert(alert)
                        engine?.dispatch(AlertAction.Play(alert))
                    }
                }
                // closes without the tracking done by this view's own close()
                super@AlertView.close()
            }
        })
        titleView = findViewById(R.id.alert_title)
        subtitleView = findViewById(R.id.alert_subtitle)
    }

    override fun bindEngine(engine: DivaEngine) {
        ViewCompat.setElevation(this, 6f)
        // Read before any subscription, so the first updateAlertVisibility call below already
        // respects it.
        suppressed = engine.launchOptions().suppressAlerts()

        disposables += engine.playByPlay().itemChange().subscribe(this@AlertView) {
            // The pair holds the previous item first and the new item second.
            handleAlertChange(it.first, it.second)
        }

        disposables += engine.navigation().actionChange().subscribe(this) {
            // Navigation actions reopen the alert with openOnTransition set, which places it at
            // baseY at once instead of sliding it in.
            updateAlertVisibility(true)
        }

        disposables += engine.ui().screenModeChange().subscribe(this) {
            seekToAlertIfWindowed()
        }

        disposables += engine.ui().maximizedChange().subscribe(this) {
            // Only becoming maximized reopens the alert; leaving the maximized state does nothing
            // here.
            if (it) {
                updateAlertVisibility(true)
            }
        }

        disposables += engine.overlays().suppressedChange().subscribe(this) {
            suppressed = it
            if (it) {
                hide()
            }
        }

        updateAlertVisibility()
    }

    override fun close() {
        super.close()
        // A user close records a dismiss event for the current alert after the base close.
        pauseAtAlert(engine?.playByPlay()?.currentItem())
    }

    override fun onClose() {
        engine?.playByPlay()?.clearCurrentItem()
    }

    override fun onOpen(instantaneous: Boolean) {
        // Only animated opens schedule here. updateAlertVisibility also schedules after each
        // showAlert, and the removal step in scheduleDismiss keeps a single dismiss pending.
        if (!instantaneous) {
            scheduleDismiss()
        }
        super.onOpen(instantaneous)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // touches are not handled while there is no active item
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            // Returning false on ACTION_DOWN means this view does not receive the rest of that
            // gesture.
            val item = engine?.playByPlay()?.currentItem()
            if (item == null) {
                return false
            }
        }
        return super.onTouchEvent(event)
    }
    // endregion

    // region - Private Methods

    private fun seekToAlertStart(pbpItem: PlayByPlayItem?) {
        val alert = pbpItem?.payload as? PlayByPlayAlert
        if (alert != null) {
            engine?.analytics()?.trackAlertClick(alert.id(), alert.type())
        }
    }

    private fun seekToAlertEnd(pbpItem: PlayByPlayItem?) {
        val alert = pbpItem?.payload as? PlayByPlayAlert
        if (alert != null) {
            engine?.analytics()?.trackAlertClose(alert.id(), alert.type())
        }
    }

    private fun pauseAtAlert(pbpItem: PlayByPlayItem?) {
        val alert = pbpItem?.payload as? PlayByPlayAlert
        if (alert != null) {
            engine?.analytics()?.trackAlertDismiss(alert.id(), alert.type())
        }
    }

    private fun resumeAtAlert(pbpItem: PlayByPlayItem?) {
        val alert = pbpItem?.payload as? PlayByPlayAlert
        if (alert != null) {
            engine?.analytics()?.trackAlertReplace(alert.id(), alert.type())
        }
    }

    /*
        This method is called when there's a new alert.
    */
    private fun handleAlertChange( oldItem: PlayByPlayItem?, newItem: PlayByPlayItem?) {
        updateAlertVisibility()

        // In fullscreen, a new item records a replace event, and a cleared item records a close
        // event for the old one. Other modes record nothing here.
        if (engine?.ui()?.screenMode()?.isFullscreen() == true) {
            if (newItem != null) {
                resumeAtAlert(newItem)
            } else {
                seekToAlertEnd(oldItem)
            }
        }
    }

    private fun seekToAlertIfWindowed() {
        // Comparing with false skips the case where no engine is bound, because a null mode gives
        // null rather than false.
        if (engine?.ui()?.screenMode()?.isFullscreen() == false) {
            seekToAlertEnd(engine?.playByPlay()?.currentItem())
        }
    }

    /*
        This method updates the alert visibility to open or close the view.
    */
    private fun updateAlertVisibility(openOnTransition: Boolean = false) {
        val item = engine?.playByPlay()?.currentItem()
        val uiConfig = engine?.config()?.uiConfig()

        // if uiconfig has not been loaded yet, we wait until next update
        if (uiConfig == null) return

        // hide the alert if there is no active play by play, if it was suppressed
        if (item == null || suppressed) {
            hide()
            return
        }

        // update the alert content if the new item contains one
        item.payload as? PlayByPlayAlert ?: return

        // Items whose payload is not an alert return before this point and leave the view as it
        // is.
        showAlert(item, openOnTransition)
        scheduleDismiss()
    }

    private fun showAlert(item: PlayByPlayItem, openOnTransition: Boolean = false) {
        val alert = item.payload as? PlayByPlayAlert ?: return
        val engine = engine ?: return

        // In embedded windowed mode or while minimized, the alert is not shown and the current
        // item is cleared instead.
        if (engine.ui().screenMode() == ScreenMode.EMBEDDED_WINDOWED || engine.ui().isMinimized()) {
            engine.playByPlay().clearCurrentItem()
            return
        }

        var imgRes = R.drawable.diva_play_alert
        if (PlayByPlayAlert.isBackAlert(alert)) {
            imgRes = R.drawable.diva_back_alert
            titleView?.text = engine.vocabulary().translate("diva_alert_back")
        } else {
            titleView?.text = alert.title()
        }
        playIcon?.setImageResource(imgRes)

        // A non-empty timestamp gets one trailing space, so " 1:05 " with text "Goal" becomes
        // "1:05 Goal". A blank timestamp adds nothing.
        val timestamp = alert.timestamp().trim().run { if (isNotEmpty()) "$this " else this }
        subtitleView?.text = timestamp + alert.text()

        val uiConfig = engine.config().uiConfig()
        uiConfig?.let {
            // The subtitle takes the "alertHighlightFg" colour from the engine's colour scheme,
            // and only when the ui config is loaded.
            subtitleView?.setTextColor(it.colors().color("alertHighlightFg", engine.colorScheme()))
        }

        // With openOnTransition the view jumps straight to baseY; otherwise slideTo moves it
        // there.
        if (openOnTransition) {
            y = baseY
        }
        else {
            slideTo(baseY)
        }
    }
}
