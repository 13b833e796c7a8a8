/*
 * After each scroll, records the first fully visible match in the month list and how far that cell
 * sits from the list's start padding. Both values go into the view's state, each under its own
 * key. The id is stored first, then the offset.
 */
package app.home.calendar

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView

class CalendarMonthScrollListener(
    private val monthMatchesView: CalendarMonthMatchesView
) : RecyclerView.OnScrollListener() {

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    // Assumes a LinearLayoutManager; any other manager makes this cast throw.
    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
    val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
    val firstCompletelyVisibleView =
        layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition)
    // When no item is fully visible, the position is RecyclerView.NO_POSITION (-1). getOrNull then
    // returns null and nothing is stored.
    val currentListItem = monthMatchesView.item?.matches?.getOrNull(firstCompletelyVisibleItemPosition)

    if (firstCompletelyVisibleView != null && currentListItem != null) {
      // If state is null, neither value is kept.
      monthMatchesView.state?.set(
          currentListItem.match.id,
          CalendarMonthMatchesView.FIRST_VISIBLE_ITEM_KEY
      )

      val layoutManager = recyclerView.layoutManager as LinearLayoutManager

      // In RTL the offset is measured from the right edge: width 1080, decorated right 1000 and
      // paddingStart 16 give 1080 - 1000 - 16 = 64. In LTR, decorated left 40 and paddingStart 16
      // give 24.
      val offset =
          (if (firstCompletelyVisibleView.context.resources.configuration.layoutDirection ==
              View.LAYOUT_DIRECTION_RTL) {
            recyclerView.width - layoutManager.getDecoratedRight(firstCompletelyVisibleView)
          } else {
            layoutManager.getDecoratedLeft(firstCompletelyVisibleView)
          }) -
              recyclerView.paddingStart
      monthMatchesView.state?.set(offset, CalendarMonthMatchesView.FIRST_ITEM_OFFSET_KEY)
    }
  }
}
