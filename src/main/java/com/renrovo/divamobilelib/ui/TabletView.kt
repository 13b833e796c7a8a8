/*
 * A custom view that switches its child ConstraintLayout between the normal and the overlay
 * constraint layouts whenever the UI service's tablet overlay flag changes. It also loads the
 * overlay thumbnail, blurs it and shows it as a faint background while the overlay is open.
 * onAttachContext must run before onModulesProviderSet, because the subscriptions set up there use
 * the lateinit views. The thumbnail goes from loadBackgroundImage through HttpUtils.loadImage and
 * onThumbnailLoaded to blurBackground, which only stores it in backgroundBitmap.
 * updateBackgroundImage shows that bitmap the next time the overlay becomes visible. Both
 * layout-switch paths end by publishing tabletOverlayAnimationEnd.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.defaults.getMessageOrPlaceholder
import app.defaults.hasStereo
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divacorelib.utils.HttpUtils
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.ServiceLocator
import java.io.IOException

class TabletView : BackAwareConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var overlayClose: LinearLayout
    private lateinit var overlayCloseText: FontTextView
    private lateinit var headerTitle: HeaderTitleView
    private lateinit var backgroundImage: ImageView
    private lateinit var playerWrapper: PlayerWrapperFrameLayout
    private var backgroundBitmap: Bitmap? = null

    /**
     * Removes the subscriptions registered with this view as owner and the close click listener,
     * and drops the blurred bitmap, before the base class does its own cleanup.
     */
    override fun clearDisposables() {
        modulesProvider?.uiService?.tabletOverlayActiveChange?.unsubscribeOwner(this)
        modulesProvider?.uiService?.tabletOverlayAnimationEnd?.unsubscribeOwner(this)
        overlayClose.setOnClickListener(null)
        modulesProvider?.pushService?.scoreChange?.unsubscribeOwner(this)
        modulesProvider?.menuService?.itemsChange?.unsubscribeOwner(this)
        backgroundBitmap = null
        super.clearDisposables()
    }

    override fun onAttachContext(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_tablet, this)
        playerWrapper = findViewById(R.id.player_wrapper)
        overlayClose = findViewById(R.id.overlay_close)
        overlayCloseText = findViewById(R.id.overlay_close_text)
        backgroundImage = findViewById(R.id.background_image)
        // The header's highlight badge, when it has one, is told there is no event info.
        headerTitle = findViewById<HeaderTitleView>(R.id.header_title)
            .also { ht -> ht.highlightBadge?.hasEventInfo = false }
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)
        // Applies the current overlay state at once, because the subscription below only fires on
        // later changes.
        setOverlayVisible(modulesProvider.uiService.tabletOverlayActive)
        modulesProvider.uiService.tabletOverlayActiveChange.subscribe(this) { setOverlayVisible(it) }

        // Closing clears the overlay flag, which reaches setOverlayVisible(false) through the
        // subscription above.
        overlayClose.setOnClickListener { clickedView -> closeOverlayOnClick(modulesProvider, clickedView) }
        overlayCloseText.text = getMessageOrPlaceholder(modulesProvider.configuration.dictionary, "diva_close_stats_button")

        // Each metadata change reloads the thumbnail, posted so that the load starts on the main
        // thread whatever thread raised the event.
        addDisposable(
            modulesProvider.videoMetadataService.videoMetadataChange.subscribeRaw(true) { videoData ->
                BackgroundExecutor.mainHandler.post { this.loadBackgroundImage() }
            }
        )

        addDisposable(
            modulesProvider.menuService.itemsChange.subscribe(this) { items ->
                if (items.isEmpty() && !modulesProvider.uiService.videoSwitch && !modulesProvider.uiService.videoSwitchTypeLast.performDeeplink) {
                    modulesProvider.uiService.tabletOverlayActive = false
                }
            }
        )

        addDisposable(
            modulesProvider.uiService.playerSizeChange.subscribeRaw {
                // Switching the player to multiview closes any open overlay.
                if (it.isMultiview && modulesProvider.uiService.tabletOverlayActive)
                    modulesProvider.uiService.tabletOverlayActive = false
            }
        )

        // Covers metadata that was already present before the subscriptions existed.
        this@TabletView.loadBackgroundImage()
    }

    fun loadBackgroundImage() {
        if (modulesProvider == null) return
        // Gives a null url when the provider or its metadata is missing, and nothing is then
        // loaded.
        val url = modulesProvider?.videoMetadataService?.videoMetadata?.let { modulesProvider!!.stringResolverService.resolve(modulesProvider!!.videoMetadataService.videoMetadata?.overlayThumbnailUrl) }
        url?.let { HttpUtils.loadImage(it) { ex, _, bmp -> this@TabletView.onThumbnailLoaded(ex, bmp) } }
    }

    fun setOverlayVisible(visible: Boolean) {
        if (modulesProvider == null) return
        val constraintSet = ConstraintSet()
        // Only constraints are taken from the chosen layout; the views themselves stay the ones
        // inflated from view_tablet.
        constraintSet.clone(context,  if (visible) R.layout.view_tablet_overlay else R.layout.view_tablet)
        if (!this.canShowOverlayBackground()) {
            val transition = Fade()
            transition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) = Unit
                override fun onTransitionEnd(transition: Transition) {
                    // Fires the end event first, then tells the player view, unless the
                    // end-of-play screen is showing or picture-in-picture is active.
                    this@TabletView.modulesProvider!!.uiService.tabletOverlayAnimationEnd.value = Unit
                    if (!this@TabletView.modulesProvider!!.endOfPlayModule.isVisible) {
                        if (!this@TabletView.modulesProvider!!.nativePipService.isInPipMode) {
                            this@TabletView.playerWrapper.binding.playerView.onOverlayAnimationEnd()
                        }
                    }
                }

                override fun onTransitionCancel(transition: Transition) = Unit
                override fun onTransitionPause(transition: Transition) = Unit
                override fun onTransitionResume(transition: Transition) = Unit
            })
            // This must come before applyTo below, so that the constraint change is captured and
            // faded.
            TransitionManager.beginDelayedTransition(this.getChildAt(0) as ConstraintLayout, transition)
        } else
            // No fade here, so the end of the animation is signalled after a fixed delay
            postDelayed({ this@TabletView.onOverlayAnimationEnded() }, 300)
        constraintSet.applyTo(this.getChildAt(0) as ConstraintLayout)
        this.updateBackgroundImage(visible)
    }

    fun updateBackgroundImage(visible: Boolean) {
        // When hidden the image is cleared; the alpha stays at 0.2 in both branches.
        if (!visible) {
            backgroundImage.setImageBitmap(null)
            backgroundImage.alpha = 0.2f
            return
        }

        backgroundImage.setImageBitmap(backgroundBitmap)
        backgroundImage.alpha = 0.2f
    }

    private fun canShowOverlayBackground(): Boolean {
        if (modulesProvider == null) return false
        val adPhaseModule = modulesProvider?.mobileAdvertisementModule
        // False during an ad phase or when there is no metadata; otherwise the result of hasStereo
        // on the current metadata.
        return if (adPhaseModule!!.isAdPhase) false else modulesProvider?.videoMetadataService?.videoMetadata?.let { hasStereo(it) } ?: false
    }

    private fun onThumbnailLoaded(ex: IOException?, bmp: Bitmap?) {
        // On a load error the previous blurred bitmap, if any, is kept.
        if (ex != null) return
        Handler(Looper.getMainLooper()).post { blurBackground(bmp) }
    }

    private fun blurBackground(bitmap: Bitmap?) {
        val blurRadius = 5f
        // Uses a fixed radius of 5; the result is not pushed to the ImageView here.
        backgroundBitmap = DivaUtils.BlurUtils.blurBitmap(context, bitmap, blurRadius)
    }

    /**
     * Unlike the fade listener, this path does not check the end-of-play module before notifying
     * the player view.
     */
    private fun onOverlayAnimationEnded() {
        modulesProvider!!.uiService.tabletOverlayAnimationEnd.value = Unit
        if (!modulesProvider!!.nativePipService.isInPipMode) {
            playerWrapper.binding.playerView.onOverlayAnimationEnd()
        }
    }

    companion object {
        /**
         * Kept in the companion with the provider passed in, so the listener holds no reference to
         * a TabletView instance. The overlay-close track event is sent only when a contextual
         * overlay track was recorded.
         */
        private fun closeOverlayOnClick(modulesProvider: ServiceLocator, clickedView: View?) {
            modulesProvider.uiService.tabletOverlayActive = false
            modulesProvider.analyticOverlayService.trackMenuCloseClick()
            modulesProvider.analyticOverlayService.trackMenuClose()
            modulesProvider.analyticOverlayService.closeOverlay()
            if (modulesProvider.analyticOverlayService.contextualOverlayTrackLast != null) modulesProvider.analyticOverlayService.trackOverlayClose(modulesProvider.analyticOverlayService.contextualOverlayTrackLast!!)
        }
    }
}
