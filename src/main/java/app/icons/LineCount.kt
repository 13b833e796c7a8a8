package app.icons

/** How many players stand in one line of a formation. */
class LineCount(val count: Int)
