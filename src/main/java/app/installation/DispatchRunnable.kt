package app.installation

import com.google.android.gms.internal.pal.MatchStatusChecks
import com.jalleria.home.calendar.views.CalendarHeaderEventsView

class DispatchRunnable(
    @JvmField val activeIndex: Int,
    @JvmField val target: Any?,
    @JvmField val onNewInstallation: Boolean
) : Runnable {
    override fun run() {
        // Index 0 runs installation registration for an InstallationRegistrar target (Firebase Installations'
        // internals, in DispatchRunnable.2.kt); any other value scrolls a CalendarHeaderEventsView.
        // onNewInstallation serves as forceRegistration or shouldScroll respectively.
        when (this.activeIndex) {
            else -> {
                val calendarHeaderEventsView =
                    target as CalendarHeaderEventsView
                val shouldScroll: Boolean =
                    onNewInstallation
                val items = calendarHeaderEventsView.item
                // Scrolls only when items exist, scrolling was requested and lastIndex gives a
                // non-negative index.
                if (items != null && shouldScroll && items.lastIndex >= 0) {
                    calendarHeaderEventsView.scrollToPosition(
                        items.lastIndex
                    )
                    return
                }
                return
            }
        }
    }
}
