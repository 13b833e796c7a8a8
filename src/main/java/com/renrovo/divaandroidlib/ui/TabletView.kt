/*
 * Hosts the tablet player layout and switches it between an open and a closed overlay state by
 * copying constraints from two layout files. The change fades in, except when VR is active.
 * bindViews inflates the closed layout and finds the child views. bindEngine then takes services
 * from the engine, applies the current overlay state and subscribes to overlay, translation, video
 * data, push data and menu changes, which keep the title, close label, background and overlay
 * state current. The background is either a blurred snapshot of the current frame or a blurred
 * configured image loaded earlier. onDetach removes listeners and drops cached references.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.renrovo.divaandroidlib.components.FontTextView

import media.player.core.BitmapBlurHelper
import media.player.core.DivaEngine
import media.player.core.R
import media.player.core.events.attach
import media.player.core.images.ImageLoader
import media.player.core.services.ColorScheme
import media.player.core.services.EngineHolder
import media.player.core.services.MenuService
import media.player.core.services.PlaybackController
import media.player.core.services.RecommendationService
import media.player.core.services.UiService
import media.player.core.services.VideoDataService
import media.player.core.services.VocabularyService
import media.player.core.services.push.PlayByPlayRepository
import media.player.core.utils.ColorUtils

import java.io.IOException

import u0.h0

class TabletView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BackAwareConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var titleText: FontTextView
    private lateinit var backgroundImage: ImageView
    /**
     * Blurred configured background, written on the main thread after a successful load. It is
     * null before that and after onDetach, and updateBackground then shows no image unless a frame
     * snapshot exists.
     */
    private var backgroundBitmap: Bitmap? = null
    private lateinit var uiService: UiService
    private lateinit var pushService: PlayByPlayRepository
    private lateinit var stringResolverService: ColorScheme
    private lateinit var settingsService: EngineHolder
    private lateinit var videoDataService: VideoDataService
    private lateinit var vocabularyService: VocabularyService
    private lateinit var menuService: MenuService
    private lateinit var recommendationService: RecommendationService
    /**
     * Nullable, so the close handler reaches it only through safe calls; it is set in bindEngine
     * and cleared in onDetach.
     */
    private var playbackController: PlaybackController? = null
    private lateinit var playerWrapper: PlayerWrapperFrameLayout
    private lateinit var overlayClose: LinearLayout
    private lateinit var overlayCloseText: FontTextView

    /**
     * Makes no request when the settings have no overlay background or its URL does not resolve. A
     * failed load is ignored and the previous bitmap stays. This method never touches
     * backgroundImage, so a new bitmap shows only at the next updateBackground call that finds no
     * frame snapshot.
     */
    fun loadBackgroundImage() {
        val background = settingsService.settings
            ?.overlayBackground
            ?: return
        val thumbnailUrl = stringResolverService.resolve(background.url)
            ?: return

        ImageLoader.load(thumbnailUrl, object : ImageLoader.Callback {
            override fun onResult(error: IOException?, response: h0?, bitmap: Bitmap?) {
                if (error == null) {
                    // The blurred bitmap is stored on the main thread
                    Handler(Looper.getMainLooper()).post {
                        backgroundBitmap = BitmapBlurHelper.blur(context, bitmap, 5f)
                    }
                }
            }
        })
    }

    fun setOverlayVisible(visible: Boolean) {
        // The constraints come from a freshly inflated layout that is never attached. Only its
        // constraints reach the live first child.
        val clone = ConstraintSet()

        if (visible) {
            clone.clone(LayoutInflater.from(context).inflate(R.layout.diva_custom_overlay_open, null) as ConstraintLayout?)
        } else {
            clone.clone(LayoutInflater.from(context).inflate(R.layout.diva_custom_overlay_close, null) as ConstraintLayout?)
        }

        // In VR the fade is skipped, and the end event plus showing the controls run after a fixed
        // 300 ms delay. The fade path shows controls only while recommendations are hidden, but
        // the VR path always shows them.
        if (!CustomExoplayerView.isVrActive(videoDataService, settingsService)) {
            val fade = Fade()
            fade.addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    uiService.overlayTransitionEnded.publish(Unit)
                    if (!recommendationService.isVisible) {
                        playerWrapper.controlsLayer?.show()
                    }
                }
                override fun onTransitionResume(transition: Transition) = Unit
                override fun onTransitionPause(transition: Transition) = Unit
                override fun onTransitionCancel(transition: Transition) = Unit
                override fun onTransitionStart(transition: Transition) = Unit
            })
            // beginDelayedTransition must run before applyTo below, so that the constraint change
            // is captured and animated.
            val transition = (this.getChildAt(0) as ConstraintLayout)
            TransitionManager.beginDelayedTransition(transition, fade)
        } else {
            this.postDelayed({
                uiService.overlayTransitionEnded.publish(Unit)
                playerWrapper.controlsLayer?.show()
            }, 300)
        }

        // Child 0 is the root inflated by bindViews, so that root must be a ConstraintLayout or
        // this cast fails.
        clone.applyTo(this.getChildAt(0) as ConstraintLayout)
        (this.getChildAt(0) as ConstraintLayout).setConstraintSet(null)

        // The background switches at once rather than after the fade ends.
        updateBackground(visible)
    }

    /**
     * Both states use alpha 0.2. When open, a frame snapshot is blurred again with radius 5 on
     * every call, and the cached bitmap is used only when no snapshot exists.
     */
    fun updateBackground(visible: Boolean) {
        if (!visible) {
            backgroundImage.setImageBitmap(null)
            backgroundImage.alpha = 0.2f
        } else {
            // Prefer a blurred snapshot of the current frame, else the preloaded background
            val currentFrameScreen = playerWrapper.playerView?.currentFrameScreen
            if (currentFrameScreen != null) {
                backgroundImage.setImageBitmap(BitmapBlurHelper.blur(context, currentFrameScreen, 5f))
            } else {
                backgroundImage.setImageBitmap(backgroundBitmap)
            }
            backgroundImage.alpha = 0.2f
        }
    }

    /**
     * Overlay events are unsubscribed without a check, which assumes bindEngine assigned
     * uiService. Push and menu are checked with isInitialized because bindEngine can return before
     * assigning them.
     */
    override fun onDetach() {
        uiService.overlayOpenChanged.unsubscribe(this)
        uiService.overlayTransitionEnded.unsubscribe(this)
        overlayClose.setOnClickListener(null)
        if (::pushService.isInitialized) pushService.pushDataChanged.unsubscribe(this)
        if (::menuService.isInitialized) menuService.itemsChanged.unsubscribe(this)

        backgroundBitmap = null
        playbackController = null
        super.onDetach()
    }

    override fun bindViews(context: Context) {
        // Inflating with this as the parent makes the layout root child 0, which setOverlayVisible
        // relies on.
        LayoutInflater.from(context).inflate(R.layout.diva_custom_overlay_close, this)
        playerWrapper = findViewById(R.id.player_wrapper)
        overlayClose = findViewById(R.id.tablet_overlay_close)
        titleText = findViewById(R.id.tv_video_title)
        overlayCloseText = findViewById(R.id.tablet_overlay_close_text)
        backgroundImage = findViewById(R.id.background_image)
    }

    /**
     * If the string resolver, push, video data or menu service is missing, binding stops at that
     * point. No overlay state, listeners or title are set, and the later fields stay
     * uninitialized.
     */
    override fun bindEngine(engine: DivaEngine) {
        uiService = engine.uiService
        settingsService = engine.settingsService
        vocabularyService = engine.vocabularyService

        val stringResolver = engine.stringResolverService
            ?: return
        stringResolverService = stringResolver

        val pushWrapper = engine.pushService
            ?: return
        pushService = pushWrapper

        val videoData = engine.videoDataService
            ?: return
        videoDataService = videoData

        val menu = engine.menuService
            ?: return
        menuService = menu

        playbackController = engine.playbackController
        recommendationService = engine.recommendationService

        // The current state is applied once before observing, so the layout matches even if no
        // change event ever arrives.
        setOverlayVisible(uiService.isOverlayOpen)
        uiService.overlayOpenChanged.observe(this) { setOverlayVisible(it) }

        // Closing the overlay also closes stats and the menu and resets the selection. If the
        // controller still reports a selected item afterwards, it is selected again through
        // engine.playbackController.
        overlayClose.setOnClickListener {
            uiService.setOverlayOpen(false)
            playbackController?.closeStats()
            playbackController?.closeMenu()
            playbackController?.resetSelection()
            if (playbackController?.selectedItem != null) {
                engine.playbackController.selectItem(playbackController?.selectedItem!!)
            }
        }
        overlayCloseText.text =
            vocabularyService.getTranslation("diva_close_stats_button").toUpperCase()
        // The label is set once above and again on each translation change.
        disposables += vocabularyService.translationsChanged.subscribe(true) {
            overlayCloseText.text =
                vocabularyService.getTranslation("diva_close_stats_button").toUpperCase()
        }

        // The title combines settings, video data and push data. Each handler below recomputes it,
        // taking the value that changed from its event.
        titleText.text =
            ColorUtils.formatTitle(settingsService.settings, videoDataService.videoData, pushService.pushData)

        pushService
            .pushDataChanged
            .attach(this) {
                titleText.text = ColorUtils.formatTitle(settingsService.settings, videoDataService.videoData, it)
            }

        // The second element of the event pair is used as the new video data.
        disposables += videoDataService.videoDataChanged.subscribe(true) {
            titleText.text =
                ColorUtils.formatTitle(settingsService.settings, it.second, pushService.pushData)
        }

        menuService
            .itemsChanged
            .observe(this) {
                // An empty menu forces the overlay closed, so the close button never leaves the
                // user on an empty overlay.
                if (it.isEmpty()) {
                    uiService.setOverlayOpen(false)
                }
            }

        loadBackgroundImage()
        // The background is loaded again on each translation change. Together with the call above,
        // this can start more than one load.
        disposables += vocabularyService.translationsChanged.subscribe(true) {
            loadBackgroundImage()
        }
    }
}
