/*
 * Shows a horizontal, snapping strip of competitions in which the tapped one becomes selected and
 * is scrolled to the middle. Assigning item rebuilds the layout manager, adapter and padding,
 * wraps each CompetitionUi in a CompetitionSelectableItem row, and registers a one-shot layout
 * listener that centers the first row once the view has a size. A tap goes to
 * competitionClickListener first; then the strip scrolls, the selected flags of the shared item
 * list are rewritten and every row is redrawn.
 */
package com.jalleria.teams.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.PooledDispatcher as CompositeAdapter
import app.teams.playerlist.CompetitionPicker as CompetitionClickListener
import app.ui.model.CompetitionUi
import rows.CompetitionSelectableItem

class CompetitionsRecyclerView : RecyclerView {

    private val snapHelper: androidx.recyclerview.widget.LinearSnapHelper = androidx.recyclerview.widget.LinearSnapHelper()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    var competitionClickListener: CompetitionClickListener? = null

    var item: List<CompetitionUi>? = null
        set(value) {
            field = value

            layoutManager = LinearLayoutManager(
                context,
                HORIZONTAL,
                false
            )
            adapter = CompositeAdapter(true)
            snapHelper.attachToRecyclerView(this)
            clipToPadding = false

            // Half the screen width on each side lets even the first and last rows scroll to the
            // middle; on a screen 1080 px wide, each side gets 540 px.
            val horizontalPadding = (resources.displayMetrics.widthPixels) / 2
            setPadding(
                horizontalPadding,
                paddingTop,
                horizontalPadding,
                paddingBottom
            )

            (adapter as CompositeAdapter).submitList(
                value?.map { competitionUi ->
                    CompetitionSelectableItem(competitionUi) { competition ->
                        val clicked: CompetitionUi = competition.item

                        competitionClickListener?.onClick(clicked)

                        // Positions come from the list given to this setter, and a row that is not
                        // currently laid out is not scrolled.
                        scrollItemToCenter(this, value.indexOf(clicked))

                        // Equality decides selection, so only rows equal to the tapped one are
                        // marked, and all others are cleared before every row is rebound.
                        item?.forEach {
                            it.selected = (clicked == it)
                        }

                        (adapter as CompositeAdapter).notifyDataSetChanged()
                    }
                }
            )

            viewTreeObserver.addOnGlobalLayoutListener(
                InitialScrollListener(
                    this
                )
            )
        }

    companion object {
        private fun scrollItemToCenter(recyclerView: CompetitionsRecyclerView, index: Int) {
            val layoutManager: LayoutManager? = recyclerView.layoutManager
            val view: View? = layoutManager?.findViewByPosition(index)
            // findViewByPosition gives null for rows that are not laid out, and in that case
            // nothing scrolls.
            if (view != null) {
                val distance: IntArray =
                    recyclerView.snapHelper.calculateDistanceToFinalSnap(recyclerView.layoutManager!!, view)!!
                if (distance[0] != 0 || distance[1] != 0) {
                    recyclerView.scrollBy(distance[0], distance[1])
                }
            }
        }
    }

    class InitialScrollListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Runs on each layout pass until the view has a non-zero size, then unregisters itself
            // so that the first row is centered only once.
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                scrollItemToCenter(view as CompetitionsRecyclerView, 0)
            }
        }
    }
}
