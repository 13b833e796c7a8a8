package app.transcoding

import app.icons.LineCount

/** A formation's lines, the goalkeeper's first. */
class LineCounts(val lines: List<LineCount>)
