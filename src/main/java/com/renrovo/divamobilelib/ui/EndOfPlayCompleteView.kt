/*
 * Shows the end-of-play board. It is a list of rows, and each row holds a nested list of video
 * cards. The list of (RelatedCardKind, VideoListModel, items) triples comes from
 * endOfPlayModule.videoListModel. Module events pass it to updateVideoList, which posts to the
 * main handler. RowListAdapter.setItems then stores it, and each bound row builds its own
 * VideoListAdapter. Cards show a badge, text, a thumbnail and, for the first card of an eligible
 * row, the autoplay countdown. That countdown reports through the module's single
 * progressListener. Any drag or touch on the list, a row or a card calls interruptCountdown.
 * onModulesProviderSet must run before anything can refresh, because updateVideoList returns early
 * while modulesProvider is null.
 */
package com.renrovo.divamobilelib.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renrovo.divacorelib.utils.DivaUtils.DimensionUtils
import com.renrovo.divamobilelib.utils.TimeFormatter
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.databinding.CardItemBinding
import com.renrovo.divamobilelib.databinding.ListLayoutBinding
import com.renrovo.divamobilelib.databinding.PlayerPanelBinding
import com.renrovo.divamobilelib.databinding.RecyclerLayoutBinding
import com.renrovo.divamobilelib.services.EoPCountDownListener
import com.renrovo.divamobilelib.ui.AdditionalInfo.VideoListAdapterItem
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.defaults.getMessageOrPlaceholder
import java.math.BigDecimal
import java.math.RoundingMode
import videolist.VideoListModel

/**
 * The view responsible to display the list of videos shown during an End Of Play
 */
class EndOfPlayCompleteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ModularConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the list layout becomes this view's child as soon as
     * the view is built.
     */
    private val binding = ListLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until onModulesProviderSet runs, so applyVideoList does nothing to the adapter
     * before then.
     */
    private var listAdapter: RowListAdapter? = null

    /**
     * Wires the adapter, texts and buttons, and subscribes to module events. Each subscription
     * goes through addDisposable, so clearDisposables can drop them together. isTablet is read
     * once here and captured by the lambdas below; it is not recomputed later.
     */
    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)
        // Anything that is not a phone counts as a tablet; this decides whether the all-stats
        // button may show and whether its click does anything.
        val isTablet = !DeviceUtils.isPhone(modulesProvider.activityService.activity)

        val rowListAdapter = RowListAdapter(modulesProvider, context)

        listAdapter = rowListAdapter

        val layoutManager = LinearLayoutManager(context)
        binding.itemList.layoutManager = layoutManager
        binding.itemList.adapter = rowListAdapter
        // Both texts are dictionary lookups by key; getMessageOrPlaceholder supplies the text when
        // the dictionary lacks the key.
        binding.emptyText.text = getMessageOrPlaceholder(
            modulesProvider.configuration.getDictionary(),
            "diva_menu_full_stats_button"
        )
        // The button shows only on a tablet with at least one menu item. For example, a tablet
        // with an empty menu hides it until itemsChange brings items.
        binding.divaEopAllStatsBtn.visibility = if (isTablet && modulesProvider.menuService.getItems()
                .isNotEmpty()
        ) View.VISIBLE else View.GONE

        binding.statusText.text = getMessageOrPlaceholder(
            modulesProvider.configuration.getDictionary(),
            "diva_eop_replay"
        )

        // Rotating to landscape rebinds the list from the module's current model; portrait
        // changes, or a null model, leave the list as it is.
        addDisposable(modulesProvider.activityService.getOnConfigurationChanged()
            .subscribeRaw {
                if (it.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (modulesProvider.endOfPlayModule.videoListModel != null) {
                        this.updateVideoList(modulesProvider.endOfPlayModule.videoListModel!!)
                    }
                }
            })

        // Any change of the tablet overlay state, on or off, rebinds whatever model the module
        // holds.
        addDisposable(modulesProvider.uiService.getTabletOverlayActiveChange()
            .subscribeRaw {
                val videoListModel = modulesProvider.endOfPlayModule.videoListModel
                videoListModel?.let {
                    this.updateVideoList(it)
                }
            })

        // Keeps the all-stats button in step with the menu, using the same tablet-and-non-empty
        // rule as the initial value.
        addDisposable(modulesProvider.menuService.itemsChange.subscribeRaw {
            binding.divaEopAllStatsBtn.visibility = if (isTablet && it.isNotEmpty()) View.VISIBLE else View.GONE
        })

        // New models are applied only while this view is VISIBLE. A model that arrives while
        // hidden is picked up later through the visibility subscription or showView.
        addDisposable(modulesProvider.endOfPlayModule.videoListModelChange.subscribeRaw {
            if (it != null  && visibility == View.VISIBLE) {
                this.updateVideoList(it)
            }
        })

        // Metadata changes rebind only when the module reports isChanged, the view is visible and
        // a model exists; all three must hold.
        addDisposable(modulesProvider.videoMetadataService.getVideoMetadataChange()
         .subscribeRaw {
            if (modulesProvider.endOfPlayModule.videoListModel != null) {
                if (modulesProvider.endOfPlayModule.isChanged && visibility == View.VISIBLE) {
                    this.updateVideoList(modulesProvider.endOfPlayModule.videoListModel!!)
                }
            }
        })

        // Becoming visible (true) rebinds the current model; hiding (false) leaves the list
        // untouched.
        addDisposable(modulesProvider.endOfPlayModule.getVisibilityChange()
            .subscribeRaw {
                if (it) {
                    val videoListModel = modulesProvider.endOfPlayModule.videoListModel
                    videoListModel?.let {
                        this.updateVideoList(it)
                    }
                }
            })

        binding.divaEopAllStatsBtn.setOnClickListener {
            onAllStatsButtonClick(isTablet, modulesProvider, it)
        }

        binding.divaEopReplayBtn.setOnClickListener {
            onReplayButtonClick(modulesProvider, it)
        }

        // Dragging the outer list counts as user interaction and stops the autoplay countdown;
        // settling or idle states do not.
        binding.itemList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    modulesProvider.endOfPlayModule.interruptCountdown()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    /**
     * Removes the replay click listener before the base class drops the subscriptions. The
     * all-stats and scroll listeners are left attached.
     */
    override fun clearDisposables() {
        binding.divaEopReplayBtn.setOnClickListener(null)
        super.clearDisposables()
    }

    /**
     * Rebinds every row; each row bind creates a new VideoListAdapter, so all card lists rebind
     * too.
     */
    fun notifyListChanged() {
        binding.itemList.adapter?.notifyDataSetChanged()
    }

    /**
     * Sets the list's top margin to 20 dp when vertical and 50 dp otherwise. The cast requires the
     * list to sit in a RelativeLayout; other parent params throw ClassCastException.
     */
    fun setCompactTopMargin(isVertical: Boolean) {
        val params2 = (binding.itemList.layoutParams as RelativeLayout.LayoutParams).apply {
            topMargin = DimensionUtils.dpToPx(context, if (isVertical) 20 else 50)
        }
        // Assigning the params back is what makes the new margin take effect in the next layout
        // pass.
        binding.itemList.layoutParams = params2
    }

    fun isReplayButtonVisible(): Boolean = binding.divaEopReplayBtn.visibility == View.VISIBLE

    // The layer's calls (EndOfPlayLayerView): show the board with the module's current lists, whether it shows, and
    // the tablet overlay's state as the layer last saw it.
    var tabletOverlayActive = false
    val isShowing: Boolean get() = visibility == View.VISIBLE
    /**
     * Does nothing when the provider or the module's model is null; otherwise it takes the same
     * posted path as the subscriptions.
     */
    fun showView() {
        modulesProvider?.endOfPlayModule?.videoListModel?.let { updateVideoList(it) }
    }

    /**
     * Posting defers the adapter update to the main thread, so a subscription firing on another
     * thread does not touch views directly. The early return means nothing is posted before the
     * provider is set.
     */
    private fun updateVideoList(list: List<Triple<RelatedCardKind, VideoListModel, List<VideoListAdapterItem>>>) {
        modulesProvider ?: return
        BackgroundExecutor.mainHandler.post { applyVideoList(list) }
    }

    /**
     * setItems already notifies the adapter, and notifyListChanged notifies it again through the
     * RecyclerView.
     */
    private fun applyVideoList(list: List<Triple<RelatedCardKind, VideoListModel, List<VideoListAdapterItem>>>) {
        listAdapter?.setItems(list)
        notifyListChanged()
    }

    companion object {
        /**
         * Interrupts the countdown first, so autoplay cannot switch videos while the menu overlay
         * opens.
         */
        private fun openMenuOverlay(modulesProvider: ServiceLocator) {
            modulesProvider.endOfPlayModule.interruptCountdown()

            val analyticOverlayService = modulesProvider.analyticOverlayService
            analyticOverlayService.trackMenuClick()
            analyticOverlayService.trackMenuOpen()

            // Marked active before the overlay opens, so a second all-stats click that checks
            // getTabletOverlayActive does nothing.
            modulesProvider.uiService.setTabletOverlayActive(true)

            // With no selected menu item, the overlay state is set and analytics are tracked, but
            // no overlay content is opened.
            val selectedMenuItem = modulesProvider.menuService.menuItemSelected
            if (selectedMenuItem != null) {
                analyticOverlayService.openOverlay(selectedMenuItem, false)
            }
        }

        private fun onReplayButtonClick(modulesProvider: ServiceLocator, view: View) {
            requestReplay(modulesProvider, view)
        }

        /**
         * Only delegates to the module; the view argument is not read.
         */
        private fun requestReplay(modulesProvider: ServiceLocator, view: View) {
            modulesProvider.endOfPlayModule.requestReplay()
        }

        /**
         * Acts only on tablets while no overlay is active, and posts the work to the main handler
         * rather than running it inside the click.
         */
        private fun onAllStatsButtonClick(isTablet: Boolean, modulesProvider: ServiceLocator, view: View) {
            if (isTablet && !modulesProvider.uiService.getTabletOverlayActive()) {
                BackgroundExecutor.mainHandler.post { openMenuOverlay(modulesProvider) }
            }
        }
    }

    /**
     * Outer adapter with one row per triple; the row's kind decides its title and subtitle, and
     * its items feed a nested VideoListAdapter.
     */
    class RowListAdapter(
            var modulesProvider: ServiceLocator,
            private val context: Context
    ) : RecyclerView.Adapter<TertiaryBindingViewHolder>() {

        /**
         * Starts empty, so getItemCount is 0 until setItems is called.
         */
        private var items = listOf<Triple<RelatedCardKind, VideoListModel, List<VideoListAdapterItem>>>()

        /**
         * Replaces the whole list reference and rebinds everything; no per-item diffing is done.
         */
        fun setItems(items: List<Triple<RelatedCardKind, VideoListModel, List<VideoListAdapterItem>>>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int { return items.size }


        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: TertiaryBindingViewHolder, position: Int) {
            val videos = items[position]

            // Only the first row can carry the section title. A first RELATED row uses the
            // configured rowTitle as the dictionary key, falling back to the default related key.
            // A first row of any other kind except UPNEXT gets the recommendation title, and an
            // UPNEXT first row or any later row hides it.
            if (position == 0 && videos.first == RelatedCardKind.RELATED) {
                holder.binding.divaEopListTitle.visibility = View.VISIBLE
                holder.binding.divaEopListTitle.text = getMessageOrPlaceholder(
                    modulesProvider.configuration.getDictionary(),
                    modulesProvider.endOfPlayModule.getRelatedModule().configuration?.relatedClean?.rowTitle ?: "diva_eop_related_title"
                )
            } else if (position == 0 && videos.first != RelatedCardKind.UPNEXT) {
                holder.binding.divaEopListTitle.visibility = View.VISIBLE
                holder.binding.divaEopListTitle.text = getMessageOrPlaceholder(modulesProvider.configuration.getDictionary(), "diva_eop_recommendation_title")
            } else {
                holder.binding.divaEopListTitle.visibility = View.GONE
            }

            // HIGHLIGHT rows use a dictionary title, UPNEXT and RELATED rows get an empty string,
            // and every other kind shows the model's own title.
            holder.binding.divaEopListSubtitle.text = when(videos.first) {
                RelatedCardKind.HIGHLIGHT -> getMessageOrPlaceholder(modulesProvider.configuration.getDictionary(), "diva_videolist_title_highlights")
                RelatedCardKind.UPNEXT, RelatedCardKind.RELATED -> ""
                else -> videos.second.title
            }

            // Visibility follows the text, so a model with an empty title hides the subtitle just
            // like UPNEXT and RELATED rows.
            holder.binding.divaEopListSubtitle.visibility = if (holder.binding.divaEopListSubtitle.text.isNotEmpty()) View.VISIBLE else View.GONE

            // A fresh nested adapter is created on every bind, so card holders are not reused
            // across rows.
            holder.binding.listView.adapter = VideoListAdapter(videos, modulesProvider, context)

            // Returning false leaves the event unconsumed, so the row still scrolls and clicks
            // while any down or move stops the countdown.
            holder.itemView.setOnTouchListener { touchView, ev ->
                when (ev.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        modulesProvider.endOfPlayModule.interruptCountdown()
                    }
                }
                false
            }

            // Recycled row views would otherwise collect one extra scroll listener per bind;
            // clearing first keeps exactly one.
            holder.binding.listView.clearOnScrollListeners()
            holder.binding.listView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        modulesProvider.endOfPlayModule.interruptCountdown()
                    }
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TertiaryBindingViewHolder
            = TertiaryBindingViewHolder(RecyclerLayoutBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    /**
     * Binds the cards of one row. The holder type, fixed by the row kind in onCreateViewHolder,
     * decides which layout and countdown rules apply.
     */
    class VideoListAdapter(
        val videos: Triple<RelatedCardKind, VideoListModel, List<VideoListAdapterItem>>,
        var modulesProvider: ServiceLocator,
        private val context: Context
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = videos.third.size

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = videos.third[position]
            // Live items use the live placeholder, and everything else, including a null
            // dataValue, uses the video placeholder.
            val drawableGroup =
                if (item.dataValue?.isLive == true) R.drawable.diva_live_placeholder
                else R.drawable.diva_video_placeholder

            val currentVideoId = modulesProvider.uiService.currentVideoId

            // Checked in order and the first match wins. An item that is both the current video
            // and live shows WATCHING, and a finalized highlight shows WATCHED only if neither
            // earlier case holds.
            val badge = when {
                item.dataValue?.id == currentVideoId -> BadgeStyle.WATCHING
                item.dataValue?.isLive == true -> BadgeStyle.LIVE
                item.highlights?.finalized == true -> BadgeStyle.WATCHED
                else -> null
            }

            // Card layout, used for every row kind except UPNEXT.
            if (holder is SimpleBindingViewHolder) {
                holder.binding.divaVideolistBadge.visibility = if (badge == null) View.GONE else View.VISIBLE
                if (badge != null) {
                    holder.binding.divaVideolistBadge.setup(
                        badge,
                        modulesProvider.configuration.getDictionary()
                    )
                }

                // RELATED cards hide the description here and never set it back to VISIBLE in this
                // method, so a recycled holder keeps whatever visibility it last had.
                if (videos.first == RelatedCardKind.RELATED) {
                    holder.binding.divaVideolistDescription.visibility = View.GONE
                }

                // Highlight cards show the highlight type's dictionary title and the formatted
                // total duration. Other cards show the video title and subtitle, and a null
                // dataValue gives empty texts.
                if (item.highlights != null) {
                    holder.binding.duration.text = item.highlights?.highlightsType?.divaTitleDictionaryKey?.let { it1 ->
                        getMessageOrPlaceholder(modulesProvider.configuration.getDictionary(), it1)
                    }
                    holder.binding.divaVideolistDescription.text = StringBuilder().apply {
                        item.highlights?.let { it2 ->
                            TimeFormatter.appendDuration(it2.totalDuration, this)
                        }
                    }.toString()
                } else {
                    holder.binding.duration.text = item.dataValue?.title
                    holder.binding.divaVideolistDescription.text = item.dataValue?.subtitle
                }

                // Hidden by default on every bind; only the eligible first card below turns them
                // back on.
                holder.binding.divaVideoCountdownProgress.visibility = View.GONE
                holder.binding.divaVideoCountdownText.visibility = View.GONE

                // UPNEXT and RELATED rows read countdownToAutoplay and other rows read
                // autoEoPTime; both come from the current metadata and are null when it is
                // missing.
                val timeToPlay = when (videos.first) {
                    RelatedCardKind.UPNEXT, RelatedCardKind.RELATED ->
                        modulesProvider.videoMetadataService.getVideoMetadata()?.behaviour?.endOfPlay?.countdownToAutoplay
                    else ->
                        modulesProvider.videoMetadataService.getVideoMetadata()?.behaviour?.autoEoPTime
                }

                // Progress resumes from the module's reached progress unless that is -1. Otherwise
                // it starts full, at the time divided by 1000 with half-even rounding at the
                // value's scale. For example, 10500 gives 10 and 11500 gives 12, and the same
                // quotient is used as max.
                if (timeToPlay != null) {
                    holder.binding.divaVideoCountdownProgress.progress = if (modulesProvider.endOfPlayModule.getAutoPlayReachedProgress() != -1)
                        modulesProvider.endOfPlayModule.getAutoPlayReachedProgress()
                    else
                        timeToPlay.divide(BigDecimal.valueOf(1000), RoundingMode.HALF_EVEN).toInt()
                    holder.binding.divaVideoCountdownProgress.max = timeToPlay.divide(BigDecimal.valueOf(1000), RoundingMode.HALF_EVEN).toInt()

                    holder.binding.divaVideoCountdownText.text = holder.binding.divaVideoCountdownProgress.progress.toString()

                    // Only the first item of an eligible row drives the autoplay countdown
                    if ((videos.first == RelatedCardKind.RECOMMENDED || videos.first == RelatedCardKind.HIGHLIGHT || videos.first == RelatedCardKind.RELATED) &&
                            position == 0 &&
                            (videos.first != RelatedCardKind.RECOMMENDED || modulesProvider.highlightsModule.highlightsFlow.replayCache.lastOrNull()?.hasAnyContent() != true) &&
                            !modulesProvider.endOfPlayModule.getAutoPlayOver()) {

                        // The module decides whether this countdown may start, given the time, the
                        // item id and the row's model; when it declines, the countdown views stay
                        // hidden.
                        if (modulesProvider.endOfPlayModule.evaluateCountdown(timeToPlay.toLong(), item.dataValue?.id, videos.second, null)) {
                            holder.binding.divaVideoCountdownProgress.visibility = View.VISIBLE
                            holder.binding.divaVideoCountdownText.visibility = View.VISIBLE

                            // The module holds a single listener, so the most recently bound
                            // eligible card replaces any earlier one and receives all later ticks.
                            modulesProvider.endOfPlayModule.progressListener = object : EoPCountDownListener {
                                override fun onMaxChanged(newMax: Int) {
                                    holder.binding.divaVideoCountdownProgress.max = newMax
                                }

                                // Animated updates are used while autoplay is still running; once
                                // it is over the value is set without animation.
                                override fun onValueChanged(count: Int) {
                                    if (!modulesProvider.endOfPlayModule.getAutoPlayOver()) {
                                        holder.binding.divaVideoCountdownProgress.setProgress(count, true)
                                    } else {
                                        holder.binding.divaVideoCountdownProgress.progress = count
                                    }
                                    holder.binding.divaVideoCountdownText.text = count.toString()
                                }

                                // When the countdown completes, the card's video is requested, its
                                // highlights are requested, or both if the item carries both. When
                                // it ends without completing, the countdown views are hidden.
                                override fun onCountDownOver(reachedProgress: Boolean) {
                                    if (reachedProgress) {
                                        item.dataValue?.apply {
                                            modulesProvider.endOfPlayModule.requestVideoSwitch(
                                                this,
                                                videos.second,
                                                false
                                            )
                                        }
                                        item.highlights?.apply {
                                            modulesProvider.highlightsModule.requestHighlights(this, true, true)
                                        }
                                    } else {
                                        holder.binding.divaVideoCountdownProgress.visibility = View.GONE
                                        holder.binding.divaVideoCountdownText.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                }

                // Same non-consuming touch rule as the rows: any down or move stops the countdown,
                // and clicks still get through.
                holder.itemView.setOnTouchListener { touchView, ev ->
                    when (ev.action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                            modulesProvider.endOfPlayModule.interruptCountdown()
                        }
                    }
                    false
                }

                // A null URL shows the fallback and a failed load shows the error image; both use
                // the same live or video placeholder chosen above.
                Glide.with(context)
                        .load(item.dataValue?.thumbnailUrl)
                        .placeholder(drawableGroup)
                        .error(drawableGroup)
                        .fallback(drawableGroup)
                        .into(holder.binding.icon)

                // Controls are hidden first, then the action depends on the row kind.
                holder.itemView.setOnClickListener {
                    modulesProvider.activityService.playerWrapper?.binding?.controlsView?.hideControls()

                    when (videos.first) {
                        // A recommendation resets the related module before switching; a null
                        // dataValue makes the click do nothing beyond hiding the controls.
                        RelatedCardKind.RECOMMENDED -> {
                            item.dataValue?.apply {
                                modulesProvider.endOfPlayModule.getRelatedModule().reset()
                                modulesProvider.endOfPlayModule.requestVideoSwitch(this, videos.second, false)
                            }
                        }
                        // A highlight stops the end-of-play module before requesting the
                        // highlights. The last argument is false here, while the countdown
                        // completion path passes true.
                        RelatedCardKind.HIGHLIGHT -> {
                            item.highlights?.apply {
                                modulesProvider.endOfPlayModule.stop()
                                modulesProvider.analyticsDispatcher.trackEOPHighlightsItemClick()
                                modulesProvider.highlightsModule.requestHighlights(this, true, false)
                            }
                        }
                        else -> {
                            // A missing id is tracked as an empty string. Whichever of up-next or
                            // related is active is then reset, with up-next checked first, before
                            // the switch.
                            modulesProvider.analyticsDispatcher.trackEOPVideoListClick(item.dataValue?.id ?: "",
                                videos.second.getSourceLabel().value, videos.second.getSourceId())

                            if (modulesProvider.endOfPlayModule.getUpNextModule().isActive()) {
                                modulesProvider.endOfPlayModule.getUpNextModule().reset()
                            } else if (modulesProvider.endOfPlayModule.getRelatedModule().isActive()) {
                                modulesProvider.endOfPlayModule.getRelatedModule().reset()
                            }
                            item.dataValue?.apply {
                                modulesProvider.endOfPlayModule.requestVideoSwitch(this, videos.second, false)
                            }
                        }
                    }
                }
            } else if (holder is SecondaryBindingViewHolder) {
                // Panel layout, created only for UPNEXT rows; the badge rule is the same as for
                // cards.
                holder.binding.divaVideolistBadge.visibility = if (badge == null) View.GONE else View.VISIBLE
                if (badge != null) {
                    holder.binding.divaVideolistBadge.setup(
                        badge,
                        modulesProvider.configuration.getDictionary()
                    )
                }

                holder.binding.subtitle.setTextColor(Color.parseColor("#FFFFFF"))
                holder.binding.caption.setTextColor(Color.parseColor("#FFFFFF"))

                // UPNEXT panels show the dictionary up-next label in upper case, with title and
                // subtitle in the caption separated by a blank line. A null dataValue puts the
                // text "null" in both caption parts.
                when (videos.first) {
                    RelatedCardKind.UPNEXT -> {
                        holder.binding.subtitle.text =
                            getMessageOrPlaceholder(modulesProvider.configuration.getDictionary(), "diva_eop_upnext_title")
                                    .uppercase()
                        holder.binding.caption.text = "${item.dataValue?.title}\n\n${item.dataValue?.subtitle}"
                    }
                    else -> {
                        holder.binding.subtitle.text = item.dataValue?.title
                        holder.binding.caption.text = item.dataValue?.subtitle
                    }
                }

                holder.binding.divaVideoCountdownProgress.visibility = View.GONE
                holder.binding.divaVideoCountdownText.visibility = View.GONE

                // UPNEXT and RELATED use their module's countdownSeconds, and other kinds use
                // autoEoPTime, with 0 when metadata is missing.
                val timeToPlay: Number = when (videos.first) {
                    RelatedCardKind.UPNEXT -> modulesProvider.endOfPlayModule.getUpNextModule().countdownSeconds
                    RelatedCardKind.RELATED -> modulesProvider.endOfPlayModule.getRelatedModule().countdownSeconds
                    else -> modulesProvider.videoMetadataService.getVideoMetadata()?.behaviour?.autoEoPTime ?: 0
                }

                // Unlike the card branch, this divides with integer division, which truncates. For
                // example, 10999 gives 10, and a time of 0 gives a max of 0 unless reached
                // progress is set.
                holder.binding.divaVideoCountdownProgress.progress = if (modulesProvider.endOfPlayModule.getAutoPlayReachedProgress() != -1)
                    modulesProvider.endOfPlayModule.getAutoPlayReachedProgress()
                else
                    timeToPlay.toInt()/1000
                holder.binding.divaVideoCountdownProgress.max = timeToPlay.toInt()/1000

                holder.binding.divaVideoCountdownText.text = holder.binding.divaVideoCountdownProgress.progress.toString()

                // Only the first item of an eligible row drives the autoplay countdown
                if ((videos.first == RelatedCardKind.RECOMMENDED || videos.first == RelatedCardKind.HIGHLIGHT || videos.first == RelatedCardKind.UPNEXT || videos.first == RelatedCardKind.RELATED) &&
                        position == 0 &&
                        (videos.first != RelatedCardKind.RECOMMENDED || modulesProvider.highlightsModule.highlightsFlow.replayCache.lastOrNull()?.hasAnyContent() != true) &&
                        !modulesProvider.endOfPlayModule.getAutoPlayOver()) {

                    // Eligibility matches the card branch but also admits UPNEXT; the module's
                    // evaluateCountdown still has the final say before anything is shown.
                    if (modulesProvider.endOfPlayModule.evaluateCountdown(timeToPlay.toLong(), item.dataValue?.id, videos.second, null)) {
                        holder.binding.divaVideoCountdownProgress.visibility = View.VISIBLE
                        holder.binding.divaVideoCountdownText.visibility = View.VISIBLE

                        // Replaces the module's single listener in the same way as the card
                        // branch, so only this holder's views move afterwards.
                        modulesProvider.endOfPlayModule.progressListener = object : EoPCountDownListener {
                            override fun onMaxChanged(newMax: Int) {
                                holder.binding.divaVideoCountdownProgress.max = newMax
                            }

                            override fun onValueChanged(count: Int) {
                                if (!modulesProvider.endOfPlayModule.getAutoPlayOver()) {
                                    holder.binding.divaVideoCountdownProgress.setProgress(count, true)
                                } else {
                                    holder.binding.divaVideoCountdownProgress.progress = count
                                }
                                holder.binding.divaVideoCountdownText.text = count.toString()
                            }

                            // On completion the switch and highlights requests match the card
                            // branch; an incomplete end hides this panel's countdown views.
                            override fun onCountDownOver(reachedProgress: Boolean) {
                                if (reachedProgress) {
                                    item.dataValue?.apply {
                                        modulesProvider.endOfPlayModule.requestVideoSwitch(this, videos.second, false)
                                    }
                                    item.highlights?.apply {
                                        modulesProvider.highlightsModule.requestHighlights(this, true, true)
                                    }
                                } else {
                                    holder.binding.divaVideoCountdownProgress.visibility = View.GONE
                                    holder.binding.divaVideoCountdownText.visibility = View.GONE
                                }
                            }
                        }
                    }
                }

                // Touch on the panel stops the countdown without consuming the event.
                holder.itemView.setOnTouchListener { touchView, ev ->
                    when (ev.action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                            modulesProvider.endOfPlayModule.interruptCountdown()
                        }
                    }
                    false
                }

                // Same placeholder, error and fallback handling as the cards, loaded into the
                // panel thumbnail.
                Glide.with(context)
                        .load(item.dataValue?.thumbnailUrl)
                        .placeholder(drawableGroup)
                        .error(drawableGroup)
                        .fallback(drawableGroup)
                        .into(holder.binding.thumbnail)

                // An up-next click resets only the up-next module and switches, without tracking.
                // Other kinds track the click and reset whichever module is active before
                // switching.
                holder.itemView.setOnClickListener {
                    if (videos.first == RelatedCardKind.UPNEXT) {

                        modulesProvider.endOfPlayModule.getUpNextModule().reset()

                        item.dataValue?.apply {
                            modulesProvider.endOfPlayModule.requestVideoSwitch(this, videos.second, false)
                        }
                    } else {
                        modulesProvider.analyticsDispatcher.trackEOPVideoListClick(item.dataValue?.id ?: "",
                            videos.second.getSourceLabel().value, videos.second.getSourceId())

                        if (modulesProvider.endOfPlayModule.getUpNextModule().isActive()) {
                            modulesProvider.endOfPlayModule.getUpNextModule().reset()
                        } else if (modulesProvider.endOfPlayModule.getRelatedModule().isActive()) {
                            modulesProvider.endOfPlayModule.getRelatedModule().reset()
                        }
                        item.dataValue?.apply {
                            modulesProvider.endOfPlayModule.requestVideoSwitch(this, videos.second, false)
                        }
                    }
                }
            }
        }

        /**
         * The row kind is fixed per adapter, so all holders in one row share a layout: UPNEXT rows
         * get panels, and every other kind gets cards.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(context)
            return if (videos.first == RelatedCardKind.UPNEXT) {
                SecondaryBindingViewHolder(PlayerPanelBinding.inflate(inflater, parent, false))
            } else {
                SimpleBindingViewHolder(CardItemBinding.inflate(inflater, parent, false))
            }
        }
    }
}
