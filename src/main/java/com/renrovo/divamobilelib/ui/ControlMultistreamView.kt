/*
 * Shows a slide-in side panel listing the other streams of a multistream video and lets the user
 * pick one. onModulesProviderSet wires service events into the view: list-model and player-size
 * changes rebuild the list through updateVideoList, metadata changes refresh the titles, and
 * buffering state toggles the spinner. Opening and closing swap ConstraintSets under an animated
 * transition, keep the shared uiService.multistreamIsOpen flag in step, and start or stop the
 * service's polling through updatePolling. A tap on an item goes from MultistreamAdapter's
 * videoSelectionChange to the handler set up in bindAdapter, which opens a modal or asks for a
 * video switch. clearDisposables undoes this wiring and drops every service reference.
 */
package com.renrovo.divamobilelib.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import android.view.GestureDetector
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.DictionaryClean
import com.renrovo.divacorelib.models.SettingClean
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divacorelib.models.VideoListClean
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.events.Tuple2
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.services.AnalyticOverlayService
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.services.VideoSwitchType
import com.renrovo.divamobilelib.services.providers.MediaPlayerService
import com.renrovo.divamobilelib.services.providers.MultistreamService
import com.renrovo.divamobilelib.utils.ChangeEvents
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.ui.SwipeDismissView.GestureListener
import com.renrovo.divamobilelib.utils.ServiceLocator
import videolist.VideoListEntry

class ControlMultistreamView : ModularConstraintLayout {

    /**
     * Both callbacks have empty default bodies, so a listener overrides only the one it needs.
     */
    interface MultistreamScreenListener {
        fun onMultistreamOnScreen(isOnScreen: Boolean) {}
        fun onAnimationStarted(start: Boolean) {}
    }

    private var dictionary: DictionaryClean? = null
    private var mediaPlayerService: MediaPlayerService? = null
    private var touchOverlay: View? = null
    private var analyticOverlayService: AnalyticOverlayService? = null
    private var activityService: ActivityService? = null
    private var uiService: UIService? = null
    private var videoList:VideoListClean? = null
    private var gestureDetector: GestureDetector? = null

    private var menuTitle: TextView? = null
    private var noVideoMessage: TextView? = null
    var listView: ListView? = null
    private var listContainer: View? = null
    private var progressBar: ProgressBar? = null

    private var adapter: MultistreamAdapter? = null
    private val screenListeners: MutableList<MultistreamScreenListener> = mutableListOf()

    /**
     * Set on each open and read by secondsOpenFor.
     */
    private var openedAtMillis: Long = 0
    /**
     * Tracks whether this view started polling, so updatePolling calls startPolling or stopPolling
     * only once per change.
     */
    private var pollingActive: Boolean = false

    var multistreamWrapper: View? = null

    @JvmOverloads
    constructor(context: Context) : super(context) {}

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    override fun onAttachContext(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.control_multistream, this)

        // Views are looked up once here, and every later use goes through null-safe calls.
        touchOverlay = findViewById(R.id.multistream_touch_overlay)
        multistreamWrapper = findViewById(R.id.multistream_wrapper)
        progressBar =findViewById(R.id.multistream_progress)

        menuTitle = findViewById(R.id.multistream_menu_title)
        listView = findViewById(R.id.multistream_list)
        noVideoMessage = findViewById(R.id.multistream_no_video)
        listContainer = findViewById(R.id.multistream_list_container)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        dictionary = modulesProvider.configuration.dictionary
        this.mediaPlayerService = modulesProvider.mediaPlayerService
        analyticOverlayService = modulesProvider.analyticOverlayService
        activityService = modulesProvider.activityService

        uiService = modulesProvider.uiService

        // The spinner follows the player's state: it shows only while buffering.
        modulesProvider.mediaPlayerService
                .stateChanged
                .observeNotNullOnMain(this) { updateLoadingIndicator(it) }

        // On resume the adapter is attached to the list again, and it is created first if
        // clearDisposables had dropped it.
        addDisposable(modulesProvider.activityService
                .onResume
                .subscribe(this) {
                    bindAdapter()
                })

        addDisposable(modulesProvider.videoMetadataService.videoMetadataChange
                .subscribeRaw(true) {
                    refreshTitles()
                })

        // A single tap-up on the overlay closes the panel, but only while it is open; returning
        // false leaves the event unconsumed by the detector.
        gestureDetector = GestureDetector(context, object : GestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if(uiService?.multistreamIsOpen == true) {
                    this@ControlMultistreamView.closeMultistream()
                }

                return false
            }
        })

        touchOverlay?.setOnTouchListener { _: View, motionEvent: MotionEvent ->
            dispatchTouch(motionEvent)
        }

        // While the tablet overlay is active this view is hidden (GONE), and the updatePolling
        // that follows then stops any running poll, since polling needs the view to be VISIBLE.
        uiService?.tabletOverlayActiveChange
                ?.subscribe(this) {
                    visibility = when (it) {
                        true -> View.GONE
                        false -> View.VISIBLE
                    }

                    updatePolling()
                }

        // Fills the list once from the current model before the change streams below start sending
        // updates.
        updateVideoList()

        modulesProvider.multistreamService
                .videoListModelChange
                .observeNotNullOnMain(this) {
                    this.updateVideoList()
                }

        addDisposable(modulesProvider
                .uiService
                .playerSizeChange
                .subscribeRaw(true) {
                    updateVideoList()
                })

        // A null id becomes an empty string before the selection is re-marked.
        uiService?.currentVideoIdChange?.subscribe(this) {
            adapter?.setCurrentVideo(it ?: "")
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun clearDisposables() {
        modulesProvider?.mediaPlayerService?.stateChanged?.unsubscribeOwner(this)
        modulesProvider?.multistreamService?.videoListModelChange?.unsubscribeOwner(this)
        uiService?.tabletOverlayActiveChange?.unsubscribeOwner(this)
        uiService?.currentVideoIdChange?.unsubscribeOwner(this)
        adapter?.videoSelectionChange?.unsubscribeOwner(this)
        adapter = null
        touchOverlay?.setOnTouchListener(null)
        gestureDetector = null
        uiService = null
        modulesProvider = null
        mediaPlayerService = null
        analyticOverlayService = null
        dictionary = null
        screenListeners.clear()
        super.clearDisposables()
    }

    /**
     * Creates the adapter at most once while modules are present, but sets it on the ListView on
     * every call. With no modulesProvider, as after clearDisposables, it does nothing.
     */
    private fun bindAdapter() {
        val modules = modulesProvider
        if (modules == null) return
        if (adapter == null) {
            adapter = MultistreamAdapter(modules.configuration.setting, modules.stringResolverService).also {
                // A modal list opens the picked video in a modal service, and not during an ad
                // phase. It needs an Activity context and a non-null video id, and otherwise it is
                // silently skipped. Any other behaviour asks uiService to switch the main player,
                // using an empty id when the entry has none.
                it.videoSelectionChange?.observeNotNullOnMain(this) { (videoList, videoItem) ->
                    if (videoList.behaviour == VideoListBehaviour.modal) {
                        if (modules.mobileAdvertisementModule.isAdPhase()) {
                            return@observeNotNullOnMain
                        }

                        val activity = context as? Activity ?: return@observeNotNullOnMain
                        modules.modalVideoService.open(videoItem.video?.videoId ?: return@observeNotNullOnMain, modules, activity)
                    } else {
                        modules.uiService.videoSwitchRequest(VideoSwitchType.Multistream(videoItem.video?.videoId ?: ""))
                    }
                }
            }
        }

        listView?.adapter = adapter
    }

    private fun refreshTitles() {
        // Rebuilds the cached videoList from the current metadata. getView, the click handler and
        // openMultistream read this cache, so they see null until this has run.
        videoList = this.modulesProvider?.videoMetadataService?.videoMetadata.let { MultistreamService.videoListFrom(it) }
        menuTitle?.setText(videoList?.menu)
        noVideoMessage?.setText(videoList?.messageNoVideo)
    }

    /**
     * Every touch reaches the gesture detector. The overlay consumes the event only while the
     * panel is open, so touches fall through to the views below when it is closed.
     */
    private fun dispatchTouch(motionEvent: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(motionEvent)
        return uiService?.multistreamIsOpen ?: false
    }

    /* layout */
    private fun getBaseConstraints(): ConstraintSet {
        // Starts from the current layout. A size of 0 lets the overlay fill its constraints, and
        // the wrapper keeps a fixed width from the dimension and stretches from the parent's top
        // to its bottom.
        val constraints = ConstraintSet()
        constraints.clone(this)

        constraints.constrainWidth(R.id.multistream_touch_overlay, 0)
        constraints.constrainHeight(R.id.multistream_touch_overlay, 0)

        val listSizePx = resources.getDimension(R.dimen.multistream_list_width).toInt()
        constraints.constrainWidth(R.id.multistream_wrapper, listSizePx)
        constraints.constrainHeight(R.id.multistream_wrapper, 0)

        constraints.connect(R.id.multistream_wrapper, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraints.connect(R.id.multistream_wrapper, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        return constraints
    }

    private fun getListVisibleConstraints(): ConstraintSet {
        val constraints = getBaseConstraints()

        // Open state: the wrapper's right edge lines up with the overlay's right edge, so the
        // panel sits inside the video area.
        constraints.connect(R.id.multistream_wrapper, ConstraintSet.RIGHT, R.id.multistream_touch_overlay, ConstraintSet.RIGHT)

        constraints.clear(R.id.multistream_wrapper, 1)

        return constraints
    }

    private fun getListHiddenConstraints(): ConstraintSet {
        val constraints = getBaseConstraints()

        //to have view on the right side of video (not visible, out of screen)
        constraints.connect(R.id.multistream_wrapper, ConstraintSet.LEFT, R.id.multistream_touch_overlay, ConstraintSet.RIGHT, 100)

        constraints.clear(R.id.multistream_wrapper, 2)

        return constraints
    }

    /**
     * Does nothing unless both services are set. beginDelayedTransition must come before the
     * visibility and constraint changes so that they animate, and its listener then reports
     * onAnimationStarted(true) and, at the end, onMultistreamOnScreen(true).
     */
    private fun openMultistream() {
        // opening requires both the UI service and the analytic overlay service
        if (uiService == null || analyticOverlayService == null)
            return

        TransitionManager.beginDelayedTransition(this, createTransition(opening = true))

        listContainer?.visibility = View.VISIBLE
        // The flag is set before updatePolling, so polling starts when the view is visible.
        uiService?.multistreamIsOpen = true
        openedAtMillis = System.currentTimeMillis()
        analyticOverlayService?.openOverlay(videoList)

        getListVisibleConstraints().applyTo(this)

        updatePolling()
    }

    fun openMultistreamLater() {
        // Runs openMultistream through the view's message queue after 10 ms instead of at once.
        postDelayed({ openMultistream() }, 10)
    }

    // The engine closes the panel under this name (an ad starts).
    fun dismiss() = closeMultistream()

    /**
     * multistreamIsOpen is not cleared here but in the transition's end callback. So the
     * updatePolling at the end still sees the panel as open and stops a running poll through its
     * else branch.
     */
    fun closeMultistream() {
        closeOverlay()
        TransitionManager.beginDelayedTransition(this, createTransition(opening = false))

        getListHiddenConstraints().applyTo(this)
        listContainer?.visibility = View.GONE

        // Tells uiService a dismissal happened.
        uiService?.modalDismiss = true

        updatePolling()
    }

    /**
     * Only ever closes. When the panel is already closed it just reports the current state to the
     * listeners. When uiService is null the check fails, and the closing path below runs.
     */
    fun toggleMultistream() {
        // if the list is not open, only notify the listeners
        if ((uiService != null) && !uiService!!.multistreamIsOpen) {
            screenListeners.forEach { it.onMultistreamOnScreen(this.isMultistreamOpen) }
            return
        }

        // This path has no transition, so the flag is cleared here, and listeners are told right
        // away instead of in onTransitionEnd.
        uiService?.multistreamIsOpen = false

        // in other case, we need to close the overlay
        getListHiddenConstraints().applyTo(this)
        listContainer?.visibility = View.GONE

        closeOverlay()
        updatePolling()
        screenListeners.forEach { it.onMultistreamOnScreen(this.isMultistreamOpen) }
    }

    /**
     * One listener does the reporting for both directions. On start it sends
     * onAnimationStarted(opening). On end, for a close, it clears the open flag first, so
     * onMultistreamOnScreen gets false. Once clearDisposables has nulled uiService, the end
     * callback does nothing.
     */
    private fun createTransition(opening: Boolean): Transition {
        val transition = AutoTransition()
        transition.ordering = TransitionSet.ORDERING_TOGETHER

        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                if (uiService == null) {
                    return
                }

                if (!opening) {
                    uiService?.multistreamIsOpen = false
                }
                screenListeners.forEach { it.onMultistreamOnScreen(this@ControlMultistreamView.isMultistreamOpen) }
            }

            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {
                screenListeners.forEach { it.onAnimationStarted(opening) }
            }
        })

        return transition
    }

    fun closeOverlay() {
        analyticOverlayService?.closeOverlay()
    }

    private fun updateLoadingIndicator(change: ChangeEvents.StateChange<State, State>) {
        when (change.current) {
            State.BUFFERING -> progressBar?.visibility = View.VISIBLE
            else -> progressBar?.visibility = View.GONE
        }
    }

    val isMultistreamOpen: Boolean
        get() = uiService?.multistreamIsOpen ?: false

    /**
     * Maps each model entry to an unselected item, and filterNotNull drops them all if there is no
     * adapter. An empty or missing list, or a multiview player size, shows the no-video message
     * instead of the list. Otherwise the items are replaced and the current video is marked and
     * scrolled to.
     */
    fun updateVideoList() {
        bindAdapter()
        val videos = this.modulesProvider?.multistreamService?.videoListModel?.map {
            adapter?.createItem(false, it)
        }?.filterNotNull()?.let { ArrayList(it) }

        if (videos == null || videos.isEmpty() || modulesProvider?.uiService?.playerSize?.isMultiview() == true) {
            noVideoMessage?.visibility = View.VISIBLE
            listView?.visibility = View.GONE
        } else {
            noVideoMessage?.visibility = View.GONE
            listView?.visibility = View.VISIBLE
            adapter?.setItems(videos)

            uiService?.currentVideoId?.let { scrollToVideo(it) }
        }
    }

    private fun scrollToVideo(videoId: String) {
        // Marks the matching row before moving the list selection to it.
        adapter?.setCurrentVideo(videoId)
        listView?.let {
            val index = adapter?.indexOfVideo(videoId) ?: Int::class.javaObjectType.newInstance()
            it.setSelection(index)
        }
    }

    // starts polling when open and visible, otherwise stops a running poll
    private fun updatePolling() {
        // Trace: open, VISIBLE and not polling leads to startPolling. Any other case while
        // pollingActive is true leads to stopPolling. In every other case nothing changes.
        if (this.isMultistreamOpen && this.visibility == View.VISIBLE && !pollingActive) {
            pollingActive = true
            modulesProvider?.multistreamService?.startPolling()
        } else if (pollingActive) {
            pollingActive = false
            modulesProvider?.multistreamService?.stopPolling()
        }
    }

    fun setMultistreamScreenListener(screenListener: MultistreamScreenListener?) {
        // Removing first keeps each listener in the list once, and moves a re-added one to the
        // end. A null argument only removes.
        screenListeners.remove(screenListener)
        if(screenListener != null) {
            screenListeners.add(screenListener)
        }
    }

    fun removeScreenListener(screenListener: MultistreamScreenListener?) {
        screenListeners.remove(screenListener)
    }

    /**
     * Rounded to the nearest second, so 2,600 ms open gives 3. Before the first open,
     * openedAtMillis is 0, so the count runs from the epoch.
     */
    val secondsOpenFor: Int
        get() = Math.round((System.currentTimeMillis() - openedAtMillis) / 1000.0).toInt()

    inner class MultistreamAdapter(
            private val setting: SettingClean,
            private val stringResolverService: TemplateTags
    ) : BaseAdapter() {
        // Emits the video list together with the clicked item. The only subscriber shown is the
        // handler registered in bindAdapter.
        var videoSelectionChange: EventStream<Tuple2<VideoListClean, VideoItem>> = EventStream()

        private var items: MutableList<VideoItem> = ArrayList()

        inner class VideoItem(var selected: Boolean = false, var video: VideoListEntry? = null)

        fun createItem(selected: Boolean, video: VideoListEntry?) = VideoItem(selected, video)

        fun indexOfVideo(videoId: String?): Int {
            // Matches ignoring case and gives -1 when no item matches. With a null id, it matches
            // the first item whose video id is also null.
            return items.indexOfFirst { videoId.equals(it.video?.videoId, ignoreCase = true) }
        }

        fun setItems(newItems: MutableList<VideoItem>) {
            // This compares the lists' contents, and VideoItem has no equals of its own. Since
            // updateVideoList builds new items each time, only the very same item objects count as
            // equal.
            if(items == newItems) {
                return
            }
            items.clear()
            // Keeps a copy, so later changes to the caller's list do not reach the adapter.
            items = ArrayList(newItems)
            notifyDataSetChanged()
        }

        fun setCurrentVideo(videoId: String?) {
            items.forEach {
                // Exactly the items whose id equals videoId, ignoring case, end up selected, and
                // all others are cleared. A redraw follows.
                it.selected = videoId.equals(it.video?.videoId, ignoreCase = true)
            }

            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(i: Int): Any {
            return items[i]
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row when the list provides one, so every visual property below is
            // reset for each position.
            val view: View = convertView ?: LayoutInflater.from(context).inflate(R.layout.multistream_list_item, parent, false)

            val item = items[position]

            val tv = view.findViewById<TextView>(R.id.multistream_item_title)!!
            val v = view.findViewById<View>(R.id.multistream_item_indicator)!!

            // INVISIBLE keeps the indicator's space, so titles stay aligned across rows.
            v.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE

            // The highlight color is applied only when an activity is available, and it depends on
            // the cached videoList.
            activityService?.activity?.let {
                v.setBackgroundColor(DeviceUtils.getHighlightColor(it, videoList, setting, stringResolverService))
            }

            tv.text = item.video?.title

            if (item.selected) {
                view.setBackgroundResource(R.drawable.multistream_item_selected_background)
            } else {
                view.setBackgroundColor(Color.TRANSPARENT)
            }

            // The listener is set again on each bind, so a recycled row always acts on its current
            // item. Clicks do nothing until videoList is cached. The analytics call uses the
            // fallback id "videolist" when the list id is empty.
            view.setOnClickListener {
                val videoListClean = videoList ?: return@setOnClickListener
                analyticOverlayService?.analyticsDispatcher?.trackVideoListItemClick(item.video?.videoId ?: "",videoListClean.behaviour.value,videoListClean.id.ifEmpty{"videolist"})
                videoSelectionChange.setValue(Tuple2(videoListClean, item))
            }

            return view
        }
    }
}
