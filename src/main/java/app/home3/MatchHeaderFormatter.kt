/*
 * Turns a match-with-ticket entity into a labeled match item: the mapper builds the item (always
 * with its fourth argument true), and the label is the match date as month name, day and 24-hour
 * time, e.g. "March 05 • 19:30" in an English locale.
 */
package app.home3

import app.locale.LocaleManager
import app.match.MatchItemMapper
import app.calendar.ui.LabeledMatchInfo
import app.category.PhotoGallery
import app.category.MatchWithTicketEntity

import java.text.SimpleDateFormat

class MatchHeaderFormatter(
    val localeManager: LocaleManager,
    val matchUiMapper: MatchItemMapper,
) {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created with the
     * locale current at that thread's first get().
     */
    val dateTimeFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("MMMM dd • HH:mm", localeManager.locale)
        }
    }

    fun toMatchItem(
        match: MatchWithTicketEntity,
        isHome: Boolean,
        sponsors: PhotoGallery?,
    ): LabeledMatchInfo {
        return LabeledMatchInfo(
            matchUiMapper.invoke(
                match,
                isHome,
                sponsors,
                true,
            ),
            dateTimeFormat.get()?.format(match.match.date) ?: "",
        )
    }
}
