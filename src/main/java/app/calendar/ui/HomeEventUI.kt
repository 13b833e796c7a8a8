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
) {
    // as the event card's binding (HomeEventItemBinding) reads them: the type's colours and icon, the minute over the text
    val style get() = eventType
    val title get() = minute
    val subtitle get() = eventText
    val imageUrl get() = iconUrl
}
