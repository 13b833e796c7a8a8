/*
 * Shows a list of videos in a RecyclerView: a header row at position 0, then one row for each
 * entry in items, so list index i appears at adapter position i + 1. Callers fill the list with
 * updateItems, mark one entry with selectItemById and receive taps and countdown-driven picks
 * through OnVideoSelectedListener. Row layout, badges and colours depend on the ListType given at
 * construction, the current orientation and tablet state, and the theme colours and dictionary
 * from the ServiceLocator. The first video row can also show an auto-play countdown whose updates
 * come from the end-of-play module through the progressListener set during binding.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import com.renrovo.divamobilelib.R
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renrovo.divamobilelib.utils.TimeFormatter
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.databinding.CardItemBinding
import com.renrovo.divamobilelib.databinding.PlayerPanelBinding
import com.renrovo.divamobilelib.databinding.TitleTextBinding
import com.renrovo.divamobilelib.services.EoPCountDownListener
import com.renrovo.divamobilelib.ui.BadgeStyle
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.defaults.getMessageOrPlaceholder
import app.defaults.isMultiview
import videolist.VideoListModel
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The ListType is fixed for the adapter's lifetime, so every mode check below gives the same
 * answer for every row; listData feeds only the header and the countdown check.
 */
class VideoListAdapter(
    private val modulesProvider: ServiceLocator,
    private val videoListFragmentType: ListType,
    private val listData: VideoListModel?,
    private val showHeader: Boolean = false,
    private val autoPlay: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ordinals are returned as RecyclerView view types; onCreateViewHolder only tells HEADER apart
     * from the rest.
     */
    enum class ViewType {
        HEADER,
        VIDEO_ITEM,
        HIGHLIGHT
    }

    /**
     * Holds the rows after the header; updateItems replaces its contents and selectItemById
     * changes isSelected on its entries in place.
     */
    val items : MutableList<VideoListAdapterItem> = mutableListOf()

    fun isAutoPlay() = autoPlay

    /**
     * Both flags are computed once from the constructor's list type.
     */
    private val highlightsMode = videoListFragmentType == ListType.HIGHLIGHTS
    private val relatedMode = videoListFragmentType == ListType.RELATED

    /**
     * JvmName avoids a JVM signature clash with the getItems getter that the items property
     * already generates; it returns the same mutable list, not a copy.
     */
    @JvmName("itemsOf") fun getItems(): List<VideoListAdapterItem> = items

    /**
     * With a non-empty order, newItems is sorted by ListOrderComparator first; otherwise it is
     * kept as given.
     */
    fun updateItems(newItems:List<VideoListAdapterItem>, order:List<String>? = null) {
        var sortedItems = newItems
        if(!order.isNullOrEmpty()) {
            sortedItems = sortedItems.sortedWith(ListOrderComparator(order))
        }
        // List equality relies on the items' equals; an equal list returns before
        // notifyDataSetChanged, so the RecyclerView does not rebind.
        if(items == sortedItems) return //prevent firing of updates
        val changes = mutableListOf<Int>()
        sortedItems.forEachIndexed { index, newItem ->
            val oldItem = items.getOrNull(index)
            if(oldItem == null || newItem.isSelected != oldItem.isSelected)
                changes.add(index)
        }
        // The contents are swapped in place rather than assigning a new list, so anyone holding
        // the reference from getItems sees the new rows; the whole list, header included, is then
        // redrawn.
        items.clear()
        items.addAll(sortedItems.toList())
        notifyDataSetChanged()

    }

    /**
     * Nullable; with no listener, taps still leave squeeze-back, but no video is selected.
     */
    private var listener: OnVideoSelectedListener? = null
    fun getListener() = listener
    fun setListener(listener: OnVideoSelectedListener?) {
        this.listener = listener
    }

    /**
     * manual is true for a tap on a row and false when the auto-play countdown ends.
     */
    fun interface OnVideoSelectedListener {
        fun onVideoSelected(item: VideoListAdapterItem, manual:Boolean)
    }

    /**
     * Matches ids without regard to case; a null id matches the first item whose data or id is
     * null. If nothing matches, the old selection stays as it is.
     */
    fun selectItemById(id: String?) {
        val lastSelectedIndex = items.indexOfFirst { it.isSelected }
        val index = items.indexOfFirst { id.equals(it.data?.id, true) }
        // The old row is cleared only when a different row was found, and both notifications add 1
        // to skip the header; for example, moving the selection from index 2 to 0 refreshes
        // positions 3 and 1.
        if(lastSelectedIndex >= 0 && index >= 0 && lastSelectedIndex != index) {
            items[lastSelectedIndex].isSelected = false
            notifyItemChanged(lastSelectedIndex+1)
        }
        if (index >=0) {
            items[index].isSelected = true
            notifyItemChanged(index+1)
        }

    }


    /**
     * Used for HIGHLIGHTS rows; every such row shows the badge, and the text is the highlight
     * type's title plus its total duration.
     */
    private fun bindHighlightItem(item: VideoListAdapterItem, infoHolder: InfoBindingHolderC) {
        // Priority is selected, then finalized, then plain highlights, so a finalized highlight
        // that is selected shows WATCHING.
        val badgeStyle =
            when {
                item.isSelected -> BadgeStyle.WATCHING
                item.highlights?.finalized == true -> BadgeStyle.WATCHED
                else -> BadgeStyle.HIGHLIGHTS
            }
        infoHolder.binding.divaVideolistBadge.visibility = View.VISIBLE
        infoHolder.binding.divaVideolistBadge.setBadge(
                badgeStyle,
                modulesProvider.configuration.dictionary
            )

        // Missing highlight data falls back to an empty dictionary key.
        infoHolder.binding.subtitle.text = modulesProvider.configuration.dictionary.getMessageOrPlaceholder(item.highlights?.highlightsType?.divaTitleDictionaryKey?:"")

        val duration = StringBuilder()
        // Without highlights nothing is appended, so the description becomes an empty string.
        item.highlights?.apply {
            TimeFormatter.appendDuration(totalDuration, duration)
        }
        infoHolder.binding.divaVideolistDescription.text = duration.toString()
        infoHolder.binding.subtitle.setTextColor(Color.parseColor(modulesProvider.configuration.theme.colours.overlayTextColor))
        infoHolder.binding.divaVideolistDescription.setTextColor(Color.parseColor(modulesProvider.configuration.theme.colours.overlayTextColor))

        // Color.parseColor throws IllegalArgumentException for a theme string it cannot parse; the
        // same applies to every colour set in this adapter.
        infoHolder.binding.content.setBackgroundColor(
            Color.parseColor(
                if(item.isSelected) modulesProvider.configuration.theme.colours.overlayHighlightBackgroundColor
                else modulesProvider.configuration.theme.colours.overlayBackgroundColor
            )
        )
    }

    /**
     * Binds the compact card layout; here the title goes into the view named duration and the
     * description into subtitle.
     */
    private fun bindCompactItem(item: VideoListAdapterItem, infoHolder: InfoBindingHolderB) {
        val video = item.data
        // In MULTIVIDEO a selected row gets no WATCHING badge; it can still get a LIVE badge, and
        // selection is shown through the add button and the background. MULTISTREAM swaps in the
        // CAM variants.
        val badgeStyle = when {
            item.isSelected && videoListFragmentType != ListType.MULTIVIDEO -> {
                if (videoListFragmentType == ListType.MULTISTREAM) BadgeStyle.WATCHING_CAM
                else BadgeStyle.WATCHING
            }
            video?.isLive == true -> {
                if (videoListFragmentType == ListType.MULTISTREAM) BadgeStyle.LIVE_CAM
                else BadgeStyle.LIVE
            }
            else -> null
        }
        infoHolder.binding.apply {
            if (badgeStyle != null) {
                divaVideolistBadge.setBadge(
                    badgeStyle,
                    modulesProvider.configuration.dictionary
                )
            }
            // Visibility is reset on every bind, so a recycled card that showed a badge loses it
            // when the new row has none.
            divaVideolistBadge.visibility = if (badgeStyle != null) View.VISIBLE else View.GONE
            duration.text = video?.title
            subtitle.text = video?.description
            // the add button is shown only for multivideo
            divaMultivideoAddBtn.visibility = if(videoListFragmentType == ListType.MULTIVIDEO) View.VISIBLE else View.GONE
            // The selected state follows selection in every list type, but the button is visible
            // only for MULTIVIDEO.
            divaMultivideoAddBtn.isSelected = item.isSelected
            duration.setTextColor(Color.parseColor(modulesProvider.configuration.theme.colours.overlayTextColor))
            subtitle.setTextColor(Color.parseColor(modulesProvider.configuration.theme.colours.overlayTextColor))
            content.setBackgroundColor(
                Color.parseColor(
                    if(item.isSelected) modulesProvider.configuration.theme.colours.overlayHighlightBackgroundColor
                    else modulesProvider.configuration.theme.colours.overlayBackgroundColor
                )
            )
        }
    }

    /**
     * Same badge rules as bindCompactItem, for the player panel layout: title in subtitle,
     * description in divaVideolistDescription.
     */
    private fun bindVideoItem(item: VideoListAdapterItem, infoHolder: InfoBindingHolderC) {
        val video = item.data
        val badgeStyle = when {
            item.isSelected && videoListFragmentType != ListType.MULTIVIDEO -> {
                if (videoListFragmentType == ListType.MULTISTREAM) BadgeStyle.WATCHING_CAM
                else BadgeStyle.WATCHING
            }
            video?.isLive == true -> {
                if (videoListFragmentType == ListType.MULTISTREAM) BadgeStyle.LIVE_CAM
                else BadgeStyle.LIVE
            }
            else -> null
        }
        infoHolder.binding.apply {
            if (badgeStyle != null) {
                divaVideolistBadge.setBadge(
                    badgeStyle,
                    modulesProvider.configuration.dictionary
                )
            }
            divaVideolistBadge.visibility = if (badgeStyle != null) View.VISIBLE else View.GONE
            subtitle.text = video?.title
            divaVideolistDescription.text = video?.description
            divaMultivideoAddBtn.visibility = if(videoListFragmentType == ListType.MULTIVIDEO) View.VISIBLE else View.GONE
            divaMultivideoAddBtn.isSelected = item.isSelected
            subtitle.setTextColor(Color.parseColor(modulesProvider.configuration.theme.colours.overlayTextColor))
            divaVideolistDescription.setTextColor(Color.parseColor(modulesProvider.configuration.theme.colours.overlayTextColor))

            content.setBackgroundColor(
                Color.parseColor(
                    if(item.isSelected) modulesProvider.configuration.theme.colours.overlayHighlightBackgroundColor
                    else modulesProvider.configuration.theme.colours.overlayBackgroundColor
                )
            )
        }
    }

    /**
     * Ids are looked up in the reversed order list, so earlier entries get higher indexes. With
     * order [x, y, z], x gets 2 and y gets 1, and comparing x with y gives 1 compareTo 2, which is
     * -1, so x sorts first. Ids that are absent get -1 and sort after all listed ones; sortedWith
     * is stable, so they keep their incoming order. Matching here is exact, unlike selectItemById.
     */
    class ListOrderComparator(private val l: List<Any?>) : Comparator<VideoListAdapterItem> {
        override fun compare(a: VideoListAdapterItem, b: VideoListAdapterItem) =
            l.reversed().indexOf(b.data?.id) compareTo l.reversed().indexOf(a.data?.id)
    }

    /**
     * Position 0 is always the header, even when items is empty.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ViewType.HEADER.ordinal
        else if (videoListFragmentType == ListType.HIGHLIGHTS) ViewType.HIGHLIGHT.ordinal
        else ViewType.VIDEO_ITEM.ordinal
    }

    /**
     * An empty HIGHLIGHTS list shows nothing at all; any other empty list still shows the header
     * row alone.
     */
    override fun getItemCount(): Int = if (items.isEmpty() && videoListFragmentType == ListType.HIGHLIGHTS) 0 else items.size + 1

    /**
     * The id is the position, so it describes a slot, not a video, and it moves when items are
     * reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            //if is an header
            is InfoBindingHolder -> {
                holder.binding.header.apply {
                    // The header is hidden for MULTIVIDEO and RELATED lists. It is also hidden
                    // unless isMultiview is exactly false, so a null listData or behaviour hides
                    // it too. An empty title hides it unless the list is in highlights mode with
                    // showHeader false.
                    visibility =
                        if ((listData?.title.isNullOrEmpty() &&
                                    !(highlightsMode && !showHeader))
                            || listData?.behaviour?.isMultiview != false
                            || videoListFragmentType == ListType.MULTIVIDEO
                            || videoListFragmentType == ListType.RELATED)
                            View.GONE
                        else View.VISIBLE
                    setTextColor(Color.parseColor(modulesProvider.configuration.theme.colours.overlayTextColor))

                    // In highlights mode the text comes from the dictionary, not from listData's
                    // title.
                    text =
                        if (highlightsMode) {
                            modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_highlightsmode_highlights")
                        } else
                            listData?.title
                }
            }
            is InfoBindingHolderC -> {
                // Adapter positions start at 1 for items because of the header.
                val item = items[position - 1]
                if (highlightsMode)
                {
                    bindHighlightItem(item, holder)

                    // Positions run from 1 to items.size, so only the last row hides its
                    // separator.
                    holder.binding.separator.visibility = if (items.size != position)
                        View.VISIBLE else View.GONE
                }else
                    bindVideoItem(item, holder)

                // related items: two title lines, no description
                if (relatedMode) {
                    // relatedMode is the same for every row of this adapter, so these settings are
                    // never undone on recycled holders.
                    holder.binding.subtitle.maxLines = 2;
                    holder.binding.divaVideolistDescription.visibility = View.GONE;
                }

                val video = item.data
                @DrawableRes
                val placeholder = if (video?.isLive == true) R.drawable.diva_live_placeholder else R.drawable.diva_video_placeholder
                // Both countdown views are hidden first, so a recycled holder does not keep a
                // countdown left over from another row.
                holder.binding.divaVideoCountdownProgress.visibility = View.GONE
                holder.binding.divaVideoCountdownText.visibility = View.GONE
                // UPNEXT and RELATED take their module's countdownSeconds; other types use the
                // metadata's autoEoPTime, which may be null and then skips all countdown setup.
                val maxDuration = when(videoListFragmentType) {
                            ListType.UPNEXT -> modulesProvider.endOfPlayModule.upNextModule.countdownSeconds.let { BigDecimal.valueOf(it.toLong()) }
                            ListType.RELATED -> modulesProvider.endOfPlayModule.relatedModule.countdownSeconds.let { BigDecimal.valueOf(it.toLong()) }
                            else -> modulesProvider.videoMetadataService.videoMetadata?.behaviour?.autoEoPTime

                    }
                // The bar's max is the value divided by 1000 with half-even rounding: 10000 gives
                // 10, 2500 gives 2 and 3500 gives 4. If no progress has been reached yet (-1), the
                // bar starts full at that max value.
                maxDuration?.apply {
                    val eopModule = modulesProvider.endOfPlayModule
                    if (eopModule.autoPlayReachedProgress != -1) {
                        holder.binding.divaVideoCountdownProgress.progress = eopModule.autoPlayReachedProgress
                        holder.binding.divaVideoCountdownProgress.max = this.divide(BigDecimal.valueOf(1000), RoundingMode.HALF_EVEN)
                            .toInt()
                        holder.binding.divaVideoCountdownText.text = holder.binding.divaVideoCountdownProgress.progress.toString()
                    }
                    else {
                        holder.binding.divaVideoCountdownProgress.progress = this.divide(BigDecimal.valueOf(1000), RoundingMode.HALF_EVEN)
                            .toInt()
                        holder.binding.divaVideoCountdownProgress.max = this.divide(BigDecimal.valueOf(1000), RoundingMode.HALF_EVEN)
                            .toInt()
                        holder.binding.divaVideoCountdownText.text = holder.binding.divaVideoCountdownProgress.progress.toString()

                    }
                }
                // Highlights only matter for EOP lists, where the latest cached highlights
                // collection is read.
                val highlightsCollection =
                    if((videoListFragmentType == ListType.EOP))
                        modulesProvider.highlightsModule.highlightsFlow.replayCache.lastOrNull()
                    else null
                // The countdown runs only on the first video row. It also needs auto-play,
                // squeeze-back or the end-of-play view to be active, auto-play not over, and no
                // highlight content in an EOP list. evaluateCountdown is called last because of
                // short-circuiting, and it receives the raw, undivided duration.
                if(
                     (autoPlay && (modulesProvider.endOfPlayModule.squeezeBackModule.isActive() || modulesProvider.endOfPlayModule.isVisible()))
                    && position == 1
                    && !modulesProvider.endOfPlayModule.autoPlayOver
                    && (videoListFragmentType != ListType.EOP || highlightsCollection?.hasAnyContent() != true)
                    && maxDuration!= null
                    && modulesProvider.endOfPlayModule.evaluateCountdown (
                        maxDuration.toLong(),
                        video?.id,
                        listData,
                        item.highlights?.highlightsType)
                    ) {
                        holder.binding.divaVideoCountdownProgress.visibility = View.VISIBLE
                        holder.binding.divaVideoCountdownText.visibility = View.VISIBLE
                        // The end-of-play module holds one listener, so each bind that passes the
                        // check replaces the previous one; it stays tied to this holder and item.
                        modulesProvider.endOfPlayModule.progressListener = object : EoPCountDownListener {
                            override fun onMaxChanged(maxValue: Int) {
                                holder.binding.divaVideoCountdownProgress.max = (maxValue)
                            }

                            // Changes are animated while the countdown runs; after auto-play is
                            // over the value is set without animation.
                            override fun onValueChanged(value: Int) {
                                if(!modulesProvider.endOfPlayModule.autoPlayOver) {
                                    holder.binding.divaVideoCountdownProgress.setProgress(value, true)
                                }
                                else
                                {
                                    holder.binding.divaVideoCountdownProgress.progress = value;
                                }
                                holder.binding.divaVideoCountdownText.text = value.toString()
                            }

                            // A finished timer leaves squeeze-back and selects the item with
                            // manual false; any other ending just hides the countdown views.
                            override fun onCountDownOver(timerOver: Boolean) {
                                if(timerOver) {
                                    modulesProvider.activityService.playerWrapper?.binding?.exoPlayerView?.exitSqueezeBack()
                                    listener?.onVideoSelected(item, false)
                                }
                                else
                                {
                                    holder.binding.divaVideoCountdownProgress.visibility = View.GONE
                                    holder.binding.divaVideoCountdownText.visibility = View.GONE
                                }
                            }

                        }
                    }


                // Touching or dragging on any row stops the countdown.
                holder.itemView.setOnTouchListener { _, event ->
                    if(event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE)
                        modulesProvider.endOfPlayModule.interruptCountdown()

                    // Returning false leaves the event unconsumed, so the click listener below
                    // still fires.
                    false
                }
                // In highlights mode every row shows the current video's image, not the item's
                // own.
                val image = if(highlightsMode)
                    modulesProvider.videoMetadataService.videoMetadata?.image
                else
                    item.data?.image

                // The tag remembers the image last loaded into this view, so rebinding the same
                // image skips a new Glide request; a null image shows the placeholder through
                // fallback.
                if(holder.binding.thumbnail.tag != image) {
                    holder.binding.thumbnail.tag = image
                    Glide.with(holder.itemView.context)
                        .load(image)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .fallback(placeholder)
                        .into(holder.binding.thumbnail)

                }

                // Squeeze-back is left before the listener gets the tap, with manual true.
                holder.itemView.setOnClickListener {
                    modulesProvider.activityService.playerWrapper?.binding?.exoPlayerView?.exitSqueezeBack()
                    listener?.onVideoSelected(item, true)
                }
            }
            is InfoBindingHolderB -> {
                // Card rows ignore highlightsMode and never run a countdown, but they still hide
                // those views for recycling.
                val item = items[position - 1]

                val video = item.data
                @DrawableRes
                val placeholder = if (video?.isLive == true) R.drawable.diva_live_placeholder else R.drawable.diva_video_placeholder
                holder.binding.divaVideoCountdownProgress.visibility = View.GONE
                holder.binding.divaVideoCountdownText.visibility = View.GONE
                val image = video?.image
                bindCompactItem(item, holder)
                if(holder.binding.icon.tag != image) {
                    holder.binding.icon.tag = image
                    Glide.with(holder.itemView.context)
                        .load(image)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .fallback(placeholder)
                        .into(holder.binding.icon)

                }

                holder.itemView.setOnClickListener {
                    modulesProvider.activityService.playerWrapper?.binding?.exoPlayerView?.exitSqueezeBack()
                    listener?.onVideoSelected(item,true)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder;
        //choose kind of item
        if (viewType == ViewType.HEADER.ordinal) {
            val binding = TitleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            vh = InfoBindingHolder(binding)
        }
        else if(
            (videoListFragmentType != ListType.MULTIVIDEO) &&
                ((videoListFragmentType != ListType.UPNEXT) || modulesProvider.uiService.tabletOverlayActive) &&
              ((videoListFragmentType != ListType.RELATED) || modulesProvider.uiService.tabletOverlayActive)
                ||
                !modulesProvider.uiService.isLandscape()) {
            // && binds tighter than ||, so portrait always uses the panel. In landscape,
            // MULTIVIDEO always gets cards, UPNEXT and RELATED get cards unless the tablet overlay
            // is active, and every other type gets the panel.
            val binding = PlayerPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            vh = InfoBindingHolderC(binding)
        }else {
            // Card rows are bound through the InfoBindingHolderB branch of onBindViewHolder.
            val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            vh = InfoBindingHolderB(binding)
        }

        return vh
    }
}
