/*
 * Horizontal, edge-snapping RecyclerView of event cards. Setting item wraps each event in a
 * ListItem with the event layout and submits the list to the pooled adapter. A flag is passed
 * along that says whether the list differs from the previous one.
 */
package com.jalleria.home.calendar.views

import com.jalleria.R
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.ListItem
import decoration.SpacingDecoration
import app.ui.dpToPx
import listeners.CardClickListener
import app.dispatch2.PooledDispatcher
import app.installation.DispatchRunnable
import app.recycler.snap.EdgeSnapHelper
import app.calendar.ui.HomeEventUI as HomeEventUi

class CalendarHeaderEventsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : RecyclerView(context, attrs, 0) {

    var cardClickListener: CardClickListener? = null
    var item: List<HomeEventUi>? = null
        set(value) {
            // Compared before field is overwritten, using equals, so an equal new list gives
            // false.
            val needInvalidate = (value != field)
            field = value
            with(adapter as PooledDispatcher) {
                val betterItems = value?.map {
                    // The listener is read when the card is clicked, not when the item is built,
                    // so setting cardClickListener later still applies to existing cards.
                    ListItem(it.id, it, R.layout.home_calendar_header_event_list_item) { cardClickListener?.onCardClick() }
                }?.toList()

                this.submitList(betterItems, DispatchRunnable(1, this@CalendarHeaderEventsView, needInvalidate))
            }
        }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = PooledDispatcher(true)
        EdgeSnapHelper().attachToRecyclerView(this)

        // Dynamic padding depending on width so can align elements to center
        (resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(
                R.dimen.spacing_fat_large)).also { padding ->
            setPadding(padding / 2, paddingTop, padding / 2, paddingBottom)
            // Example: a 1080 px wide screen and a 960 px spacing_fat_large give 120 px, so 60 px
            // per side; turning clipping off lets cards scroll through that padding. A dimension
            // wider than the screen would give negative padding.
            clipToPadding = false
        }

        // Adds 11 dp, converted to pixels, at the end of each card.
        addItemDecoration(SpacingDecoration(
                end = dpToPx(context, 11).toInt()
        ))
    }
}
