package app.format

import app.locale.LocaleManager
import java.text.SimpleDateFormat
import java.util.Date

/** The content dates of the list cells in the app's language, e.g. "05 March 2021". */
class LocalizedDateFormatter(private val localeManager: LocaleManager) {

    /** SimpleDateFormat is not thread-safe, so each thread gets its own. */
    val longDayMonthFormat: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue() = SimpleDateFormat("dd MMMM yyyy", localeManager.getLocale())
    }

    fun format(date: Date): String = longDayMonthFormat.get()!!.format(date)
}
