// Branches of MultiSourceClickListener (the lambda group in MultiSourceClickListener.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into MultiSourceClickListener.kt when its class does.
package app.news.list
import app.calendar.ui.CalendarMatchInfoUi
import com.jalleria.home.calendar.views.match.CalendarMonthMatchesView
import news.NewsDoubleListAdapter
import videos.VideoCategoryListAdapter
            1 -> {
                data as CalendarMonthMatchesView
                listener as CalendarMatchInfoUi
                // A null calendarButton returns without calling the adapter.
                data.onCalendarButtonClickListener?.onCalendarButtonClick(listener.calendarButton ?: return, listener.month)
            }
            2 -> {
                listener as List<ContentItem?>
                data as NewsDoubleListAdapter
                // Only index 1 is read. A null there makes the click a no-op, and a list shorter
                // than 2 throws.
                val right = listener[1] ?: return
                when (v.id) {
                    R.id.share_button -> data.leftFavoriteHandler.onStarted(right.entity)
                    R.id.favourite_button -> data.leftFavoriteHandler.onChanged(right.entity, !right.isFavorite)
                    else -> data.leftFavoriteHandler.onStopped(right.entity)
                }
            }
            else -> {
                listener as List<VideoNewsUi?>
                data as VideoCategoryListAdapter
                // Only index 1 is read. A null there makes the click a no-op, and a list shorter
                // than 2 throws.
                val right = listener[1] ?: return
                when (v.id) {
                    R.id.share_button -> data.favoriteClickHandler.onStarted(right.entity)
                    R.id.favourite_button -> data.favoriteClickHandler.onChanged(right.entity, !right.isFavorite)
                    else -> data.favoriteClickHandler.onStopped(right.entity)
                }
            }
            0 -> when (v.id) {
                R.id.share_button -> (listener as StateListener).onStarted((data as ContentItem).entity)
                R.id.favourite_button -> (listener as StateListener).onChanged((data as ContentItem).entity, !data.isFavorite)
                else -> (listener as StateListener).onStopped((data as ContentItem).entity)
            }
