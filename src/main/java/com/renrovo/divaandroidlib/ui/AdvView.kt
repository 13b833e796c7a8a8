/*
 * Hosts the ad player's layout inside the player UI, shows a back button in fullscreen, and shows
 * or hides itself from the engine's ad state. initView inflates the layout and finds the back
 * button and a placeholder container. bindEngine may then swap that placeholder for the ad
 * player's own layout at the same child index, hand the container to the ad player, and subscribe
 * to config, screen mode, picture-in-picture and ad events. Each event re-runs updateBackButton,
 * updateShadow or updateVisibility, which read the current engine state and ignore the event
 * value. dispose removes the subscriptions not held in disposables and drops the view references.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import sdk.player.core.DeviceUtils
import sdk.player.core.DivaEngine
import sdk.player.core.R
import sdk.player.core.views.DivaView
import sdk.player.core.views.ScreenMode

class AdvView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0) : DivaView(context, attrs, defaultStyle) {

    /**
     * Records a modal-video close analytics event only when the screen mode is MODALVIDEO, then
     * always asks the engine to navigate back.
     */
    class BackButtonListener(private val engine: DivaEngine) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (engine.ui().screenMode() == ScreenMode.MODALVIDEO)
                engine.analytics().trackModalVideoClose()
            engine.navigation().back()
        }
    }

    /// region - Properties

    private var backButton: ImageView? = null
    /**
     * After bindEngine this may be the ad player's own layout rather than the inflated
     * placeholder.
     */
    var container: FrameLayout? = null

    // endregion

    // region - Overrides

    override fun dispose() {
        // Teardown happens only while an engine is bound. The three subscriptions below were not
        // added to disposables in bindEngine, so they are removed here before the base dispose.
        engine?.let { engine ->
            container = null
            backButton?.setImageDrawable(null)
            backButton?.setOnClickListener(null)
            backButton = null

            engine.config().configChange().unsubscribe(this)
            engine.ui().screenModeChange().unsubscribe(this)
            engine.ui().pictureInPictureChange().unsubscribe(this)
            super.dispose()
        }
    }

    /**
     * Must run before bindEngine, which reads the container and back button found here.
     */
    override fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.diva_adv_player, this)
        backButton = findViewById(R.id.back_button)
        container = findViewById(R.id.ad_player_container)
    }

    override fun bindEngine(engine: DivaEngine) {
        val adLayout = engine.ads().adPlayer().adLayout()
        adLayout?.let {
            // The ad layout takes the placeholder's child index, so it keeps the same drawing
            // order. If the container is not a child, the index is -1 and addView appends at the
            // end.
            val adLayoutPosition = indexOfChild(container)
            removeView(container)
            adLayout.parent
            (adLayout.parent as? ConstraintLayout)?.removeView(adLayout)
            // The ad layout is first detached from a ConstraintLayout parent, because a view that
            // has a parent cannot be added again. It then fills this view.
            val adsParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            addView(adLayout, adLayoutPosition, adsParams)
            container = adLayout
        }
        // When the ad player has no layout, the inflated placeholder is passed instead.
        engine.ads().adPlayer().setAdContainer(container)

        backButton?.setOnClickListener(BackButtonListener(engine))

        // Applied once now so the button is correct before any change event arrives.
        updateBackButton()
        engine.config().configChange().subscribe(this) { updateBackButton() }
        engine.ui().screenModeChange().subscribe(this) {
            updateBackButton()
            updateShadow()
        }
        engine.ui().pictureInPictureChange().subscribe(this) { updateBackButton() }

        disposables += engine.ads().adVisibleChange().subscribe(this) { updateVisibility() }
        disposables += engine.ads().adStartedChange().subscribe(this) { updateVisibility() }
        disposables += engine.ads().adStateChange().subscribe(this) { updateVisibility() }
        updateVisibility()
    }

    // endregion

    fun updateVisibility() {
        engine?.let {
            // There are two levels of visibility. With no visible ad, the whole view is GONE. With
            // a visible ad that has not started, the view keeps its space but the container is
            // INVISIBLE. For example, visible=true and started=false gives a VISIBLE view with an
            // INVISIBLE container.
            visibility = if (it.ads().isAdVisible()) View.VISIBLE else View.GONE
            container?.visibility = if (it.ads().isAdVisible() && it.ads().isAdStarted()) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun updateBackButton() {
        engine?.let { engine ->
            val adsAreAllowed = engine.config().uiConfig()?.adConfig()?.isAllowed() ?: false
            // Together with adsAreAllowed, which falls back to false while the ui config or its ad
            // config is missing, the button shows only in fullscreen, outside picture-in-picture,
            // and on non-tablet devices.
            val canGoBack = engine.ui().screenMode().isFullscreen() && (!engine.ui().isPictureInPicture() && !DeviceUtils.isTablet(context))
            backButton?.visibility = if (adsAreAllowed && canGoBack) View.VISIBLE else View.GONE

            // EMBEDDED_FULLSCREEN gets the down icon, and every other mode gets the back icon.
            if (engine.ui().screenMode() == ScreenMode.EMBEDDED_FULLSCREEN) {
                backButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.diva_down))
            }
            else {
                backButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.diva_back))
            }
        }
    }

    /**
     * Called only on screen mode changes, right after updateBackButton, so the shadow icon
     * replaces the plain one set there. Config and picture-in-picture changes set the plain icon
     * again.
     */
    private fun updateShadow() {
        engine?.let { engine ->
            if (engine.ui().screenMode() == ScreenMode.EMBEDDED_FULLSCREEN) {
                backButton?.setImageDrawable(null)
                backButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.diva_down_shadow))
            }
            else {
                backButton?.setImageDrawable(null)
                backButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.diva_back_shadow))
            }
        }
    }
}
