package app.calendar.ui

/**
 * iconUrl may be null. minute is kept as a String, not a number.
 */
data class HomeEventUI(
    val id: String,
    val minute: String,
    val eventType: MatchEventType,
    val eventText: String,
    val iconUrl: String?,
)
