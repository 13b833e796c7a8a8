/*
 * Shows a horizontal list of play-by-play cards above a touch overlay that fills the view. The
 * list slides in or out by moving its vertical constraint against that overlay. onAttachContext
 * inflates the layout and finds the views; onModulesProviderSet must follow, because it reads
 * those views while taking services from the locator and wiring the fling, tap, overlay-touch and
 * adapter handlers. Open state is kept both in the local opened flag and in the UI service's
 * timelineIsOpen flag: openTimeline, closeTimeline and hideTimeline change both, while setOpen
 * changes only the local one. clearDisposables later releases the listeners and services.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.GestureDetector
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyPbpCom
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.services.AnalyticsDispatcher
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.services.providers.MediaPlayerService
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.ui.SwipeDismissView.GestureListener
import com.renrovo.divamobilelib.utils.ServiceLocator
import androidx.core.content.ContextCompat
import java.util.Date
import kotlin.math.roundToInt

/**
 * The modulesProvider property comes from ModularConstraintLayout; onModulesProviderSet assigns
 * it, and card views created later receive it.
 */
class TimelineConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ModularConstraintLayout(context, attrs, defStyle) {

    private var adapter: CardAdapter? = null
    private var events: List<PlayByPlay> = emptyList()
    private var dictionary: DictionaryClean? = null
    private var settings: SettingClean? = null
    private var noPlayByPlayText: TextView? = null
    private var mediaPlayerService: MediaPlayerService? = null
    private var analyticsDispatcher: AnalyticsDispatcher? = null
    private var uiService: UIService? = null

    private var gestureDetector: GestureDetector? = null
    private var touchOverlay: View? = null

    private var timelineContainer: View? = null
    private var recyclerView: RecyclerView? = null

    private var animationStartedListener:AnimationStartedListener? = null
    private var timelineOnScreenListener: TimelineOnScreenListener? = null

    /**
     * Set by setOpen(true) and openTimelineAndScroll; getSecondsOpenFor measures the open duration
     * from this value.
     */
    private var openedAtMillis: Long = 0

    /**
     * openTimelineAndScroll posts the delayed open on its mainHandler, and closeTimeline calls
     * clearCallbacks on it before closing.
     */
    var handlers = BackgroundExecutor()

    // The timeline list opens (its visible constraints) and closes (its hidden ones) as the player wrapper and the engine
    // ask; dismissOverlays closes it too. Its on-screen listener hears each change.
    private var opened = false
    fun isOpen(): Boolean = opened
    fun open() = setOpen(true)
    fun close() = setOpen(false)
    fun dismissOverlays() = close()
    /**
     * The early return keeps the listener from hearing the same state twice and keeps a repeated
     * open from resetting openedAtMillis. The constraints are applied without a transition, and
     * neither uiService.timelineIsOpen nor the container's visibility is touched.
     */
    private fun setOpen(open: Boolean) {
        if (opened == open) return
        opened = open
        if (open) openedAtMillis = System.currentTimeMillis()
        (if (open) getListVisibleConstraints() else getListHiddenConstraints()).applyTo(this)
        timelineOnScreenListener?.onVisibilityChanged(open)
    }

    /**
     * Called when an open or close transition starts, with true for an opening transition and
     * false for a closing one.
     */
    interface AnimationStartedListener{
        fun onAnimationStarted(flag: Boolean)
    }

    /**
     * Receives true from setOpen(true) and openTimeline, and false from setOpen(false) and from
     * the end of a closing transition; hideTimeline does not call it.
     */
    interface TimelineOnScreenListener{
        fun onVisibilityChanged(flag:Boolean)
    }

    /**
     * Each call starts from a fresh clone of the current layout, so the hidden and visible
     * variants never inherit each other's vertical anchor. A size of 0 means match-constraints:
     * the overlay is stretched to all four parent edges, and the list spans the parent's width at
     * the fixed height from the dimen resource.
     */
    private fun getBaseConstraints(): ConstraintSet {
        return ConstraintSet().apply {
            clone(this@TimelineConstraintLayout)
            constrainWidth(DivaResourceIds.StringGroup.touchOverlay, 0)
            constrainHeight(DivaResourceIds.StringGroup.touchOverlay, 0)
            connect(DivaResourceIds.StringGroup.touchOverlay,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START)
            connect(DivaResourceIds.StringGroup.touchOverlay,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END)
            connect(DivaResourceIds.StringGroup.touchOverlay,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP)
            connect(DivaResourceIds.StringGroup.touchOverlay,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM)

            constrainWidth(DivaResourceIds.StringGroup.timelineList, 0)
            constrainHeight(
                DivaResourceIds.StringGroup.timelineList,
                resources.getDimension(DivaResourceIds.DimenGroup.timelineListHeight).toInt())
            connect(DivaResourceIds.StringGroup.timelineList,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START)
            connect(DivaResourceIds.StringGroup.timelineList,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END)
        }
    }

    /**
     * The list's top is pinned to the overlay's bottom, which is the parent's bottom, so the list
     * sits just below the visible area. Clearing BOTTOM lets the fixed height stand.
     */
    private fun getListHiddenConstraints(): ConstraintSet {
        return getBaseConstraints().apply {
            connect(DivaResourceIds.StringGroup.timelineList,
                ConstraintSet.TOP,
                DivaResourceIds.StringGroup.touchOverlay,
                ConstraintSet.BOTTOM
            )
            clear(DivaResourceIds.StringGroup.timelineList, ConstraintSet.BOTTOM)
        }
    }

    /**
     * Aligning the list's bottom with the overlay's bottom and clearing TOP places the list along
     * the lower edge, inside the view.
     */
    private fun getListVisibleConstraints(): ConstraintSet {
        return getBaseConstraints().apply {
            connect(
                DivaResourceIds.StringGroup.timelineList,
                ConstraintSet.BOTTOM,
                DivaResourceIds.StringGroup.touchOverlay,
                ConstraintSet.BOTTOM
            )
            clear(DivaResourceIds.StringGroup.timelineList, ConstraintSet.TOP)
        }
    }

    /**
     * Nothing changes until a dictionary is set. A missing or empty message falls back to the key
     * wrapped in braces.
     */
    private fun updateNoPlayByPlayText() {
        if (dictionary == null) return
        val value = dictionary?.messages?.get("diva_noplaybyplay").let {
            if (it.isNullOrEmpty()) "{diva_noplaybyplay}" else it
        }
        noPlayByPlayText?.text = value
    }

    /**
     * The list is stored as given, not copied. getClosestEventPosition binary-searches it, so it
     * must be sorted by timecode. The change notification runs the observer set in
     * onModulesProviderSet, which scrolls to the nearest card while the timeline is open.
     */
    fun setEvents(data: List<PlayByPlay>) {
        events = data
        adapter?.notifyDataSetChanged()
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        this.modulesProvider = modulesProvider

        settings = modulesProvider.configuration.setting
        dictionary = modulesProvider.configuration.dictionary
        mediaPlayerService = modulesProvider.mediaPlayerService
        analyticsDispatcher = modulesProvider.analyticsDispatcher
        uiService = modulesProvider.uiService

        // Returning false records the swipe in analytics and still lets RecyclerView run its
        // normal fling.
        recyclerView!!.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                analyticsDispatcher!!.trackTimelineSwipeNavigation()
                return false
            }
        }

        updateNoPlayByPlayText()

        // A single tap on the overlay closes the timeline only while the service reports it open.
        gestureDetector = GestureDetector(context, object : GestureListener() {
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                if (uiService!!.timelineIsOpen) {
                    closeTimeline()
                }

                return false
            }
        })

        touchOverlay!!.setOnTouchListener { view, event -> handleTouch(view, event) }

        adapter = CardAdapter().apply {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    if (uiService!!.timelineIsOpen) {
                        // -1 means the player gave no current time, so the scroll position is left
                        // alone.
                        if (getClosestEventPosition() != -1) recyclerView!!.scrollToPosition(getClosestEventPosition())
                    }
                }

            })
        }
        recyclerView!!.adapter = adapter
    }

    /**
     * An inner class, so it reads the outer events list and services directly.
     */
    inner class CardAdapter : RecyclerView.Adapter<CardViewHolder>() {
        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            val playByPlay = events[position]
            holder.cardView.bindPlayByPlay(playByPlay, isCardSelected(playByPlay))
            holder.cardView.setOnClickListener {
                // Each event's payload is expected to be PlayByPlayBodyPbpCom; any other type
                // makes this cast throw when the card is clicked.
                val body = playByPlay.payload as PlayByPlayBodyPbpCom
                mediaPlayerService?.seekToDateUserRequest(playByPlay.timecodeValue, body.seekOffsetValue)
                settings?.customPlayByPlay
                val prodName = body.typeValue
                // An empty payload type is reported as "generic".
                analyticsDispatcher?.trackTimelineClick(if (!prodName.isEmpty()) prodName else "generic")
            }
            // Reset on every bind, so a recycled card never keeps a visible multicam marker.
            holder.cardView.setMulticamVisible(false)
        }

        /**
         * As a side effect, this shows the no-play-by-play text exactly when the count is 0 and
         * hides it otherwise.
         */
        override fun getItemCount(): Int {
            val count = events.size

            noPlayByPlayText?.visibility = if (count == 0) View.VISIBLE else View.GONE
            return count
        }

        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }

        private fun isCardSelected(item: PlayByPlay): Boolean {
            return false
        }

        private fun isCardHighlighted(item: PlayByPlay): Boolean {
            return false
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                DivaResourceIds.IntegerGroup.timelineCardLayout,
                parent, false) as TimelineCardView
            // Cards created before a provider is set are not wired to services.
            modulesProvider?.let { view.onModulesProviderSet(it) }
            return CardViewHolder(view)
        }
    }

    class CardViewHolder(var cardView: TimelineCardView) : RecyclerView.ViewHolder(cardView)

    /**
     * Builds a left-to-right horizontal list with the divider drawable between cards. The drawable
     * must exist, or the !! throws here.
     */
    override fun onAttachContext(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(DivaResourceIds.IntegerGroup.timelineLayout, this)
        touchOverlay = findViewById(DivaResourceIds.StringGroup.touchOverlay)
        timelineContainer = findViewById(DivaResourceIds.StringGroup.timelineContainer)
        recyclerView = findViewById(DivaResourceIds.StringGroup.timelineRecycler)
        noPlayByPlayText = findViewById(DivaResourceIds.StringGroup.noPlayByPlayText)

        val layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)

        val dividerItemDecoration = DividerItemDecoration(getContext(), layoutManager.orientation)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(
            getContext(),
            DivaResourceIds.DrawableGroup.timelineDivider)!!)

        recyclerView?.addItemDecoration(dividerItemDecoration)
        recyclerView?.layoutManager = layoutManager
    }

    private fun isHighlightModeActive(): Boolean {
        return modulesProvider?.highlightsModule?.isHighlightMode ?: false
    }

    /**
     * The detector sees every event, but the touch is reported as consumed only while the timeline
     * is open.
     */
    private fun handleTouch(view: View, event: MotionEvent) : Boolean {
        gestureDetector?.onTouchEvent(event)
        return uiService!!.timelineIsOpen
    }

    /**
     * Does nothing until services are set. beginDelayedTransition must run before the visibility
     * and constraint changes so they animate. Excluding the recycler's children moves the list as
     * a whole instead of animating each card.
     */
    private fun openTimeline() {
        if (uiService == null || analyticsDispatcher == null) return
        val transition = createOpenTransition(true).apply {
            excludeChildren(recyclerView, true)
        }
        TransitionManager.beginDelayedTransition(this, transition)
        timelineContainer?.visibility = View.VISIBLE
        uiService?.timelineIsOpen = true
        opened = true
        if (timelineOnScreenListener != null) {
            uiService?.timelineIsOpen?.let { timelineOnScreenListener?.onVisibilityChanged(it) }
        }
        analyticsDispatcher?.trackTimelineOpen()
        getListVisibleConstraints().applyTo(this)
    }

    /**
     * AutoTransition fades and moves bounds; ORDERING_TOGETHER runs these at once. The flag is
     * true for opening and false for closing.
     */
    private fun createOpenTransition(isScrollOut:Boolean): Transition {
        return AutoTransition().apply {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            addListener(object : Transition.TransitionListener {

                override fun onTransitionStart(transition: Transition) {
                    if(animationStartedListener != null) animationStartedListener?.onAnimationStarted(isScrollOut)
                }

                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}

                // Only a closing transition acts here: timelineIsOpen becomes false when the
                // animation ends, so it stays true while the list slides out.
                override fun onTransitionEnd(transition: Transition) {
                    if(uiService == null){
                        return
                    }
                    if (!isScrollOut) {
                        uiService?.timelineIsOpen = false
                        if (timelineOnScreenListener != null) timelineOnScreenListener?.onVisibilityChanged(uiService!!.timelineIsOpen)
                    }
                }

                override fun onTransitionCancel(transition: Transition) {}
            })
        }
    }

    /**
     * Runs without checking the current state. Callbacks are cleared first, then the duration is
     * tracked, then the hide is animated. modalDismiss is set, while timelineIsOpen waits for the
     * transition end.
     */
    fun closeTimeline() {
        handlers.clearCallbacks()
        trackTimelineClosed()
        val transition = createOpenTransition(false).apply {
            excludeChildren(recyclerView, true)
        }
        TransitionManager.beginDelayedTransition(this, transition)
        getListHiddenConstraints().applyTo(this)
        timelineContainer?.visibility = View.GONE
        uiService?.modalDismiss = true
        opened = false
    }

    /**
     * The list scrolls first, and openTimeline runs 10 ms later on the main handler, so the list
     * appears already positioned.
     */
    fun openTimelineAndScroll() {
        openedAtMillis = System.currentTimeMillis()
        if (getClosestEventPosition() != -1) recyclerView?.scrollToPosition(getClosestEventPosition())
        handlers.mainHandler.postDelayed({ openTimeline() }, 10)
    }

    /**
     * binarySearch returns -(insertion point) - 1 on a miss. With events at 10 s, 20 s and 30 s
     * and the player at 24 s, the index is -3 and pos is 2; 24 s is 4 s from events[1] and 6 s
     * from events[2], so 1 is returned. At 5 s pos is 0; at 40 s pos is 3, which equals the size,
     * so 2 is returned. A tie goes to pos. On an empty list the search gives -1, so 0 is returned.
     */
    private fun getClosestEventPosition(): Int {
        fun findEventIndex(list: List<PlayByPlay>, time: Date): Int {
            // events without a timecode compare as equal
            return list.binarySearch { it.timecodeValue?.compareTo(time) ?: 0 }
        }

        // With no player service or no current time, -1 is returned.
        val curTime = mediaPlayerService?.currentTimeAbsolute()
        if (curTime != null) {
            val index = findEventIndex(events, curTime)
            if (index >= 0) return index
            val pos = -(index + 1)
            if (pos == 0) return 0
            if (pos == events.size) return pos - 1
            return if (Math.abs(curTime.time - (events[pos - 1].timecodeValue?.time ?: 0L)) < Math.abs(curTime.time - (events[pos].timecodeValue?.time ?: 0L))) pos - 1 else pos
        }

        return -1
    }

    fun getTimelineRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * False until services are set.
     */
    fun isTimelineOpen(): Boolean {
        return uiService?.timelineIsOpen ?: false
    }

    /**
     * Hides immediately without a transition and does not call the on-screen listener. It returns
     * early only when a service exists and already reports the timeline closed; without a service
     * it still hides.
     */
    fun hideTimeline() {
        if (uiService != null && !uiService!!.timelineIsOpen) {
            return
        }
        uiService?.timelineIsOpen = false
        opened = false
        getListHiddenConstraints().applyTo(this)
        timelineContainer?.visibility = View.GONE
        trackTimelineClosed()
    }

    fun getSecondsOpenFor(): Int {
        // Rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2.
        return ((System.currentTimeMillis() - openedAtMillis) / 1000.0).roundToInt()
    }

    /**
     * Called from closeTimeline and hideTimeline, but not from setOpen(false).
     */
    fun trackTimelineClosed() {
        val openedForSeconds: Int = getSecondsOpenFor()
        analyticsDispatcher?.trackTimelineClose(openedForSeconds)
    }

    fun setOnAnimationStartedListener(animationStartedListener: AnimationStartedListener?) {
        this.animationStartedListener = animationStartedListener
    }

    fun setOnTimelineOnScreen(timelineOnScreenListener: TimelineOnScreenListener?){
        this.timelineOnScreenListener = timelineOnScreenListener
    }

    /**
     * The adapter is detached from the recycler before it is dropped. The unsubscribe needs
     * mediaPlayerService, so it must come before that field is nulled. The view references must
     * still exist here, or the !! calls throw.
     */
    override fun clearDisposables() {
        recyclerView!!.adapter = null
        adapter = null
        touchOverlay!!.setOnTouchListener(null)
        recyclerView!!.onFlingListener = null
        gestureDetector = null
        mediaPlayerService!!.stateChanged.unsubscribe(this)
        uiService = null
        modulesProvider = null
        mediaPlayerService = null
        analyticsDispatcher = null
        settings = null
        dictionary = null

        super.clearDisposables()
    }
}
