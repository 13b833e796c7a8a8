package app.highlights

/** The cut of a video's highlights: the short, medium and long edits, or the live list. */
enum class HighlightsType {
    SHORT, MEDIUM, LONG, LIVE;

    /** The cut's name as the highlights analytics send it ("short", "medium", "long", "live"). */
    val value: String get() = name.lowercase()
    /** The dictionary keys of the cut's title and badge (e.g. "diva_highlights_short_title"); a missing key shows its placeholder. */
    val divaTitleDictionaryKey: String get() = "diva_highlights_${value}_title"
    val divaBadgeDictionaryKey: String get() = "diva_highlights_${value}_badge"
}
