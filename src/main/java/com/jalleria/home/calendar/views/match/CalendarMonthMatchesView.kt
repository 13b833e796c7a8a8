/*
 * Shows a month's matches as a horizontal, edge-snapping list of cards, or a translated "no
 * matches" message when there are none. Setting item submits one CalendarMonthMatchItem per match
 * to a PooledDispatcher adapter and, once the list is committed, scrolls to the first live match.
 * A CalendarMonthScrollListener built with this view watches the list's scrolling. The companion
 * keys are built from the class's simple name.
 */
package com.jalleria.home.calendar.views.match

import com.jalleria.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RecyclerBinding
import decoration.SpacingDecoration as SpacingItemDecoration
import app.ui.dpToPx
import app.dispatch2.PooledDispatcher
import app.match.detail.CalendarMatchListener
import app.match.MatchClickListener
import app.calendar.ui.HomeCalendarMonthUi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.livedata.disableChangeAnimations
import app.home.calendar.CalendarMonthMatchItem
import app.home.calendar.CalendarMonthScrollListener
import app.home.calendar.MatchClickForwarder
import app.recycler.snap.EdgeSnapHelper
import home.calendar.adapter.StateMap
import translation.model.Vocabulary

class CalendarMonthMatchesView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet),
    KoinComponent {
    /**
     * Serves as the RecyclerView adapter; item hands each new list of match items to it.
     */
    private val adapter = PooledDispatcher(true)
    private val vocabulary: Vocabulary by inject()
    val binding: RecyclerBinding

    var onMatchClickListener: MatchClickListener? = null
    var onCalendarButtonClickListener: CalendarMatchListener? = null

    init {
        // Inflated straight into this view, so RecyclerBinding binds to this view itself.
        LayoutInflater.from(context).inflate(
            R.layout.calendar_month_matches,
            this,
        )
        binding =
            RecyclerBinding.bind(this)
        binding.matchesList.run {
            adapter = this@CalendarMonthMatchesView.adapter
            // Lets match cards draw outside the list's bounds instead of being cut off at its
            // edges.
            setClipChildren(false)
            disableChangeAnimations()
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Adds 16dp above and below each match card.
            addItemDecoration(
                SpacingItemDecoration(
                    top = context.dpToPx(16f).toInt(), bottom = context.dpToPx(16f).toInt(),
                ),
            )
        }
        binding.emptyMessage.run {
            text =
                vocabulary.translate("jcom_noMatches").text
        }
        EdgeSnapHelper().attachToRecyclerView(binding.matchesList)
        binding.matchesList.addOnScrollListener(CalendarMonthScrollListener(this))
    }

    var state: StateMap? = null
    var item: HomeCalendarMonthUi? = null
        set(value) {
            field = value
            value?.apply {
                // Only matches with a match room get a click forwarder; for the others onClick is
                // null. Each item's id is the match id.
                adapter.submitList(matches.mapIndexed { _, matchInfo ->
                    CalendarMonthMatchItem(
                        item = matchInfo,
                        onClick = if (matchInfo.match.hasMatchRoom) MatchClickForwarder(this@CalendarMonthMatchesView) else null,
                        monthMatchesView = this@CalendarMonthMatchesView,
                        id = matchInfo.match.id,
                    )
                }) {
                    // Runs in the commit callback, so the position already exists in the adapter.
                    // For matches [finished, live, upcoming] this yields 1 and the list scrolls
                    // there; with no live match it yields -1 and the scroll position is left
                    // alone.
                    val highlighted = matches.indexOfFirst { it.isLive }
                    if (highlighted >= 0) binding.matchesList.scrollToPosition(highlighted)
                }
            }
            // A null item or an empty match list hides the list and shows the empty message. A
            // null item submits nothing, so the previous items stay in the hidden list.
            binding.matchesList.isVisible = value?.matches?.isNotEmpty() == true
            binding.emptyMessage.isVisible = value?.matches.isNullOrEmpty()
        }

    companion object {
        /**
         * These key strings change whenever the class is renamed.
         */
        val FIRST_VISIBLE_ITEM_KEY = "${CalendarMonthMatchesView::class.simpleName}_first_visible_item"
        val FIRST_ITEM_OFFSET_KEY = "${CalendarMonthMatchesView::class.simpleName}_first_item_offset"
    }
}
