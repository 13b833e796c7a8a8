/*
 * Shows a slide-out panel that lists the engine's streams beside a handle view and keeps it in
 * step with engine state. attachEngine stores the engine's services and subscribes to source
 * changes, fullscreen changes, content visibility, the hidden flag, the stream list and the
 * selected stream id. unbind removes those subscriptions and clears the references, so the two
 * calls must be paired. Opening and closing run as short-delayed transitions that apply one of two
 * layouts built on a shared base. Tapping a row emits through the adapter's selection observable,
 * which setupAdapter turns into either a navigation call or a SelectStream event.
 */
package com.renrovo.divaandroidlib.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import diva.lib.core.AppResources
import diva.lib.core.DivaEngine
import diva.lib.core.reactive.Observable
import diva.lib.core.reactive.Tuple
import diva.lib.core.reactive.observe
import diva.lib.core.model.Stream
import diva.lib.core.model.settings.StreamOptions
import diva.lib.core.services.Configuration2
import diva.lib.core.services.SettingsService
import diva.lib.core.services.PlaybackController
import diva.lib.core.services.PlaybackState
import diva.lib.core.services.StringResolverService
import diva.lib.core.services.PlayerEvents
import diva.lib.core.services.UiService
import diva.lib.core.services.player.ContentSelector
import diva.lib.core.services.player.MediaPlayerService
import diva.lib.core.views.DivaView
import diva.lib.core.utils.PropertyChange
import diva.lib.core.utils.TapListener
import l0.g.b.b
import l0.i.s.d

class ControlMultistreamView : DivaView {

    /**
     * The engine and service references are set in attachEngine and nulled in unbind; most later
     * uses go through safe calls, so calls made after unbind mostly do nothing.
     */
    private var divaEngine: DivaEngine? = null
    private var settingsService: SettingsService? = null
    private var multistreamState: UiService? = null
    private var viewModel: Configuration2? = null
    private var mediaService: MediaPlayerService? = null
    private var overlayController: PlaybackController? = null
    /**
     * Picked in setupMultistreamTexts from the configuration's stream options. It labels the
     * title, is passed to selectStream when opening, and is the option emitted on every row click;
     * while it is null, row clicks do nothing.
     */
    private var currentStream: StreamOptions.Option? = null

    /**
     * Set only when showMultistream opens the panel; it stays 0 until the first open.
     */
    private var openedTime: Long = 0L
    private var handleView: View? = null
    var multistreamWrapper: View? = null
    private var gradientView: View? = null
    var listView: ListView? = null
    private var emptyListTextView: TextView? = null
    private var adapter: StreamListAdapter? = null
    private var gestureDetector: d? = null

    protected var loadingIndicator: ProgressBar? = null
    protected var titleView: TextView? = null

    /**
     * Rounds elapsed milliseconds to the nearest second, e.g. 2,499 ms gives 2 and 2,500 ms gives
     * 3; before any open it measures from 0, so it yields seconds since the epoch.
     */
    val secondsOpenFor: Int
        get() = Math.round((System.currentTimeMillis() - openedTime) / 1000.0).toInt()

    var onMultistreamOnScreen: OnMultistreamOnScreenListener? = null
    var onAnimationStartedListener: OnAnimationStartedListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Inflates the layout into this view itself, so the findViewById lookups below search its new
     * children; any id missing from the layout leaves its field null.
     */
    override fun bindViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(AppResources.LayoutRes.diva_control_multistream_view, this)
        handleView = findViewById(AppResources.IdRes.multistream_handle)
        multistreamWrapper = findViewById(AppResources.IdRes.multistream_wrapper)
        loadingIndicator = findViewById(AppResources.IdRes.loader)
        titleView = findViewById(AppResources.IdRes.title)
        listView = findViewById(AppResources.IdRes.list)
        emptyListTextView = findViewById(AppResources.IdRes.empty_list_text)
        gradientView = findViewById(AppResources.IdRes.multistream_gradient)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun attachEngine(divaEngine: DivaEngine) {

        // Driven by the media player's source changes, so the loader follows each new playback
        // state.
        fun updateLoader(change: PropertyChange.Change<PlaybackState, PlaybackState>) {
            // the loader shows only for the playback state with ordinal 4
            loadingIndicator?.visibility = if (change.newValue?.ordinal == 4) View.VISIBLE else View.GONE
        }

        // Runs only once current content exists. It then drops its own visibility listener, so the
        // title and empty-list texts are set once per attach.
        fun setupMultistreamTexts() {
            viewModel?.also { unwrappedViewModel ->
                if (unwrappedViewModel.currentContent() == null) {
                    return
                }

                unwrappedViewModel.visibility().unsubscribe(this)

                currentStream = ContentSelector.select(this.divaEngine?.settingsService()?.configuration()?.streamOptions())
                titleView?.text = unwrappedViewModel.localize(currentStream?.key())
                // An empty or missing no-video key falls back to the generic
                // "diva_novideoavailable" text.
                val emptyListText = if (currentStream?.noVideoKey().isNullOrEmpty())
                    unwrappedViewModel.localize("diva_novideoavailable")
                else
                    unwrappedViewModel.localize(currentStream?.noVideoKey())
                emptyListTextView?.text = emptyListText
            }
        }

        // Each fullscreen change re-runs setupAdapter, which reattaches the existing adapter to
        // the list and creates one only if it is missing.
        fun setupVisibility() {
            disposables = disposables + divaEngine.layoutService().fullscreenChanges().subscribe(this) {
                setupAdapter()
            }
        }

        // Services are cached before any subscription so the handlers below can already reach
        // them.
        this.divaEngine = divaEngine
        this.settingsService = divaEngine.settingsService()
        this.viewModel = divaEngine.viewModel()
        this.mediaService = divaEngine.mediaPlayerService()
        this.overlayController = divaEngine.playbackController()
        this.multistreamState = divaEngine.uiService()

        divaEngine.mediaPlayerService().sourceChanges().observe(this) {
            updateLoader(it)
        }

        setupVisibility()

        // The listener covers content that arrives later, and the direct call right after covers
        // content that is already present.
        viewModel?.visibility()?.listen(this) {
            setupMultistreamTexts()
        }
        setupMultistreamTexts()

        // A single tap on the handle closes the panel only while it is open.
        gestureDetector = d(context, object : TapListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                multistreamState?.run {
                    if (isOpen) {
                        hideMultistream()
                    }
                }
                return false
            }
        })

        // Each touch on the handle is passed through gestureDetector, and the event is consumed
        // only while the panel is open, so touches on a closed panel fall through.
        handleView?.setOnTouchListener { _, event ->
            gestureDetector?.a?.a(event)
            multistreamState?.isOpen ?: false
        }

        // The hidden flag toggles the whole control between GONE and VISIBLE, independently of the
        // panel's open state.
        multistreamState?.hiddenObservable()?.subscribe(this) {
            visibility = if (it) GONE else VISIBLE
        }
        // Filled once now, then refilled on every repository update below.
        refreshStreamList()

        divaEngine.streamRepository().streamsObservable().observe(this) {
            refreshStreamList()
        }

        // A null id becomes "", which clears every row's highlight unless some stream has an empty
        // name.
        multistreamState?.streamIdObservable()?.subscribe(this) {
            adapter?.updateSelection(it ?: "")
        }
    }

    /**
     * Mirrors attachEngine. The adapter's selection subscription is removed before the adapter is
     * dropped, so the next attachEngine builds a fresh adapter in setupAdapter.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun unbind() {

        // unobserve stuff
        divaEngine?.mediaPlayerService()?.sourceChanges()?.unsubscribe(this as View)
        divaEngine?.streamRepository()?.streamsObservable()?.unsubscribe(this as View)
        multistreamState?.hiddenObservable()?.unsubscribe(this as View)
        multistreamState?.streamIdObservable()?.unsubscribe(this as View)
        adapter?.selectionSubject?.unsubscribe(this as View)
        adapter = null

        viewModel?.also {
            it.visibility().unsubscribe(this)
        }
        handleView?.setOnTouchListener(null)
        gestureDetector = null

        multistreamState = null
        divaEngine = null
        mediaService = null
        overlayController = null
        viewModel = null
        settingsService = null

        super.unbind()
    }

    /**
     * Both directions fire onAnimationStarted when the transition starts. Only the hide direction
     * clears isOpen and reports onOpenChanged(false) at the end, and it skips this if the view was
     * unbound meanwhile. Opening reports at once in showMultistream instead.
     */
    private fun buildVisibilityTransition(show: Boolean): Transition {
        val transition = AutoTransition()
        // Runs all the transition's animations at the same time rather than one after another.
        transition.ordering = AutoTransition.ORDERING_TOGETHER
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {
                onAnimationStartedListener?.onAnimationStarted(show)
            }
            override fun onTransitionEnd(transition: Transition) {
                if (multistreamState == null) {
                    return
                }
                if (!show) {
                    multistreamState?.isOpen = false
                    onMultistreamOnScreen?.onOpenChanged(multistreamState!!.isOpen)
                }
            }
        })
        return transition
    }

    /**
     * Returns early only when the state says closed; with no state (unbound) it still applies the
     * hidden layout. Unlike hideMultistream, it neither animates nor calls onOpenChanged or
     * notifyClosed.
     */
    fun hideWithoutAnimation() {
        if (multistreamState?.isOpen == false) { return }
        multistreamState?.isOpen = false
        getListHiddenConstraints().b(this)
        setConstraintSet(null)
        gradientView?.visibility = View.GONE
        dismissOverlay()
    }

    /**
     * Runs 10 ms later and gives up if the view was unbound by then. The transition is begun
     * before the gradient and layout change so both are animated. isOpen is set and listeners are
     * told immediately, and openedTime is recorded for secondsOpenFor.
     */
    fun showMultistream() {
        this.postDelayed({
            if (multistreamState == null) { return@postDelayed }
            if (overlayController == null) { return@postDelayed }
            val transition = buildVisibilityTransition(true)
            TransitionManager.beginDelayedTransition(this, transition)
            gradientView?.visibility = View.VISIBLE
            multistreamState?.isOpen = true
            openedTime = System.currentTimeMillis()
            onMultistreamOnScreen?.onOpenChanged(multistreamState!!.isOpen)
            overlayController?.selectStream(currentStream)
            getListVisibleConstraints().a(this)
        }, 10)
    }

    /**
     * Runs 5 ms later without an unbind check; isOpen stays true until the transition ends, where
     * buildVisibilityTransition clears it.
     */
    fun hideMultistream() {
        this.postDelayed({
            dismissOverlay()
            val transition = buildVisibilityTransition(false)
            TransitionManager.beginDelayedTransition(this@ControlMultistreamView, transition)
            getListHiddenConstraints().a(this@ControlMultistreamView)
            gradientView?.visibility = View.GONE
            multistreamState?.notifyClosed(true)
        }, 5)
    }

    fun dismissOverlay() {
        overlayController?.hideOverlay()
    }

    /**
     * Returns false when unbound, because a null state never equals true.
     */
    fun isMultistreamVisible(): Boolean {
        return multistreamState?.isOpen == true
    }

    /**
     * Starts from this view's current layout and fills in the entries shared by both panel layouts
     * for the handle and the wrapper. One of these uses the diva_multistream_width dimension
     * truncated to whole pixels.
     */
    private fun getBaseConstraints(): b {
        val constraints = b()
        constraints.e(this)
        constraints.i(AppResources.IdRes.multistream_handle, 0)
        constraints.h(AppResources.IdRes.multistream_handle, 0)
        constraints.i(AppResources.IdRes.multistream_wrapper, resources.getDimension(AppResources.DimenRes.diva_multistream_width).toInt())
        constraints.h(AppResources.IdRes.multistream_wrapper, 0)
        constraints.f(AppResources.IdRes.multistream_wrapper, 3, 0, 3)
        constraints.f(AppResources.IdRes.multistream_wrapper, 4, 0, 4)
        return constraints
    }

    /**
     * Each call builds a new object from the base, so the hidden and visible layouts never share
     * state; they differ only in how the wrapper is tied to the handle.
     */
    private fun getListHiddenConstraints(): b {
        val constraints = getBaseConstraints()
        constraints.g(AppResources.IdRes.multistream_wrapper, 1, AppResources.IdRes.multistream_handle, 2, 100)
        constraints.d(AppResources.IdRes.multistream_wrapper, 2)
        return constraints
    }

    private fun getListVisibleConstraints(): b {
        val constraints = getBaseConstraints()
        constraints.f(AppResources.IdRes.multistream_wrapper, 2, AppResources.IdRes.multistream_handle, 2)
        constraints.d(AppResources.IdRes.multistream_wrapper, 1)
        return constraints
    }

    /**
     * The adapter must exist before the items are built, since item creation goes through it. A
     * null or empty result shows the empty-list text instead of the list. Otherwise the items are
     * all created unselected, and the highlight and scroll position are then restored from
     * currentStreamId.
     */
    fun refreshStreamList() {
        fun scrollToStream(streamId: String) {
            adapter?.updateSelection(streamId)
            // Integer has no default constructor, so this throws when there is no adapter
            listView?.setSelection(adapter?.indexOfStream(streamId) ?: Int::class.javaObjectType.newInstance())
        }
        // With no adapter, every stream maps to null and is dropped, so the list counts as empty.
        fun createStreamItems(): List<StreamListAdapter.StreamItem>? {
            return divaEngine?.streamRepository()?.streams()?.mapNotNull { adapter?.createItem(false, it) }
        }

        this.setupAdapter()
        val streamItems = createStreamItems()

        if (streamItems.isNullOrEmpty()) {
            emptyListTextView?.visibility = View.VISIBLE
            listView?.visibility = View.GONE
        }
        else {
            emptyListTextView?.visibility = View.GONE
            listView?.visibility = View.VISIBLE
            adapter?.setItems(streamItems)
            multistreamState?.currentStreamId()?.let { scrollToStream(it) }
        }
    }

    /**
     * Creates the adapter at most once per attach but reassigns it to the list on every call. For
     * a MODAL option the handler opens the stream through navigation, and it does nothing while
     * casting, outside an Activity, without the view's engine, or when the row has no stream.
     * Other kinds dispatch SelectStream with the stream name, or "" when the row has no stream.
     */
    private fun setupAdapter() {
        divaEngine?.let { unwrappedDivaEngine ->
            if (adapter == null) {
                adapter = StreamListAdapter(unwrappedDivaEngine.settingsService(), unwrappedDivaEngine.stringResolverService())
                adapter?.selectionSubject?.observe(this) { (option, item) ->
                    if (option.kind() == StreamOptions.Kind.MODAL) {
                        if (unwrappedDivaEngine.castState().isCasting()) {
                            return@observe
                        }
                        val activity = (this.context as? Activity) ?: return@observe
                        val engine = engine ?: return@observe
                        val stream = item.stream ?: return@observe
                        engine.navigation().openStream(stream.name(), engine, activity)
                        return@observe
                    }
                    unwrappedDivaEngine.dispatch(PlayerEvents.SelectStream(item.stream?.name() ?: ""))
                }
            }
            listView?.adapter = adapter

        }
    }

    /**
     * Receives true as soon as opening starts and false only after the close transition ends.
     */
    interface OnMultistreamOnScreenListener {
        fun onOpenChanged(open: Boolean)
    }

    interface OnAnimationStartedListener {
        fun onAnimationStarted(open: Boolean)
    }

    /**
     * Inner class so row clicks can read the panel's currentStream and overlayController.
     */
    private inner class StreamListAdapter(private val settingsService: SettingsService, private val stringResolverService: StringResolverService) : BaseAdapter() {

        private var items = mutableListOf<StreamItem>()
        var selectionSubject = Observable<Tuple<StreamOptions.Option, StreamItem>>()

        fun createItem(selected: Boolean, stream: Stream?): StreamItem { return StreamItem(selected, stream) }
        /**
         * Matches names case-insensitively and takes the first hit, so "News" finds "news". With
         * no match it returns -1, because indexOf(null) finds nothing among non-null items.
         */
        fun indexOfStream(streamId: String): Int { return items.indexOf(items.firstOrNull { streamId.equals(it.stream?.name(), true) }) }

        /**
         * StreamItem does not override equals, so the early return fires only for lists holding
         * the same item objects. Otherwise the input is copied into a new list and the view is
         * refreshed.
         */
        fun setItems(items: List<StreamItem>) {
                    if (this.items == items) { return }
                    this.items.clear()
                    this.items = items.toMutableList()
                    this.notifyDataSetChanged()
                }
        /**
         * Recomputes every row, so the previous highlight is cleared; rows whose names differ only
         * by case are highlighted together.
         */
        fun updateSelection(streamId: String) {
                    items.forEach {
                        it.selected = streamId.equals(it.stream?.name(), true)
                    }
                    this.notifyDataSetChanged()
                }

        override fun getCount(): Int { return items.size }
        override fun getItem(position: Int): Any { return items[position] }
        override fun getItemId(position: Int): Long { return position.toLong() }

        /**
         * Reuses convertView when given. Every call resets the highlight, its color, the label,
         * the background and the click listener, so a recycled row keeps nothing from its previous
         * position. The highlight color is applied only while a configuration is available.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val reuseView = convertView ?: LayoutInflater
                .from(this@ControlMultistreamView.context)
                .inflate(AppResources.LayoutRes.diva_control_multistream_list_cell, parent, false)
            val itemModel = this.items[position]
            val description = reuseView.findViewById<TextView>(AppResources.IdRes.description)
            val selection = reuseView.findViewById<View>(AppResources.IdRes.selection)
            selection.visibility = if (itemModel.selected) View.VISIBLE else View.INVISIBLE
            settingsService.configuration()?.let {
                selection.setBackgroundColor(it.styles().resolveColor("overlayHighlightFg", stringResolverService))
            }
            description.text = itemModel.stream?.label()
            if (itemModel.selected) {
                reuseView.setBackgroundResource(AppResources.DrawableRes.diva_multistream_overlay_item_gradient_drawable)
            } else {
                reuseView.setBackgroundColor(Color.TRANSPARENT)
            }
            // Emits the panel's currentStream option together with this row rather than a per-row
            // option. Analytics are tracked first, with "" for a missing kind value and
            // "videolist" for an empty display name.
            reuseView.setOnClickListener {
                this@ControlMultistreamView.currentStream?.also { selectedStream ->

                    this@ControlMultistreamView.overlayController?.also {
                        it.analytics()?.also {
                            it.trackSelection(selectedStream.kind().value ?: "", selectedStream.displayName().ifEmpty { "videolist" })
                        }
                    }

                    selectionSubject.emit(Tuple(selectedStream, itemModel))
                }
            }
            return reuseView
        }

        /**
         * Mutable so updateSelection can flip selected in place without rebuilding the list.
         */
        inner class StreamItem(
                var selected: Boolean = false,
                var stream: Stream? = null)
    }
}
