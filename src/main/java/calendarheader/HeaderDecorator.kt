package calendarheader

import android.widget.TextView
import java.util.Date

/** Styles one weekday label of the month widget's header. */
interface HeaderDecorator {
    fun decorate(view: TextView, date: Date)
}
