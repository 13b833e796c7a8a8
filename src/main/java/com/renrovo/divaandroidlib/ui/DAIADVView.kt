/*
 * Hosts the ad content for dynamic ad insertion. It gives its ad layout to the DAI service, is
 * visible while an ad plays and is hidden 800 ms after the ad ends. It also cancels the ad when
 * the current player switches to another video. Intercepted touches go to a gesture detector and
 * to onUserInteraction, which shows the play/pause wrapper. The touches are not consumed.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import diva.sdk.core.DivaEngine
import diva.sdk.core.R
import diva.sdk.core.events.Observable
import diva.sdk.core.utils.MainThreadHandler
import diva.sdk.core.utils.SimpleGestureListener
import diva.sdk.core.views.DivaView

class DAIADVView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): DivaView(context, attrs, defStyleAttr) {
    val onUserInteraction = Observable<MotionEvent>()
    /**
     * The single-tap handler returns false, so the detector claims no taps.
     */
    val gestureDetector = GestureDetectorCompat(context, object: SimpleGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return false
        }
    })

    override fun bindEngine(engine: DivaEngine) {
        val hidableView = findViewById<HidableView>(R.id.play_pause_wrapper)
        val adView = findViewById<ViewGroup>(R.id.imacontent)
        val mainThreadHandler = MainThreadHandler()
        // The handler is disposed together with the subscriptions below.
        disposables += mainThreadHandler

        engine.daiService().setAdContainer(adView)
        hidableView.setAutohideTimeout(AD_AUTOHIDE_TIMEOUT)
        visibility = if (engine.daiService().isPlayingAd()) View.VISIBLE else View.GONE

        disposables += engine.daiService().playingAdChanged().listen {
            if (engine.daiService().isPlayingAd()) {
                // Cancels a pending delayed hide, so an ad that starts within 800 ms of the last
                // one is not hidden.
                mainThreadHandler.cancelPending()
                visibility = View.VISIBLE
            } else {
                // The ad's views are cleared at once, while hiding the container waits 800 ms.
                adView.removeAllViews()
                mainThreadHandler.handler().postDelayed({ visibility = View.GONE }, 800)
            }
        }

        disposables += engine.multicamService().currentPlayerChanged().listen { pair ->
            if (pair.first?.videoId() == pair.second.videoId())
                return@listen

            if (engine.daiService().isPlayingAd()) {
                // the current player has changed while an ad is playing
                engine.daiService().cancel()
            }
        }

        disposables += onUserInteraction.listen {
            hidableView.setDesiredState(HidableView.State.visible)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        onUserInteraction.emit(ev)
        // The event is only observed here, and returning the default result leaves child views to
        // receive it.
        return super.onInterceptTouchEvent(ev)
    }

    companion object {
        /**
         * Passed to setAutohideTimeout on the play/pause wrapper.
         */
        private const val AD_AUTOHIDE_TIMEOUT = 3000
    }
}
