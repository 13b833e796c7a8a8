/*
 * Hosts the recommendation panel inside the player: it shows either the portrait or the landscape
 * child view to match the orientation, and it shows or hides itself when the recommendation
 * service reports a visibility change. The subscriptions in bindEngine reach the header and
 * landscape views that init looks up, and they keep the engine's services in fields that show,
 * hide and release use later. When visibility turns true, show runs after a 500 ms delay on
 * mHandlers. When it turns false, any show still waiting is cancelled before hide runs, so a quick
 * true-then-false never leaves the panel up.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.diva.core.AppResources
import app.diva.core.DivaEngine
import app.diva.core.Utils
import app.diva.core.services.OrientationProvider
import app.diva.core.services.RecommendationService
import app.diva.core.services.mediaplayer.MediaPlayerService
import app.diva.core.views.DivaView
import app.diva.core.utils.MainThreadHandler
import app.diva.core.utils.ViewVisibility

/**
 * Manages the recommendation view inside the player.
 */
class RecommendationLayerView : DivaView {


    private var recommendationController: RecommendationService? = null

    private var settings: MediaPlayerService? = null

    private var playerWrapper: OrientationProvider? = null

    private var headerView: HeaderTitleView? = null

    var portraitView: RecommendationPortraitView? = null
    var landscapeView: RecommendationLandscapeView? = null

    var mHandlers: Handler? = null

    /**
     * Update the view layout depending on the chosen orientation
     */
    private fun updateLayoutForOrientation(configuration: Configuration?) {
        // A null configuration leaves both child views as they are.
        if (configuration == null) return
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView?.visibility = View.VISIBLE
            portraitView?.visibility = View.GONE
            // Only the landscape list gets a data refresh, and it is posted to the main thread so
            // it runs after this call returns rather than inline.
            MainThreadHandler.MainThread.get().post {
                landscapeView?.notifyDataChanged()
            }
        } else {

            landscapeView?.visibility = View.GONE
            portraitView?.visibility = View.VISIBLE
        }
    }

    override fun release() {
        // Passing null removes every pending callback, including a delayed show, so the panel
        // cannot reappear after release.
        mHandlers?.removeCallbacksAndMessages(null)
        visibility = View.GONE
        // The service is deactivated before the field is cleared, and show and hide only reach the
        // service through this nullable field.
        recommendationController?.setActive(false)
        recommendationController = null
        super.release()
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init(context: Context) {
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.diva_recommendation_layer_view, this)
        headerView = findViewById(AppResources.IdRes.recommendation_header)
        portraitView = findViewById(AppResources.IdRes.recommendation_portrait_view)
        landscapeView = findViewById(AppResources.IdRes.recommendation_landscape_view)
    }

    override fun bindEngine(divaEngine: DivaEngine) {
        // A Handler created this way binds to the looper of the thread calling bindEngine, and the
        // delayed show runs on that thread.
        mHandlers = Handler()
        recommendationController = divaEngine.recommendationService
        settings = divaEngine.mediaPlayerService
        playerWrapper = divaEngine.orientationProvider

        disposables += divaEngine.orientationProvider.orientationChanges().subscribe(this) {
            updateLayoutForOrientation(divaEngine.orientationProvider.currentConfiguration())
        }
        disposables += divaEngine.viewVisibility.controlsVisibilityChanges().subscribe(this) {
            if(divaEngine.viewVisibility.isControlsVisible) {
                ViewVisibility.VisibilityFader.fadeIn(headerView)
                // The cast needs the landscape recycler view to exist with LinearLayout
                // parameters; a null result from the safe calls throws here. The top margin is 20
                // dp while the controls are visible and 50 dp while they are hidden.
                val params = landscapeView?.recyclerView?.layoutParams as LinearLayout.LayoutParams
                params.topMargin = Utils.DimensionUtils.dpToPx(context, 20)
                landscapeView?.recyclerView?.layoutParams = params
            }
            else{
                ViewVisibility.VisibilityFader.fadeOut(headerView)
                val params = landscapeView?.recyclerView?.layoutParams as LinearLayout.LayoutParams
                params.topMargin = Utils.DimensionUtils.dpToPx(context, 50)
                landscapeView?.recyclerView?.layoutParams = params
            }
        }
        disposables += divaEngine.recommendationService.visibilityChanges().subscribe(this) {
            // The check uses != false, so a null controller counts as enabled and only an explicit
            // false ignores the change.
            if (recommendationController?.isEnabled != false) {
                if (it) {
                    // Analytics data is collected just before the panel appears, and tracking
                    // starts just after.
                    mHandlers?.postDelayed({
                        divaEngine.analyticsService.trackRecommendationData(divaEngine.mediaPlayerAnalyticsService.collectData())
                        show()
                        divaEngine.analyticsService.startRecommendationTracking()
                    }, 500L)
                } else {
                    // This cancels a show that is still inside its 500 ms delay.
                    mHandlers?.removeCallbacksAndMessages(null)
                    divaEngine.analyticsService.stopRecommendationTracking()
                    hide()
                }
            }
        }
        // The current orientation is applied once here, so the layout matches before any change is
        // emitted.
        updateLayoutForOrientation(divaEngine.orientationProvider.currentConfiguration())
    }

    /**
     * Hide recommendation panel
     */
    fun hide() {
        // The early return stops setShown(false) from being sent again while the panel is already
        // gone; show has no such guard.
        if (visibility == View.GONE) return
        recommendationController?.setShown(false)
        this.visibility = View.GONE
    }

    /**
     * Show recommendation panel
     *
     */
    fun show() {
        recommendationController?.setShown(true)
        MainThreadHandler.MainThread.get().post {
            // The controls are hidden on a later main-thread turn, not inline.
            playerWrapper?.playerLayout()?.controlsLayer?.hideImmediately()
        }
        visibility = View.VISIBLE
        // The service loads only when there is no current item, so reopening the panel reuses data
        // that was already loaded.
        if (recommendationController?.currentItem == null) {
            recommendationController?.load()
        }
        if (Utils.DeviceUtils.isTablet(context)) {
            requestFocus()
        }
    }
}
