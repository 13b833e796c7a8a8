package app.highlights

/** The cut of a video's highlights: the short, medium and long edits, or the live list. */
enum class HighlightsType {
    SHORT, MEDIUM, LONG, LIVE;

    /** The cut's name as the highlights analytics send it ("short", "medium", "long", "live"). */
    val value: String get() = name.lowercase()
}
