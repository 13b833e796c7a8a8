/*
 * Builds the match header's binding by inflating its layout into the caller's parent, then finding
 * each child by id in that parent, which also serves as the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalleria.coreuimatchcenter.results.ScoreView
import com.jalleria.home.R
import com.jalleria.home.calendar.views.CalendarHeaderEventsView
import androidx.viewbinding.ViewBinding

/** View binding of calendar_match_header (CalendarMatchHeaderView): background, score, time, live mark, buttons, events. */
class CalendarMatchInfoBinding(
    private val rootView: View,
    val homeBackground: ImageView,
    val score: ScoreView,
    val time: TextView,
    val liveIcon: View,
    val firstButton: TextView,
    val secondButton: TextView,
    val events: CalendarHeaderEventsView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /** Inflates the header's layout into [parent] (attached), then binds from it. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CalendarMatchInfoBinding {
            // Given a parent and no attach flag, inflate adds the layout's views to the parent and
            // returns the parent, so its return value is not needed.
            inflater.inflate(R.layout.calendar_match_header, parent)
            // The root is the parent itself. Every lookup searches the parent's whole tree, and
            // any missing id throws NullPointerException.
            return CalendarMatchInfoBinding(
                parent, parent.findViewById<ImageView>(R.id.home_background)!!, parent.findViewById<ScoreView>(R.id.score)!!,
                parent.findViewById<TextView>(R.id.time)!!, parent.findViewById<View>(R.id.live_icon)!!,
                parent.findViewById<TextView>(R.id.first_button)!!, parent.findViewById<TextView>(R.id.second_button)!!,
                parent.findViewById<CalendarHeaderEventsView>(R.id.events)!!,
            )
        }
    }
}
