/*
 * Hosts the dynamic ad container and keeps its visibility in step with the ad service's active
 * flag. Once the modules provider is set, the view passes its container to the ad service. It then
 * subscribes to ad state changes, video changes and its own touch stream. Every intercepted touch
 * is pushed into onUserInteraction, which asks the hidable overlay to show itself. Subscriptions
 * and the executor are registered as disposables, and clearDisposables drops the two view
 * references before delegating to the parent.
 */
package com.renrovo.divamobilelib.ui

import androidx.core.view.GestureDetectorCompat
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.ui.SwipeDismissView.GestureListener
import com.renrovo.divamobilelib.utils.ServiceLocator

class DAIADVView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ModularConstraintLayout(context, attrs, defStyleAttr) {

    private var hidableView: HidableView? = null
    private var containerView: ViewGroup? = null
    val onUserInteraction = EventStream<MotionEvent>()
    /**
     * Every intercepted event is fed to this detector, but onInterceptTouchEvent ignores its
     * result, so it never decides whether a touch is intercepted.
     */
    val gestureDetector = GestureDetectorCompat(context, object : GestureListener() {
        override fun onSingleTapUp(e: MotionEvent) = false
    })

    override fun clearDisposables() {
        containerView = null
        hidableView = null

        super.clearDisposables()
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        hidableView = findViewById(R.id.group_ad_hide_container)
        containerView = findViewById(R.id.rl_ad_container)
        // Registered with addDisposable so its lifetime follows the subscriptions below; its main
        // handler carries the delayed hide.
        val mainHandler = BackgroundExecutor().also { addDisposable(it) }

        modulesProvider.daiService.containerView = containerView
        hidableView?.autohideTimeout = 3000
        // Sets the state once up front, because the subscription below reacts only to later
        // changes.
        visibility = if (modulesProvider.daiService.adActive) VISIBLE else GONE

        addDisposable(modulesProvider.daiService.adActiveChange.subscribe {
            if (modulesProvider.daiService.adActive) {
                // Clears queued callbacks, so a hide posted by an earlier inactive change does not
                // collapse an ad that became active again within the delay.
                mainHandler.clearCallbacks()
                visibility = VISIBLE
                return@subscribe
            }
            containerView?.removeAllViews()
            // Hide the view after a short delay once the ad is no longer active
            mainHandler.mainHandler.postDelayed({
                visibility = GONE
            }, 800)
        })

        addDisposable(modulesProvider.videoMetadataService.videoMetadataChange.subscribe {
            // An active ad is cancelled only when the two video ids in the pair differ; a metadata
            // update that keeps the same id leaves the ad running.
            if (it.first?.videoId == it.second?.videoId)
                return@subscribe

            if (modulesProvider.daiService.adActive)
                modulesProvider.daiService.cancel()
        })

        addDisposable(onUserInteraction.subscribe { hidableView?.desiredState = HidableView.DesiredState.visible })
    }

    fun clearAds() {
        containerView?.removeAllViews()
        visibility = GONE
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        onUserInteraction.setValue(ev)

        // The super result is returned unchanged, so touches are only observed here and never
        // consumed on this view's behalf.
        return super.onInterceptTouchEvent(ev)
    }
}
