/*
 * Shows an overlay over the player while an ad is in its ad phase or still loading, and hides it
 * in picture-in-picture mode. Its action icon closes the ad by triggering a back press.
 * onAttachContext inflates the layout and finds the icon and play/pause views.
 * onModulesProviderSet then sets the click handler, subscribes to player-size and tablet-overlay
 * changes to refresh the icon, and observes ad interaction and ad state to pause or resume
 * playback and recheck visibility. Touches are handled only when they fall on a visible control.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.renrovo.divacorelib.domain.advertisement.AdInteraction
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.utils.ServiceLocator

class AdvView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ModularConstraintLayout(context, attrs, defStyle) {

    private var adImageView: ImageView? = null
    var adPlayPause: AdvPlayPauseView? = null

    /**
     * Inflates the ad layout into this view and keeps the action icon and play/pause views; later
     * methods reach them through safe calls, so they do nothing while these are null.
     */
    override fun onAttachContext(context: Context) {
        LayoutInflater.from(context).inflate(DivaResourceIds.IntegerGroup.advViewLayout, this)
        adImageView =
            findViewById(DivaResourceIds.StringGroup.advActionButton)
        adPlayPause =
            findViewById(DivaResourceIds.StringGroup.advPlayPause)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        // In modal video mode the close click is tracked before the back press is triggered; in
        // any other mode only the back press happens.
        adImageView?.setOnClickListener {
            if (modulesProvider.uiService.playerSize == PlayerMode.MODALVIDEO) {
                modulesProvider.analyticsDispatcher.trackModalVideoCloseClick()
            }
            modulesProvider.activityService.triggerBackPressed()
        }

        // Icons are set once here for the current state, then again on every player-size or
        // tablet-overlay change.
        updateFullscreenIcon()
        updateCloseIcon()
        addDisposable(modulesProvider.uiService.playerSizeChange.subscribe(this) {
            updateFullscreenIcon()
            updateCloseIcon()
        })
        modulesProvider.uiService.tabletOverlayActiveChange.subscribe(this) {
            updateFullscreenIcon()
            updateCloseIcon()
        }
        // Expanded pauses playback and Collapsed resumes it; any other interaction only rechecks
        // visibility.
        modulesProvider.mobileAdvertisementModule.advInteraction.observe { inter ->
            when (inter) {
                AdInteraction.Expanded -> {
                    modulesProvider.mediaPlayerService.pause()
                }
                AdInteraction.Collapsed -> {
                    modulesProvider.mediaPlayerService.play()
                }
                else -> {
                }
            }
            updateAdVisibility()
        }
        modulesProvider.mobileAdvertisementModule.advState.observe {
            updateAdVisibility()
        }
        updateAdVisibility()
    }

    /**
     * Does anything only when a modules provider is set; it detaches the icon, drops both UI
     * subscriptions keyed by this view, then runs the base cleanup.
     */
    override fun clearDisposables() {
        modulesProvider?.let {
            adImageView?.setImageDrawable(null)
            adImageView?.setOnClickListener(null)
            adImageView = null
            it.uiService.playerSizeChange.unsubscribe(this)
            it.uiService.tabletOverlayActiveChange.unsubscribe(this)
            super.clearDisposables()
        }
    }

    private fun updateFullscreenIcon() {
        val modulesProvider = modulesProvider ?: return

        // Example: a fullscreen player with no tablet overlay in day mode shows the icon; night
        // mode or an active overlay hides it even when fullscreen.
        val fullscreenButtonIsNeeded = modulesProvider.uiService.playerSize.isFullscreen && !modulesProvider.uiService.tabletOverlayActive && !DivaUtils.isNightMode(context)
        adImageView?.visibility = if (fullscreenButtonIsNeeded) View.VISIBLE else View.GONE
        if (modulesProvider.uiService.playerSize == PlayerMode.EMBEDDED_FULLSCREEN) {
            adImageView?.setImageDrawable(ContextCompat.getDrawable(context, DivaResourceIds.DrawableGroup.fullscreenIconEmbedded))
        } else {
            adImageView?.setImageDrawable(ContextCompat.getDrawable(context, DivaResourceIds.DrawableGroup.fullscreenIcon))
        }
    }

    /**
     * Runs after updateFullscreenIcon, so the close drawable replaces the fullscreen one while the
     * visibility chosen there stays.
     */
    private fun updateCloseIcon() {
        val modulesProvider = modulesProvider ?: return
        if (modulesProvider.uiService.playerSize == PlayerMode.EMBEDDED_FULLSCREEN) {
            adImageView?.setImageDrawable(null)
            adImageView?.setImageDrawable(ContextCompat.getDrawable(context, DivaResourceIds.DrawableGroup.closeIconEmbedded))
        } else {
            adImageView?.setImageDrawable(null)
            adImageView?.setImageDrawable(ContextCompat.getDrawable(context, DivaResourceIds.DrawableGroup.closeIcon))
        }
    }

    fun updateAdVisibility() {
        val modulesProvider = modulesProvider ?: return
        // Example: an ad loading outside picture-in-picture gives VISIBLE and raises this view
        // above its siblings; an ad phase in picture-in-picture, or no ad at all, gives GONE.
        visibility =
            if (modulesProvider.mobileAdvertisementModule.isAdPhase() || modulesProvider.mobileAdvertisementModule.isAdLoading()) {
                if (!modulesProvider.nativePipService.isInPipMode()) {
                    this.bringToFront()
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }
    }

    // Only touches on the visible play/pause button or the action icon are handled; all others pass through.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var rect = Rect()
        adPlayPause?.playPauseButton?.getHitRect(rect)
        // Play/pause touches count only when both the control container and the button itself are
        // visible.
        if (adPlayPause?.adControls?.visibility == View.VISIBLE && adPlayPause?.playPauseButton?.visibility == View.VISIBLE && rect.contains(
                ev.x.toInt(),
                ev.y.toInt()
            )
        ) {
            return super.dispatchTouchEvent(ev)
        }
        rect = Rect()
        adImageView?.getHitRect(rect)
        return if (adImageView?.visibility == View.VISIBLE && rect.contains(ev.x.toInt(), ev.y.toInt())) {
            super.dispatchTouchEvent(ev)
        } else {
            // Returning false leaves the event unconsumed, so views beneath the overlay receive
            // it.
            false
        }
    }
}
