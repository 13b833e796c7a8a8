/*
 * Shows and hides a player controls overlay by fading its alpha, and hides it again after a
 * timeout while playback runs. onModulesProviderSet sets things up: it creates the show and hide
 * event streams, subscribes to player state, error, ad, end-of-play and UI interaction events, and
 * builds the gesture detector, which also turns on the auto-hide timer. showControls and
 * hideControls move visibilityState through APPEARING/APPEARED and DISAPPEARING/DISAPPEARED, with
 * animator listeners finishing each change and markHidden making the view gone. Touches on child
 * controls keep the overlay up and restart the timer, while a tap on the view itself hides it.
 */
package com.renrovo.divamobilelib.ui

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.core.view.isVisible
import app.logging4.AppLogger
import android.view.GestureDetector
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.utils.DivaUtils.ScreenUtils
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.events.UnitEvent
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.services.ChromecastConnectionState
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.ui.SwipeDismissView.GestureListener
import com.renrovo.divamobilelib.utils.ServiceLocator

open class BaseControlsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ModularConstraintLayout(context, attrs, defStyleAttr) {

    // controls internals

    private lateinit var showControlsViewHandler: UnitEvent
    private lateinit var hideControlsViewHandler: UnitEvent
    /**
     * Holds at most one pending auto-hide callback: postHideRunnable removes the old one before
     * posting a new one, and clearDisposables removes it.
     */
    private var hideRunnable: Runnable? = null
    private var visibilityListener: VisibilityListener? = null
    /**
     * Stays null until the first show or hide call, and getVisibilityState then falls back to the
     * view's visibility.
     */
    var visibilityState: VisibilityState? = null
    /**
     * Set when a hide animation is cancelled so that the following onAnimationEnd skips
     * markHidden; that end callback resets it.
     */
    private var pendingHide: Boolean = false
    private var gestureDetector: GestureDetector? = null
    /**
     * True while a dispatched touch was handled by a child rather than by this view's
     * onTouchEvent; it blocks auto-hide and the tap-to-hide gesture.
     */
    private var touchActive: Boolean = false

    // controls internal enums and interfaces

    enum class VisibilityState {
        APPEARING,
        APPEARED,
        DISAPPEARING,
        DISAPPEARED
    }

    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /**
     * Finishes a hide animation, keeping the animator so it can detach itself once the animation
     * ends.
     */
    internal class VisibilityAnimatorListener(private val animator: ViewPropertyAnimator, private val view: BaseControlsView) : Animator.AnimatorListener {

        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            this.animator.setListener(null)
            // a cancelled hide animation does not mark the controls hidden
            if (view.pendingHide) {
                view.pendingHide = false
                return
            }
            view.markHidden()
        }

        /**
         * On cancel, Animator calls onAnimationCancel before onAnimationEnd, so the flag set here
         * is seen by the end callback that follows.
         */
        override fun onAnimationCancel(animator: Animator) {
            view.pendingHide = true
        }
    }

    // controls constants and companion objects ============

    companion object {
        const val SHORT_ANIMATION_DURATION = 300 // when appearing
        const val LONG_ANIMATION_DURATION = 600 // when disappearing
        /**
         * Milliseconds before auto-hide; because it lives in the companion object, it is shared by
         * every instance, so updateAutoHideTimeout on one view changes it for all.
         */
        var autoHideTimeout = 3000
    }

    // controls private methods

    private fun refreshVisibilityState() {
        // An open multistream with no error hides the controls whatever the player state is.
        // Stopped, paused or buffering shows them only when activityService allows it and
        // highlightsModule reports highlight mode off, so a null module means no show. Playing
        // only starts the auto-hide timer.
        val state = modulesProvider?.mediaPlayerService?.state
        if (modulesProvider?.errorService?.error == null && modulesProvider?.uiService?.multistreamIsOpen == true)
            return hideControls()
        when (state) {
            State.STOPPED, State.PAUSED, State.BUFFERING -> {
                if (modulesProvider?.activityService?.canShowControls() == true)
                    if (modulesProvider?.highlightsModule?.isHighlightMode == false)
                        showControls()
            }
            State.PLAYING -> {
                postHideRunnable()
            }
            else -> {
            }
        }
    }

    fun postHideRunnable() {
        // The detector is built at the end of onModulesProviderSet and cleared in
        // clearDisposables, so the timer is never armed before setup finishes or after teardown;
        // the first refresh during setup posts nothing.
        if (this.gestureDetector == null)
            return
        removeCallbacks(hideRunnable)
        hideRunnable = Runnable { hideIfAllowed() }
        postDelayed(hideRunnable, autoHideTimeout.toLong())
    }


    // virtual methods

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        // Created before the first refresh because showControls and hideControls emit on them.
        showControlsViewHandler = UnitEvent()
        hideControlsViewHandler = UnitEvent()

        refreshVisibilityState()
        modulesProvider.mediaPlayerService.stateChanged.observeNotNullOnMain(this) {
            refreshVisibilityState()
        }

        this.addDisposable(modulesProvider.errorService.onError.observe {
            refreshVisibilityState()
        })

        modulesProvider.mobileAdvertisementModule.advState.observe {
            if ( modulesProvider.mobileAdvertisementModule.isAdLoading() ||  modulesProvider.mobileAdvertisementModule.isAdPhase())
                markHidden()
        }

        this.addDisposable(modulesProvider.daiService.adActiveChange.observe {
            if (it) {
                hideControls()
            }
        })

        this.addDisposable(modulesProvider.endOfPlayModule.visibilityChange.observe {
            if (it)
                markHidden()
        })

        this.addDisposable(modulesProvider.uiService.controlsInteractionChangeEvent.observe {
            when {
                // An active ad takes precedence, so any interaction, SHOW included, hides the
                // controls.
                modulesProvider.daiService.adActive || modulesProvider.mobileAdvertisementModule.isAdPhase -> hideControls()
                it == UIService.ControlsInteraction.SHOW -> {
                    if (modulesProvider.activityService.canShowControls()) {
                        showControls()
                    }
                }
                it == UIService.ControlsInteraction.HIDE -> hideControls()
                it == UIService.ControlsInteraction.SCHEDULE_HIDE -> scheduleHide()
                else -> {
                }
            }
        })


        // Assigning the detector here enables postHideRunnable; before this line, scheduleHide
        // does nothing.
        gestureDetector = GestureDetector(context, object : GestureListener() {
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                // Runs only for touches that reached this view's own onTouchEvent, that is, a tap
                // on the overlay outside child controls; returning false leaves the result to
                // onTouchEvent.
                if (!touchActive && !modulesProvider.uiService.enhancedTimelineDetailsVisibility)
                    this@BaseControlsView.hideControls()
                return false
            }
        })

        // In night mode the timeout becomes 5000 ms, which also changes it for every other
        // instance.
        if (ScreenUtils.isNightMode(context))
            updateAutoHideTimeout(5000)
    }

    /**
     * Removing the pending callback and nulling the detector stop any further auto-hide; because
     * the handlers are lateinit, this must run after onModulesProviderSet.
     */
    override fun clearDisposables() {
        removeCallbacks(hideRunnable)
        hideRunnable = null
        gestureDetector = null
        modulesProvider?.mediaPlayerService?.stateChanged?.unsubscribeOwner(this)
        visibilityListener = null
        showControlsViewHandler.dispose()
        hideControlsViewHandler.dispose()
        super.clearDisposables()
    }

    // controls public methods


    fun scheduleHide() {
        postHideRunnable()
    }

    fun showControls() {
        // The hide timer restarts on every call, even when a check below returns early, so showing
        // an overlay that is already visible only extends its time on screen.
        scheduleHide()
        if (visibilityState == VisibilityState.APPEARING || visibilityState == VisibilityState.APPEARED)
            return

        if (modulesProvider?.playerModel?.isChromeless() == true)
            return

        if (modulesProvider?.mobileAdvertisementModule?.isAdPhase == true)
            return

        // Check if is in picture in picture mode and do nothing if true
        if(modulesProvider?.nativePipService!=null){
            if(modulesProvider?.nativePipService?.isInPipMode == true){
                return
            }
        }


        if (modulesProvider?.uiService!=null){
            if(modulesProvider?.uiService?.vrMode == true){
                return
            }
        }

        // The view is made visible and the listener told before the fade, so it is laid out and
        // takes touches while alpha rises to 1 over 300 ms.
        visibilityState = VisibilityState.APPEARING
        isVisible=true
        visibilityListener?.onVisibilityChanged(true)

        val animator = animate()
        animator.alpha(1f).duration = SHORT_ANIMATION_DURATION.toLong()
        modulesProvider?.analyticsDispatcher?.let {

            val isModalMode = modulesProvider?.uiService?.playerSize == PlayerMode.MODALVIDEO
            val isMultiView = modulesProvider?.uiService?.playerSize?.isMultiview() == true
            val isHighlightMode = modulesProvider?.highlightsModule?.isHighlightMode ?:false
            it.trackControlbarOpen(isModalMode, isMultiView, isHighlightMode)
        }

        showControlsViewHandler.emitUnit()
        modulesProvider?.uiService?.controlsVisibilityStatus = true

        // animate() returns the same animator for this view each time, so the listener removes
        // itself at the end to stay out of later animations.
        animator.setListener(object : Animator.AnimatorListener {
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // A cancelled show leaves the state as set by whatever cancelled it.
                if (!cancelled) visibilityState = VisibilityState.APPEARED
                animator.setListener(null)
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                AppLogger.logDebug("anim canceled")
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    fun hideControls() {
        // A second call during the fade is ignored; from DISAPPEARED it only applies markHidden
        // again, and from a null state it animates as if shown.
        if (visibilityState == VisibilityState.DISAPPEARING)
            return
        if (visibilityState == VisibilityState.DISAPPEARED) {
            markHidden()
            return
        }
        modulesProvider?.analyticsDispatcher?.let {
            val isModalMode = modulesProvider?.uiService?.playerSize == PlayerMode.MODALVIDEO
            val isMultiView = modulesProvider?.uiService?.playerSize?.isMultiview() == true
            val isHighlightMode = modulesProvider?.highlightsModule?.isHighlightMode ?:false
            it.trackControlbarClose(isModalMode, isMultiView, isHighlightMode)
        }
        visibilityState = VisibilityState.DISAPPEARING

        //Animate the hide of the controls
        val animator = animate()
        // The view stays visible during the 600 ms fade, and VisibilityAnimatorListener calls
        // markHidden at its end unless the fade was cancelled.
        animator.alpha(0f).duration = LONG_ANIMATION_DURATION.toLong()

        this.hideControlsViewHandler.emitUnit()
        modulesProvider?.uiService?.controlsVisibilityStatus = false
        animator.setListener(VisibilityAnimatorListener(animator, this))
    }


    fun markHidden() {
        // Setting isVisible to false makes the view GONE, so it takes no touches until
        // showControls makes it visible again; alpha is zeroed so the next show fades in from 0.
        visibilityState = VisibilityState.DISAPPEARED
        isVisible = false
        alpha = 0f
        visibilityListener?.onVisibilityChanged(false)
    }


    open fun canAutoHide(): Boolean {
        // Every check must pass. Alpha below 1 covers a fade in progress, and for the state and
        // Chromecast checks a null service fails: for example, a missing chromecastService gives a
        // null connectionState, which is not DISCONNECTED, so auto-hide is refused.
        if (alpha < 1f) {
            return false
        }
        if (modulesProvider?.mediaPlayerService?.state != State.PLAYING) {
            return false
        }
        if (modulesProvider?.chromecastService?.connectionState != ChromecastConnectionState.DISCONNECTED) {
            return false
        }
        if (modulesProvider?.uiService?.enhancedTimelineDetailsVisibility == true) {
            return false
        }
        if (modulesProvider?.endOfPlayModule?.isVisible == true) {
            return false
        }
        if (touchActive) {
            return false
        }
        if (modulesProvider?.uiService?.tvSeekarFocused == true) {
            return false
        }
        // if audioCCModule popup is visible, then we don't hide controls
        if (modulesProvider?.audioCCModule?.atCCPopupVisible == true) {
            return false
        }
        return true

    }

    fun updateAutoHideTimeout(newTimeout: Int) {
        // Values of 1000 ms or less are ignored, so 800, for example, keeps the current timeout.
        if (newTimeout > 1000)
            autoHideTimeout = newTimeout
    }

    /**
     * The explicit JVM name avoids a clash with the getter generated for the visibilityState
     * property, which has the same JVM signature.
     */
    @JvmName("visibilityStateOf") fun getVisibilityState(): VisibilityState {
        return visibilityState ?:
        if (this.visibility == View.VISIBLE) VisibilityState.APPEARED else VisibilityState.DISAPPEARED
    }

    // controls animations

    private fun hideIfAllowed() {
        // Called from the posted runnable; when a check fails, no new timer is posted, so the
        // controls stay up until the next show, touch or schedule.
        if (canAutoHide()) {
            this.hideControls()
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Reaching here means no child took the event, so touchActive is cleared before
        // dispatchTouchEvent checks it; returning true while shown or appearing keeps the rest of
        // the gesture coming here, so the detector sees the tap.
        touchActive = false
        gestureDetector?.onTouchEvent(event)
        val currVisibility = getVisibilityState()
        return touchActive || currVisibility == VisibilityState.APPEARING || currVisibility == VisibilityState.APPEARED
    }



    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Set before dispatching, it stays true only if a child consumed the event, because this
        // view's onTouchEvent clears it otherwise. For example, a tap on a child button shows the
        // controls and restarts the timer, while a tap on empty overlay space leaves it false and
        // the detector may hide them.
        touchActive = true
        val res = super.dispatchTouchEvent(ev)

        if (touchActive) {
            showControls()
            scheduleHide()
        }
        // Cleared on lift or cancel so that canAutoHide() is not blocked after the gesture ends.
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            touchActive = false
        }
        return res
    }



    /**
     * Callers subscribe here to learn when a show starts; it is valid only after
     * onModulesProviderSet.
     */
    fun getShowControlsViewHandler(): EventStream<Unit> {
        return showControlsViewHandler
    }

    /**
     * Emits when a hide fade starts, not when markHidden completes it.
     */
    fun getHideControlsViewHandler(): UnitEvent {
        return hideControlsViewHandler
    }

}
