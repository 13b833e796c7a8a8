/*
 * Feeds a RecyclerView with play-by-play commentary rows, each a CommentaryItem that pairs an
 * optional PlayByPlay with display flags. Callers either replace the rows through submitItems,
 * which diffs old against new with CommentaryDiffCallback and dispatches only the changes, or call
 * showEmptyItem to show a single placeholder row and refresh everything. onBindViewHolder styles
 * each row from the configured colours and draws its timeline connectors through bindNextIcons,
 * which reads the neighbouring rows. It also wires taps that publish the row's PlayByPlay on
 * commentaryClickEvents and report them to analytics, and dispose ends both event streams.
 */
package com.renrovo.divamobilelib.ui.AdditionalInfo

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyPbpCom
import com.renrovo.divacorelib.pushengine.PushMessageType
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.databinding.DivaBadgeLayoutBinding
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.ui.BadgeStyle
import com.renrovo.divamobilelib.utils.ServiceLocator
import app.defaults.findCustomPlayByPlay
import app.defaults.getMessageOrPlaceholder
import java.util.Date

/**
 * The rows live only in items, which submitItems and showEmptyItem change in place. Changing that
 * list through any other path would leave the RecyclerView's idea of the rows out of step with
 * what the adapter holds.
 */
internal class CommentaryAdapter(
    private val modulesProvider: ServiceLocator,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the PlayByPlay of a tapped row that is not the placeholder; the value is set by the
     * click listener that onBindViewHolder installs.
     */
    val commentaryClickEvents = EventStream<PlayByPlay>()
    val multicamClickEvents = EventStream<PlayByPlay>()
    /**
     * Positions in this list are the adapter positions that bindNextIcons and onBindViewHolder
     * index with, including the lookups of the previous and next rows.
     */
    private var items : MutableList<CommentaryItem>  = mutableListOf()

    /**
     * A mutable wrapper for one row. A row is long pinned when isPinned is true and isShortPinned
     * is false, and a long pin breaks the timeline above and below it. A null item makes
     * onBindViewHolder leave the row's views untouched.
     */
    class CommentaryItem(
        var item: PlayByPlay? = null,
        var isPinned: Boolean = false,
        var isDisabled: Boolean = false,
        var isActivated: Boolean = false,
        var isHighlighted: Boolean = false,
        var isShortPinned: Boolean = true
    )

    /**
     * Disposes both click event streams; call it once the adapter is no longer used.
     */
    fun dispose() {
        commentaryClickEvents.dispose()
        multicamClickEvents.dispose()
    }

    /**
     * Replaces every row with one placeholder whose id is the sentinel diva_commentary_empty_item.
     * onBindViewHolder recognises that id and shows the dictionary text for the payload's text key
     * in place of a normal row. notifyDataSetChanged is used because no diff is computed here.
     */
    fun showEmptyItem(){
        items.clear()
        items.add(CommentaryItem(PlayByPlay( "diva_commentary_empty_item", Date(), PushMessageType.COM, "", PlayByPlayBodyPbpCom("M", "diva_noplaybyplay", 0L, "0", "M", "", 0, "", "", arrayListOf(),
                arrayListOf()))))
        notifyDataSetChanged()
    }

    fun submitItems(newItems: List<CommentaryItem>)
    {
        // The diff must be calculated before items is cleared, because the callback keeps a
        // reference to items and not a copy. Clearing first would make the old list empty and turn
        // every row into an insertion.
        val diffCallback = CommentaryDiffCallback(items, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        // toList copies the caller's list, so later changes to that list don't alter the rows. The
        // CommentaryItem objects are still shared, so flipping their flags afterwards goes around
        // the diff.
        items.addAll(newItems.toList())
        // AdapterListUpdateCallback turns the diff into insert, remove, move and change
        // notifications on this adapter. Example: old ids [a, b] and new ids [a, c] give a removal
        // of b and an insertion of c, and a is rebound only if areContentsTheSame is false for it.
        diffResult.dispatchUpdatesTo(androidx.recyclerview.widget.AdapterListUpdateCallback(this))
    }

    override fun getItemCount(): Int {
        return items.size
    }


    class CommentaryViewHolder(val binding: DivaBadgeLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class CommentaryDiffCallback(
        private val oldCommentaries: List<CommentaryItem>,
        private val newCommentaries: List<CommentaryItem>
    ) :
        DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldCommentaries.size
        }

        override fun getNewListSize(): Int {
            return newCommentaries.size
        }

        override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            // Rows match by PlayByPlay id only; two rows whose items are null compare equal.
            return oldCommentaries[oldPosition].item?.id == newCommentaries[newPosition].item?.id
        }

        /**
         * A row's flags and the neighbour state its timeline reads (the previous row's pinned,
         * activated and highlighted flags, whether a next row exists and is disabled) count as a
         * content change; a difference in the payload alone does not rebind a row with the same id.
         */
        override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            // Example: making row 3 long pinned changes the previous-row list that row 4 compares
            // from [false, …] to [true, …]. Row 4 is therefore rebound and loses its upper
            // connector, even though its own flags are unchanged.
            return oldCommentaries[oldPosition].isDisabled == newCommentaries[newPosition].isDisabled &&
                    oldCommentaries[oldPosition].isPinned == newCommentaries[newPosition].isPinned &&
                    oldCommentaries[oldPosition].isShortPinned == newCommentaries[newPosition].isShortPinned &&
                    oldCommentaries[oldPosition].isHighlighted == newCommentaries[newPosition].isHighlighted &&
                    oldCommentaries[oldPosition].isActivated == newCommentaries[newPosition].isActivated &&
                    oldCommentaries.getOrNull(oldPosition - 1)?.let { listOf(it.isPinned && !it.isShortPinned, it.isActivated, it.isHighlighted) } ==
                    newCommentaries.getOrNull(newPosition - 1)?.let { listOf(it.isPinned && !it.isShortPinned, it.isActivated, it.isHighlighted) } &&
                    oldCommentaries.getOrNull(oldPosition + 1)?.isDisabled == newCommentaries.getOrNull(newPosition + 1)?.isDisabled
        }
    }

    private val isHighlightMode get() = modulesProvider.highlightsModule.isHighlightMode

    private fun handleMulticamClick(commentaryItem: CommentaryItem, isPano360: Boolean, body: PlayByPlayBodyPbpCom, isMulticam: Boolean, v: View) {

        val ready = modulesProvider.mobileAdvertisementModule.isAdPhase ||
                modulesProvider.daiService.adActive ||
                modulesProvider.mobileAdvertisementModule.isAdBreakReady()

        // Disable commentary click to multicam when ad is playing
        if (!ready) {
            multicamClickEvents.value = commentaryItem.item!!
            if (isPano360) modulesProvider.analyticsDispatcher.trackCommentaryMulticam360Click(body.typeValue, commentaryItem.item!!.timecode.time.toString()) else if (isMulticam) modulesProvider.analyticsDispatcher.trackCommentaryMulticamClick(body.typeValue, commentaryItem.item!!.timecode.time.toString())
        }
    }

    /**
     * Sets the action icon, the next label's visibility, both connector images and the view states
     * of the two layouts. The activated state takes precedence over disabled, which takes
     * precedence over the default state. The upper connector (checkImage) is empty on row 0, on a
     * long-pinned row and below a long-pinned row. The lower connector (arrowImage) is empty on
     * the last row and on a long-pinned row.
     */
    private fun bindNextIcons(holder: CommentaryViewHolder, item: CommentaryItem, position: Int) {
        // The timeline connectors depend on the state of the previous row
        val previous = items.getOrNull(position - 1)
        // Only a long pin cuts the link to the next row; a short pin leaves the timeline
        // connected.
        val previousLongPinned = previous != null && previous.isPinned && !previous.isShortPinned

        val previousActivated = previous?.isActivated ?: false
        val previousHighlighted = previous?.isHighlighted ?: false
        var highlightIconResId: Drawable? = null
        var newLeftIconResId: Drawable? = null

        if (item.isActivated) {
            holder.binding.commentaryNextLabel.visibility = View.GONE
            holder.binding.commentaryMediaActionIcon.setImageDrawable(ResourcesCompat.getDrawable(context.resources,  R.drawable.ic_commentary_activated,  null))
            if (position == 0 || ((item.isPinned && !item.isShortPinned) || previousLongPinned)) {
                newLeftIconResId = null
            } else {
                // An activated row's upper segment is activated only when the row above is also
                // activated. Example: rows [activated, activated] give row 1 an activated segment,
                // while [default, activated] gives it a default one.
                newLeftIconResId = ResourcesCompat.getDrawable(context.resources,  if (previousActivated) R.drawable.commentary_timeline_activated else R.drawable.commentary_timeline_default,  null)
            }
            if (position == itemCount - 1 || (item.isPinned && !item.isShortPinned)) {
                highlightIconResId = null
            } else {
                highlightIconResId = ResourcesCompat.getDrawable(context.resources,  R.drawable.commentary_timeline_activated,  null)
            }
        } else if (item.isDisabled) {
            holder.binding.commentaryNextLabel.visibility = View.GONE
            holder.binding.commentaryMediaActionIcon.setImageDrawable(ResourcesCompat.getDrawable(context.resources,  R.drawable.ic_commentary_disabled,  null))
            if (position == 0 || ((item.isPinned && !item.isShortPinned) || previousLongPinned)) {
                newLeftIconResId = null
            } else {
                // For a disabled row the choice turns on the previous row's highlighted flag
                // instead: a default segment below a highlighted row, an activated one otherwise.
                newLeftIconResId = ResourcesCompat.getDrawable(context.resources,  if (previousHighlighted) R.drawable.commentary_timeline_default else R.drawable.commentary_timeline_activated,  null)
            }
            if (position == itemCount - 1 || (item.isPinned && !item.isShortPinned)) {
                highlightIconResId = null
            } else {
                highlightIconResId = ResourcesCompat.getDrawable(context.resources,  R.drawable.commentary_timeline_activated,  null)
            }
        } else {
            // The next label shows on a highlighted row, on the row directly above a disabled one,
            // or on the last row unless row 0 is the placeholder. Example: flags [default,
            // default, disabled] show it on row 1 only; three default rows show it on row 2 only.
            val showNextIndicator = item.isHighlighted || (items.getOrNull(position + 1)?.isDisabled
                    ?: false) || (position == items.size - 1 && items.getOrNull(0)?.item?.id != "diva_commentary_empty_item")
            holder.binding.commentaryNextLabel.visibility = if (showNextIndicator) View.VISIBLE else View.GONE
            holder.binding.commentaryMediaActionIcon.setImageDrawable(ResourcesCompat.getDrawable(context.resources,  R.drawable.ic_commentary_default,  null))
            if (position == 0 || ((item.isPinned && !item.isShortPinned) || previousLongPinned)) {
                newLeftIconResId = null
            } else {
                newLeftIconResId = ResourcesCompat.getDrawable(context.resources,  R.drawable.commentary_timeline_default,  null)
            }
            if (position == itemCount - 1 || (item.isPinned && !item.isShortPinned)) {
                highlightIconResId = null
            } else {
                highlightIconResId = ResourcesCompat.getDrawable(context.resources,  R.drawable.commentary_timeline_default,  null)
            }
        }
        // These states feed the state-list backgrounds set in onBindViewHolder, so they are set on
        // both layouts on every bind.
        holder.binding.contentView.isEnabled = !item.isDisabled
        holder.binding.contentView.isActivated = item.isActivated
        holder.binding.contentView.isSelected = item.isPinned

        holder.binding.infoLayout.isActivated = item.isActivated
        holder.binding.infoLayout.isEnabled = !item.isDisabled
        holder.binding.infoLayout.isSelected = item.isPinned

        holder.binding.checkImage.setImageDrawable(newLeftIconResId)
        holder.binding.arrowImage.setImageDrawable(highlightIconResId)
    }

    /**
     * Only a CommentaryViewHolder whose item has a PlayByPlayBodyPbpCom payload is bound. Any
     * other payload, or a null item, leaves the recycled views showing what they held before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is CommentaryViewHolder){
            val item = items[position]

            item.item?.also {
                val body = it.payload
                if(body is PlayByPlayBodyPbpCom) {
                    holder.binding.commentaryNextLabel.text = modulesProvider.configuration.dictionary.getMessageOrPlaceholder("diva_next_highlights_button_label")
                    // bindNextIcons runs before the placeholder check, so the placeholder branch
                    // below overrides the next label's visibility to GONE.
                    bindNextIcons(holder, item, position)
                    val colors = modulesProvider.configuration.settings.colours
                    // Color.parseColor throws IllegalArgumentException for a configured colour
                    // string it cannot parse, which fails the whole bind.
                    holder.binding.commentaryMediaActionIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(colors.overlayTextColor))
                    holder.binding.time.setTextColor(Color.parseColor(colors.overlayTextColor))
                    holder.binding.commentaryNextLabel.setTextColor(Color.parseColor(colors.overlayTextColor))
                    holder.binding.subtitleText.setTextColor(Color.parseColor(colors.overlayTextColor))

                    //background
                    val pbpItemDisabledPinned = ContextCompat.getDrawable(context, R.drawable.pbp_item_disabled_pinned) as StateListDrawable

                    (pbpItemDisabledPinned.constantState as DrawableContainer.DrawableContainerState).let {
                        // The casts require the first four children of the state list to be
                        // GradientDrawables, or they throw ClassCastException. Children 0 and 2
                        // get the highlight background, child 1 also gets a 1 dp border, and child
                        // 3 is transparent.
                        val children = it.children
                        (children[0] as GradientDrawable).apply {
                            this.setColor(Color.parseColor(colors.overlayHighlightBackgroundColor))
                        }

                        (children[1] as GradientDrawable).apply {
                            this.setColor(Color.parseColor(colors.overlayHighlightBackgroundColor))
                            this.setStroke(DivaUtils.DimensionUtils.dpToPx(context, 1), Color.parseColor(colors.overlayHighlightBorderColor))
                        }
                        (children[2] as GradientDrawable).apply {
                            this.setColor(Color.parseColor(colors.overlayHighlightBackgroundColor))
                        }
                        (children[3] as GradientDrawable).apply {
                            this.setColor(Color.TRANSPARENT)
                        }
                        // newDrawable builds this row's background from the recoloured state.
                        holder.binding.contentView.background = it.newDrawable()
                    }

                    val pbpItemDisabled = ContextCompat.getDrawable(context, R.drawable.pbp_item_disabled) as StateListDrawable
                    (pbpItemDisabled.constantState as DrawableContainer.DrawableContainerState).let {
                        val children = it.children
                        (children[0] as GradientDrawable).apply {
                            this.setColor(Color.parseColor(colors.overlayHighlightBackgroundColor))
                        }

                        (children[1] as GradientDrawable).apply {
                            this.setColor(Color.parseColor(colors.overlayHighlightBackgroundColor))
                            this.setStroke(DivaUtils.DimensionUtils.dpToPx(context, 1), Color.parseColor(colors.overlayHighlightBorderColor))
                        }
                        (children[2] as GradientDrawable).apply {
                            this.setColor(Color.parseColor(colors.overlayHighlightBackgroundColor))
                        }
                        (children[3] as GradientDrawable).apply {
                            this.setColor(Color.TRANSPARENT)
                        }
                        // The info layout gets the same recolouring, taken from its own state-list
                        // resource.
                        holder.binding.infoLayout.background = it.newDrawable()
                    }

                    // equals with ignoreCase matches the sentinel id in any letter case. The click
                    // listener is cleared so that a recycled view does not keep a previous row's
                    // handler.
                    if (item.item?.id.equals("diva_commentary_empty_item", ignoreCase = true)) {
                        holder.binding.commentaryTimelineContainer.visibility = View.GONE
                        holder.binding.time.visibility = View.GONE
                        holder.binding.commentaryMediaActionIcon.visibility = View.GONE
                        holder.binding.commentaryNextLabel.visibility = View.GONE
                        // For the placeholder, textValue is used as a dictionary key; normal rows
                        // show it as given.
                        holder.binding.subtitleText.text = modulesProvider.configuration.dictionary.getMessageOrPlaceholder(body.textValue)
                        holder.binding.subtitleText.setCustomFont("Roboto-Italic.ttf")
                        holder.binding.root.setOnClickListener(null)
                    } else {
                        holder.binding.commentaryTimelineContainer.visibility = View.VISIBLE
                        // TextUtils.isEmpty is true for both null and empty, so either value hides
                        // the time.
                        holder.binding.time.visibility = if (TextUtils.isEmpty(body.gameTimeValue)) View.GONE else View.VISIBLE
                        holder.binding.commentaryMediaActionIcon.visibility = View.VISIBLE
                        // The badge style follows isShortPinned, while its visibility follows
                        // isPinned alone.
                        holder.binding.commentaryBadgePinned.setBadge(if (item.isShortPinned) BadgeStyle.PINNED_SHORT else BadgeStyle.PINNED, modulesProvider.configuration.dictionary, null)
                        holder.binding.commentaryBadgePinned.visibility = if (item.isPinned) View.VISIBLE else View.GONE
                        holder.binding.subtitleText.text = body.textValue
                        holder.binding.subtitleText.setCustomFont("Roboto-Regular.ttf")
                        holder.binding.time.text = body.gameTimeValue
                        holder.binding.commentaryBadgePinned.setOnClickListener(null)
                        // Looks up the custom play-by-play entry keyed by the payload type plus
                        // _big, so type X uses key X_big. A missing entry gives a null key.
                        val logoKey = modulesProvider.configuration.settings.customPlayByPlay.findCustomPlayByPlay("${body.typeValue}_big")?.value
                        val logoUrl = modulesProvider.stringResolverService.resolve(logoKey)

                        // Glide shows the placeholder while loading, on a failed load, and as the
                        // fallback when the resolved URL is null.
                        Glide.with(context)
                                .load(logoUrl)
                                .placeholder(R.drawable.pbp_type_placeholder)
                                .error(R.drawable.pbp_type_placeholder)
                                .fallback(R.drawable.pbp_type_placeholder)
                                .into(holder.binding.badgeImage)

                        // The listener reads item.item at tap time, so it publishes whatever
                        // PlayByPlay the captured CommentaryItem holds then. The body used for
                        // analytics is the one captured at bind time.
                        holder.binding.root.setOnClickListener {
                            val pbp = item.item
                            if (pbp != null) {
                                commentaryClickEvents.value = pbp
                                modulesProvider.analyticsDispatcher.trackCommentaryClick(body.typeValue, pbp.timecode.time.toString())
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is inflated without attaching to parent, because the RecyclerView adds the
        // row view itself.
        return CommentaryViewHolder(DivaBadgeLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
