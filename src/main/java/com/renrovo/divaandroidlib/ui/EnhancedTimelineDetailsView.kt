/*
 * Shows play-by-play entries as a scrolling details panel over the player, and rebuilds, scrolls,
 * highlights, shows or hides it in response to engine events. attach stores the services and
 * subscribes; a selected-id event stores pendingId, rebuildList builds a fresh DetailsAdapter from
 * the repository items, and scrollToPendingId moves the list to that entry and asks the adapter to
 * highlight it. Row taps come back through the adapter's two Observables, which hide the panel,
 * either load a multicam body or record a stat, and report to the analytics controller. Stream
 * flag, orientation and overlay changes can hide the panel, and release drops subscriptions and
 * service references.
 */
package com.renrovo.divaandroidlib.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.renrovo.divaandroidlib.BitmapBlurHelper.DeviceUtils
import com.renrovo.divaandroidlib.BitmapBlurHelper.DimensionUtils
import com.renrovo.divaandroidlib.DivaEngine
import com.renrovo.divaandroidlib.R
import com.renrovo.divaandroidlib.components.FontTextView
import com.renrovo.divaandroidlib.events.Observable
import com.renrovo.divaandroidlib.events.observe
import com.renrovo.divaandroidlib.logging.DivaLogger
import com.renrovo.divaandroidlib.services.AnalyticsService
import com.renrovo.divaandroidlib.services.ColorScheme
import com.renrovo.divaandroidlib.services.EngineHolder
import com.renrovo.divaandroidlib.services.MultiCamService
import com.renrovo.divaandroidlib.services.OrientationProvider
import com.renrovo.divaandroidlib.services.UiService
import com.renrovo.divaandroidlib.services.VideoDataService
import com.renrovo.divaandroidlib.services.PushEngine.ChannelInfo
import com.renrovo.divaandroidlib.services.PushEngine.MatchRules
import com.renrovo.divaandroidlib.services.PushEngine.PlayByPlayItem
import com.renrovo.divaandroidlib.services.PushEngine.PlayByPlayRepository
import com.renrovo.divaandroidlib.services.player.MediaPlayerService
import com.renrovo.divaandroidlib.utils.ColorUtils
import com.renrovo.divaandroidlib.utils.MainThreadHandler
import com.renrovo.divaandroidlib.utils.ViewVisibility
import com.renrovo.divaandroidlib.views.DivaView
import kotlin.properties.Delegates

/**
 * Relies on the lifecycle order initView, then attach, then release: attach reads the child views
 * found by initView, and release undoes what attach set up.
 */
class EnhancedTimelineDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DivaView(context, attrs, defStyleAttr) {

    /**
     * Service references are set in attach and nulled in release; every use is a safe call or an
     * early return, so calls outside that window do nothing.
     */
    private var uiService:UiService? = null
    private var playByPlayService: PlayByPlayRepository? = null
    private var settings: EngineHolder? = null
    private var multiCamService: MultiCamService? = null
    private var statsService: MediaPlayerService? = null
    private var controller: AnalyticsService? = null
    private var playerService: VideoDataService? = null
    private var orientationProvider: OrientationProvider? = null
    private var imageService: ColorScheme? = null

    private var adapter: DetailsAdapter? = null
    private var listView: ListView? = null
    private var closeButton: ImageButton? = null
    /**
     * True when DeviceUtils does not report the attaching activity as a tablet; it is passed to
     * DetailsAdapter as isTabletMode, where a true value selects the 100dp row layout.
     */
    private var isPhone: Boolean = false
    private var gradientTop: View?= null
    private var gradientBottom:View?= null

    /**
     * Id received from selectedIdChanges that still needs scrolling to; scrollToPendingId consumes
     * it and sets it back to null.
     */
    private var pendingId: String? = null

    /**
     * Id currently highlighted; it is cleared whenever the details panel closes and is exposed
     * through the get/set pair below.
     */
    private var lastSelectedId: String? = null

    private var suppressSelection:Boolean = false
    /**
     * Index in the repository order (not the list position) of the entry last scrolled to; the
     * next scroll starts from its mirrored position.
     */
    private var selectedIndex:Int = 0


    /**
     * Runs only when pendingId is non-empty and the adapter has rows; rebuildList calls it last,
     * after the adapter is set on the list.
     */
    private fun scrollToPendingId(){
        val id = pendingId
        if (id?.length?: 0 > 0 && adapter?.count?: 0 > 0) {
            val service = playByPlayService?:return
            val items = service.items()?:return
            // Expects pendingId to be among the repository items, because first throws
            // NoSuchElementException when nothing matches.
            val item = items.first { it.id == pendingId}
            val index = items.indexOf(item)
            // List position is the mirror of the repository index, for example 100 items and index
            // 10 give position 89.
            val indexReversedBecuaseWeAreInvertedThanksAndroid = items.size-1-index
            val halfHeight = this.height/2
            val halfRowHeight = DimensionUtils.dpToPx(context,100)/2
            // Starts from the previous selection's mirrored position, so the smooth scroll below
            // begins where the last one ended.
            val finalPosition = (items.size-1-selectedIndex)
            listView?.setSelection(finalPosition)
            suppressSelection = true
            val delta = finalPosition - indexReversedBecuaseWeAreInvertedThanksAndroid
            // Caps the smooth scroll at 20 rows: with 100 items, previous index 0 (position 99)
            // and target index 70 (position 29), delta is 70, so the list first jumps to 49 and
            // then scrolls 20 rows.
            if (delta>20) {
                listView?.setSelection(indexReversedBecuaseWeAreInvertedThanksAndroid+20)
            }
            if (delta<-20) {
                listView?.setSelection(indexReversedBecuaseWeAreInvertedThanksAndroid-20)
            }
            listView?.smoothScrollToPosition(indexReversedBecuaseWeAreInvertedThanksAndroid)
            lastSelectedId = pendingId
            // Highlight follows the scroll; the adapter delays the colour animation itself.
            adapter?.highlightItem(lastSelectedId)
            pendingId = null
            // Stores the unmirrored index, which the next call mirrors again to get its starting
            // position.
            selectedIndex = index
        }

    }

    /**
     * Only requests hiding through uiService; the fade happens in the detailsVisibleChanges
     * subscriber set up in attach.
     */
    private fun hideDetails(){
        uiService?.setDetailsVisible(false)
        suppressSelection = false
    }

    /**
     * Returns without changes if any needed service or the item list is missing; an empty list
     * hides the panel instead of showing an empty one.
     */
    private fun rebuildList() {
        val service = playByPlayService?:return
        val items = service.items()?:return
        val list = items.toList()
        val settingsInstance = settings?:return
        val uiService = uiService ?: return
        val multiCamService = multiCamService ?: return
        val statsService = statsService ?:return

        if (list.count() == 0) {
            hideDetails()
            return
        }
        // A new adapter is created on every rebuild, so the tap subscriptions below are made again
        // each time.
        adapter = DetailsAdapter(settingsInstance, uiService, multiCamService, isPhone)
        disposables += adapter?.multiCamTapSubject?.observe(this) { playByPlay ->
            if (playByPlay == null) return@observe
            this.uiService?.setDetailsVisible(false)

            val selectedBody = playByPlay.body as? ChannelInfo ?: return@observe
            multiCamService.selectBody(selectedBody)
            // Selects the body first, then loads it; the loading flag is set inside loadBody's
            // callback.
            multiCamService.loadBody(playByPlay.body as ChannelInfo) { multiCamService.isLoading = true }

            val typedItem = playByPlay.body as? ChannelInfo
            typedItem?.also {
                val identifier = if (typedItem.type.isNotEmpty()) { typedItem.type } else { "generic" }
                //track stream
                if (isStreamItem(playByPlay)) {
                    controller?.trackStream(identifier, playByPlay.timecode.time.toString())
                }

                //track multicam
                else if (isMultiCamItem(playByPlay)) {
                    controller?.trackMultiCam(identifier, playByPlay.timecode.time.toString())
                }
            }
        }
        disposables += adapter?.itemTapSubject?.observe(this) { playByPlay ->
            if (playByPlay == null) return@observe
            val channel = playByPlay.body as? ChannelInfo ?: return@observe
            this.uiService?.setDetailsVisible(false)
            // Records the tapped item's timecode with the channel reference; items whose body is
            // not a ChannelInfo are ignored entirely.
            statsService.recordStat(playByPlay.timecode, channel.reference)

            val identifier = if (channel.type.isNotEmpty()) { channel.type } else { "generic" }
            controller?.trackTap(identifier, playByPlay.timecode.time.toString())
        }
        val adapterItems = list.mapNotNull { adapter?.wrapItem(it) }
        adapter?.setItems(adapterItems)
        listView?.adapter = adapter
        adapter?.notifyDataSetChanged()

        // Must run after the adapter is installed, because scrollToPendingId checks adapter.count.
        this.scrollToPendingId()
    }

    /**
     * Empties the old adapter before rebuildList replaces it, so the list shows no stale rows if
     * the rebuild returns early.
     */
    private fun resetAndRebuild() {
        adapter?.clearItems()
        rebuildList()
    }

    /**
     * Does nothing while the panel is hidden. When the current stream is missing or live-only, the
     * panel is hidden only in portrait; any other stream hides it in any orientation.
     */
    private fun hideIfNotPortrait() {
        val uiService = uiService ?: return
        if (!uiService.isDetailsVisible()) return
        val playerService = playerService
        val stream = playerService?.currentStream()
        val flags = stream?.flags()
        if (playerService == null || stream == null || flags == null || flags.isLiveOnly()) {
            val orientation = orientationProvider?.orientationMode()
            // A null orientation also counts as not portrait, so the panel stays open.
            if (orientation != OrientationProvider.OrientationMode.PORTRAIT) {
                return
            }
        }

        hideDetails()
    }

    /**
     * The items and stream subscriptions made in attach are not added to disposables, so they are
     * removed here explicitly before the references are cleared.
     */
    override fun release() {
        playByPlayService?.itemsChanges()?.unsubscribe(this)
        playerService?.currentStreamChanges()?.unsubscribe(this)
        closeButton?.setOnClickListener(null)

        uiService = null
        controller = null
        statsService = null
        multiCamService = null
        settings = null
        playByPlayService = null
        playerService = null
        orientationProvider = null
        imageService = null

        super.release()
    }

    /**
     * Inflates the layout into this view and caches its children; attach casts the gradient and
     * close-button fields to non-null View, so this must run first.
     */
    override fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.diva_enhanced_timeline_details_view, this)
        closeButton = findViewById(R.id.etd_close_button)
        listView = findViewById(R.id.etd_list)
        gradientTop = findViewById(R.id.etd_gradient_top)
        gradientBottom = findViewById(R.id.etd_gradient_bottom)
    }

    /**
     * Services are always stored, but subscriptions and the close-button listener are registered
     * only when the orientation provider returns an activity.
     */
    override fun attach(divaEngine: DivaEngine) {
        uiService = divaEngine.uiService()
        playByPlayService = divaEngine.playByPlayService()
        settings = divaEngine.settings()
        multiCamService = divaEngine.multiCamService()
        statsService = divaEngine.statsService()
        controller = divaEngine.controller()
        playerService = divaEngine.playerService()
        orientationProvider = divaEngine.orientationProvider()
        imageService = divaEngine.imageService()

        // Elevation order keeps the close button (5) above the gradients (3), which are above the
        // panel (2).
        ViewCompat.setElevation(this,2f)
        (gradientTop as View).translationZ = 3f
        (gradientBottom as View).translationZ = 3f
        (closeButton as View).translationZ =5f
        divaEngine.orientationProvider().activity()?.also {
            isPhone = !DeviceUtils.isTablet(it)

            // pendingId is set before rebuilding so the rebuild's scroll step finds it, and the
            // panel is then shown.
            disposables += divaEngine.uiService().selectedIdChanges().subscribe(this) {
                pendingId = it
                resetAndRebuild()
                divaEngine.uiService().setDetailsVisible(true)
            }
            // subscribeDistinct ignores repeated values, so each open or close is tracked once;
            // closing also clears the highlighted id.
            disposables += divaEngine.uiService().detailsVisibleChanges().subscribeDistinct () {
                if (it) {
                    controller?.trackDetailsOpened()
                } else {
                    this.setStoreLastSelectedId( null)

                    controller?.trackDetailsClosed()
                }
                ViewVisibility.fadeVisibility(context, this, it, true)
            }
            // Any distinct overlay change hides the panel, whatever the new overlay value is.
            disposables += divaEngine.overlayService().overlayChanges().subscribeDistinct () {
                uiService?.setDetailsVisible(false)
            }
            closeButton?.setOnClickListener {
                controller?.trackDismiss()
                hideDetails()
            }

            // Event pairs old stream (possibly null) with new; a rebuild is needed only when the
            // flags differ, because the stream and multicam icons depend on those flags.
            divaEngine.playerService().currentStreamChanges().subscribe(this){
                val old = it.first?.flags()
                val new = it.second.flags()
                if (old != new) {
                    hideIfNotPortrait()
                    resetAndRebuild()
                }
            }

            disposables += divaEngine.orientationProvider().orientationChanges().subscribe(this){
                hideIfNotPortrait()
            }

            // Repository updates rebuild the list only while it is visible; a hidden panel is
            // rebuilt by the next selected-id event.
            divaEngine.playByPlayService().itemsChanges().subscribe(this){
                if (divaEngine.uiService().isDetailsVisible()) {
                    resetAndRebuild()
                }
            }
        }
    }

    /**
     * Zero before the first rebuild.
     */
    fun getListItemsCount() : Int {
        return adapter?.count ?:0
    }

    fun getStoreLastSelectedId() : String?{
        return lastSelectedId
    }

    /**
     * Returning false leaves every touch unconsumed by this view, so the event goes back up to its
     * parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    fun setStoreLastSelectedId(id:String?) {
        lastSelectedId = id
    }

    /**
     * Delegates to the adapter; see getRowViewAt for what the returned view holds.
     */
    fun getItemViewAt(index:Int) : View? {
        return adapter?.getRowViewAt(index)
    }

    /**
     * True only when configuration tags exist, multicam is supported, MatchRules matches the item,
     * and the current stream's flags report multicam; any missing piece gives false.
     */
    fun isMultiCamItem(item:PlayByPlayItem):Boolean{
        if (settings?.configuration()?.metadata()?.tags()?.let {tags ->
                multiCamService?.hasMulticamSupport()?: false&& MatchRules.matchesMultiCam(item,tags)
            }?: false){
            val flags = playerService?.currentStream()?.flags()
            return ((flags != null) && (flags.hasMulticam()))
        }
        else {
            return false
        }
    }

    /**
     * Same checks as isMultiCamItem, but with stream support, the stream matcher and the hasStream
     * flag.
     */
    fun isStreamItem(item: PlayByPlayItem):Boolean{
        if (settings?.configuration()?.metadata()?.tags()?.let { tags ->
            multiCamService?.isStreamSupported()?: false && MatchRules.matchesStream(item,tags)
        }?: false){
          val flags =playerService?.currentStream()?.flags()
          return((flags !=null) && (flags.hasStream()))
        }
        else {

            return false
        }
    }


    /**
     * Row adapter. The view fields below point at the children of whichever row getView is binding
     * at the moment, so bindItem, loadIcon and resetRowStyle act on that row and are only valid
     * inside getView.
     */
    inner class DetailsAdapter(
        private val settingsRef: EngineHolder,
        private val uiServiceRef: UiService,
        private val multiCamServiceRef: MultiCamService,
        private val isTabletMode: Boolean
    ) : BaseAdapter() {
        private var items: MutableList<DetailsRow> = mutableListOf()
        private var timeText: FontTextView? = null
        private var icon: ImageView? = null
        private var contentText: FontTextView? = null
        private var multiCamView: ImageView? = null
        private var timeBackground : View? = null
        private var rowContainer: ConstraintLayout? = null

        private var contentContainer: LinearLayout? = null

        /**
         * Emit the tapped row's item; EnhancedTimelineDetailsView subscribes to both in
         * rebuildList.
         */
        var itemTapSubject = Observable<PlayByPlayItem?>()
        var multiCamTapSubject = Observable<PlayByPlayItem?>()

        private var settingsCopy = settingsRef
        private var multiCamCopy= multiCamServiceRef
        private var imageLoader = uiServiceRef.imageLoader()
        /**
         * Holds the outer isPhone value; true selects the wider 100dp layout in resetRowStyle.
         */
        private var useTabletLayout = isTabletMode

        /**
         * Ids are plain positions, so they are not stable across setItems.
         */
        override fun getItemId(i: Int) = i.toLong()

        /**
         * Returns the DetailsRow wrapper, not the PlayByPlayItem.
         */
        override fun getItem(i: Int): Any = items[i]

        override fun getCount(): Int = items.count()

        fun clearItems() {
            items.clear()
            notifyDataSetChanged()
        }

        fun wrapItem(item: PlayByPlayItem): DetailsRow {

            return DetailsRow(item)
        }

        /**
         * Binds only ChannelInfo bodies; any other body leaves the row as resetRowStyle left it.
         * The time background is hidden when gameTime is empty.
         */
        private fun bindItem(item: PlayByPlayItem, hasFocus: Boolean) {
            (item.body as? ChannelInfo)?.also {
                timeText?.setText(it.gameTime)
                if(it.gameTime.isEmpty()){
                    ViewVisibility.hide(timeBackground)
                }else{
                    ViewVisibility.show(timeBackground)
                }
                contentText?.setText(it.description)

                loadIcon(it.type)
                updateMultiCamVisibility(item)
            }
        }

        /**
         * true shows the 360 multicam drawable and false the plain one.
         */
        private fun setMultiCamIcon(isStream:Boolean){
            if (isStream) {
            multiCamView?.setImageDrawable(this@EnhancedTimelineDetailsView.context.resources.getDrawable(R.drawable.diva_multicam360,null))
            }
            else {
            multiCamView?.setImageDrawable(this@EnhancedTimelineDetailsView.context.resources.getDrawable(R.drawable.diva_multicam,null))

            }
        }
        /**
         * Looks up the icon named after the item type with "_big" appended, so type "goal" looks
         * up "goal_big"; a missing icon is logged and the row keeps the cleared image.
         */
        private fun loadIcon(srcId: String) {
            val iconId = srcId + "_big"
            val iconProvider = settingsCopy?.configuration()?.iconProvider()
            val icon = iconProvider?.getIcon(iconId)
            if (icon == null) {
                DivaLogger.log("missing icon for $iconId")
                return
            }
            val resolvedUrl = imageService?.resolveUrl(icon.url()) ?: return
            // Captured now because this.icon is reassigned for the next row getView binds before
            // the asynchronous load returns.
            val targetIcon = this.icon
            imageLoader?.loadBitmap(resolvedUrl) { bitmap ->
                if (bitmap != null) {
                    targetIcon?.setImageBitmap(bitmap)
                    ViewVisibility.show(targetIcon)
                    // Refreshes the list once the bitmap has been set; a null bitmap changes
                    // nothing.
                    this.notifyDataSetChanged()
                }
            }
        }

        /**
         * Switches between the bold and regular font files, and changes the text size only when
         * one is given.
         */
        private fun applyTextStyle(view: FontTextView?, bold:Boolean = false, size:Float?= null){
            if (bold) {
                view?.setCustomFont("Roboto-Bold.ttf")
            }
            else {
                view?.setCustomFont("Roboto-Regular.ttf")

            }
            if (size!= null){
                view?.setTextSize(size)
            }
        }

        /**
         * Stream is tested before multicam, so an item matching both shows the 360 icon; other
         * rows hide the button and clear its background.
         */
        private fun updateMultiCamVisibility(item: PlayByPlayItem) {
                when{
                    this@EnhancedTimelineDetailsView.isStreamItem(item) -> {
                        setMultiCamIcon(true)
                        multiCamView?.setBackgroundColor(Color.DKGRAY)
                        ViewVisibility.show(this.multiCamView)
                    }
                    this@EnhancedTimelineDetailsView.isMultiCamItem(item) -> {
                        this.multiCamView?.setBackgroundColor(Color.DKGRAY)
                        setMultiCamIcon(false)
                        ViewVisibility.show(this.multiCamView)
                    }
                    else -> {
                        ViewVisibility.hide(this.multiCamView)
                        this.multiCamView?.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
        }
        /**
         * Recycled row views keep the previous row's styling, so every getView resets colours,
         * sizes and padding here. Sizes go through dpToPx, while the setPadding values are raw
         * pixels.
         */
        private fun resetRowStyle() {
            timeBackground?.setBackgroundColor(Color.DKGRAY)
            multiCamView?.setBackgroundColor(Color.TRANSPARENT)
            icon?.setBackgroundColor(Color.BLACK)
            contentText?.setBackgroundColor(Color.BLACK)
            timeText?.setTextSize(16f)
            applyTextStyle(contentText)
            if (useTabletLayout) {
                contentText?.layoutParams?.width = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,700)

                icon?.layoutParams?.width = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,60)

                rowContainer?.setPadding(
                    10,
                    10,
                    10,
                    10
                )
                rowContainer?.layoutParams?.height = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,100)

                contentText?.layoutParams?.height = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,100)

                icon?.layoutParams?.height =  DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,100)

                multiCamView?.layoutParams?.height =  DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,100)

                multiCamView?.minimumWidth = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,90)

                timeText?.layoutParams?.height = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,100)

                timeText?.minWidth =  DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,90)

                contentText?.setPadding(
                    7,
                    10,
                    7,
                    10
                )
                icon?.setPadding(
                    20,
                    0,
                    20,
                    0
                )
                multiCamView?.setPadding(
                    40,
                    10,
                    40,
                    10
                )
                timeText?.setPadding(
                    40,
                    10,
                    40,
                    10
                )
            } else {
                contentText?.layoutParams?.width = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,400)

                icon?.layoutParams?.width = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,50)

                rowContainer?.setPadding(
                    10,
                    10,
                    10,
                    10
                )
                rowContainer?.layoutParams?.height = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,60)

                icon?.layoutParams?.height = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,60)

                contentText?.layoutParams?.height = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,60)

                timeText?.layoutParams?.height = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,60)
                timeText?.minWidth =  DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,55)

                contentText?.setPadding(
                    7,
                    7,
                    7,
                    7
                )
                icon?.setPadding(
                    15,
                    0,
                    15,
                    0
                )
                multiCamView?.layoutParams?.height = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,60)

                multiCamView?.minimumWidth = DimensionUtils.dpToPx(this@EnhancedTimelineDetailsView.context,50)

                multiCamView?.setPadding(
                    30,
                    30,
                    30,
                    30
                )
                timeText?.setPadding(
                    20,
                    30,
                    20,
                    30
                )
            }
        }
        /**
         * Reuses the recycled view when given, but finds the children again on every call because
         * the adapter keeps no per-view holder.
         */
        override fun getView(i: Int, iView: View?, viewGroup: ViewGroup): View {
            val viewToUse = iView ?:
            LayoutInflater.from(this@EnhancedTimelineDetailsView.context).inflate(R.layout.diva_enhanced_timeline_details_row_view, viewGroup, false)
            timeText = viewToUse.findViewById(R.id.etdr_time) as FontTextView?
            icon = viewToUse.findViewById(R.id.etdr_icon) as ImageView?
            contentText= viewToUse.findViewById(R.id.etdr_content) as FontTextView?
            multiCamView = viewToUse.findViewById(R.id.etdr_multicam) as ImageView?
            timeBackground = viewToUse.findViewById(R.id.etdr_background_time)

            rowContainer = viewToUse.findViewById(R.id.etdr_row_container) as ConstraintLayout?
            contentContainer = viewToUse.findViewById(R.id.etdr_content_container) as LinearLayout?

            icon?.setImageBitmap(null)
            // The image is cleared and the multicam button hidden before binding, so a recycled
            // view does not show the previous row's icon while this row's icon loads.
            ViewVisibility.hide(multiCamView)
            this.resetRowStyle()
            val row = items[i]
            // The row's timeText field receives the content text view, so highlightItem animates
            // the description and icon backgrounds.
            row.timeText = contentText
            row.icon = icon
            row.rowView = viewToUse

            // A row without an item gets a blank view and no click listeners.
            val item =  row.item?: return View(this@EnhancedTimelineDetailsView.context)
            bindItem(item, row.selected)

            // Each listener reads row.item when clicked, so it emits whatever item the row holds
            // at that moment.
            multiCamView?.setOnClickListener {multiCamTapSubject.onNext(row.item)}

            contentContainer?.setOnClickListener {itemTapSubject.onNext(row.item)}

            timeBackground?.setOnClickListener {itemTapSubject.onNext(row.item)}

            return viewToUse
        }

        /**
         * Matches ids ignoring case; indexOf gives -1 when no row matches.
         */
        fun indexOfItemWithId(id: String?): Int {
            val item = items.filter {id.equals(it.item?.id, true) }.firstOrNull()
            return items.indexOf(item)


        }

        /**
         * Index must be in range. rowView is null until getView has rendered that row, and since
         * views are recycled, a stored view may since have been rebound to another row.
         */
        fun getRowViewAt(index: Int): View? {
            return items[index].rowView

        }
        fun findRowByGameTime(gameTime: String): View? {
            items.first{ (it.item?.body as ChannelInfo).gameTime == gameTime }
            return null
        }

        /**
         * List equals compares the rows element by element, and DetailsRow uses reference
         * equality, so only the same row objects in the same order skip the update.
         */
        fun setItems(items: List<DetailsRow>) {
            if (this.items == items) return
            this.items.clear()
            this.items = items.toMutableList()
            notifyDataSetChanged()
        }

        /**
         * Marks every row's selected flag by a case-insensitive id match. Each matching row is
         * animated from black to 80% white over 500 ms after a 700 ms delay, using the views
         * stored when the row was last bound.
         */
        fun highlightItem(id:String?) {
            items.forEach {
                it.selected = id.equals(it.item?.id, true)
                    if (id.equals(it.item?.id, true)) {
                        val duration:Long = 500
                        val delay:Long = 700
                        MainThreadHandler.handler().postDelayed({
                            ViewVisibility.animateBackground(it.timeText,Color.BLACK, ColorUtils.withAlpha(Color.WHITE, 0.8f), duration,true)
                            ViewVisibility.animateBackground(it.icon,Color.BLACK, ColorUtils.withAlpha(Color.WHITE, 0.8f), duration,true)
                        },delay)
                    }


            }

            // Rebinds the visible rows; getView resets their background colours through
            // resetRowStyle.
            this.notifyDataSetChanged()
        }

        /**
         * Wraps one PlayByPlayItem together with the views it was last bound to; getView fills the
         * view fields.
         */
        inner class DetailsRow {
            constructor(item: PlayByPlayItem? = null) {
                this.item = item
            }

            /**
             * The observable delegate's callback does nothing, so this behaves like a plain
             * Boolean.
             */
            var selected: Boolean by Delegates.observable(false) { _, _, _ -> }
            var item: PlayByPlayItem? = null
            var timeText: FontTextView? = null
            var icon: ImageView? = null
            var rowView: View? = null
        }
    }
}
