package app.match.mapping

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The feed's date and time of a match ("2026-12-20Z 19:45:00Z"), in UTC. */
class TimestampFormat : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue() = SimpleDateFormat("yyyy-MM-dd'Z' HH:mm:ss'Z'", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
}

/** The feed's date of a match without a time ("2026-12-20Z"), in UTC. */
class DateOnlyFormat : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue() = SimpleDateFormat("yyyy-MM-dd'Z'", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
}
