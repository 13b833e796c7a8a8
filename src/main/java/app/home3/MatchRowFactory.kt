/*
 * Gives MatchListBuilder what it needs for calendar rows: the match mapper, vocabulary, a
 * live-audio switch, and per-thread dd.MM and HH:mm formatters, each created with the locale
 * current at a thread's first use.
 */
package app.home3

import app.locale.LocaleManager
import app.match.MatchItemMapper
import translation.model.Vocabulary

import java.text.SimpleDateFormat

class MatchRowFactory(
    val localeManager: LocaleManager,
    val matchUiMapper: MatchItemMapper,
    val vocabulary: Vocabulary,
    val liveAudioDisabled: Boolean,
) {
    val dayMonthFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("dd.MM", localeManager.locale)
        }
    }
    val timeFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("HH:mm", localeManager.locale)
        }
    }
}
