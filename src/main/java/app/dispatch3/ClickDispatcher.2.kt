// Branches of ClickDispatcher (the lambda group in ClickDispatcher.kt) and their imports, out of the build while
// the classes they cast to do not compile; each goes back into ClickDispatcher.kt when its class does.
package app.dispatch3
import com.jalleria.home.calendar.views.CalendarMatchHeaderView


            4 -> {
                val headerView = target as CalendarMatchHeaderView
                val onArrowClick = headerView.arrowClickListener
                // Without a listener the click is ignored.
                if (onArrowClick != null) {
                    onArrowClick.onArrowClick()
                }
            }
