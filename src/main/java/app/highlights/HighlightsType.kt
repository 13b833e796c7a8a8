package app.highlights

/** The cut of a video's highlights: the short, medium and long edits, or the live list. */
enum class HighlightsType {
    SHORT, MEDIUM, LONG, LIVE
}
