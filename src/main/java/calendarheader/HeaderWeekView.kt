/*
 * Lays out seven equal-width centred TextViews. Each shows the short weekday name (pattern "EEE"
 * in the given locale) of one of seven consecutive dates that begin on firstDayOfWeek. After its
 * text is set, each label goes through the optional decorator, and assigning a decorator relabels
 * all seven.
 */
package calendarheader

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The month widget's row of weekday labels, starting on firstDayOfWeek. */
class HeaderWeekView(context: Context, private val locale: Locale, private val firstDayOfWeek: Int) : LinearLayout(context) {

    var headerDecorator: HeaderDecorator? = null
        set(value) {
            field = value
            // Only a later assignment runs this setter; the null initial value does not, so
            // construction binds once, from init.
            bindDays()
        }

    /**
     * Must stay above init, because bindDays reads days there. Setting firstDayOfWeek before
     * DAY_OF_WEEK makes the chosen day the start of the week; for example, Calendar.MONDAY gives
     * Monday through Sunday.
     */
    private val days: List<Date> = Calendar.getInstance(locale).let { calendar ->
        calendar.firstDayOfWeek = firstDayOfWeek
        calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
        // The time is read before adding a day, so the first entry is firstDayOfWeek itself.
        List(7) { calendar.time.also { calendar.add(Calendar.DAY_OF_MONTH, 1) } }
    }

    init {
        orientation = HORIZONTAL
        repeat(7) {
            addView(TextView(context).apply { gravity = Gravity.CENTER }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        bindDays()
    }

    private fun bindDays() {
        val format = SimpleDateFormat("EEE", locale)
        days.forEachIndexed { i, date ->
            val label = getChildAt(i) as TextView
            label.text = format.format(date)
            headerDecorator?.decorate(label, date)
        }
    }
}
