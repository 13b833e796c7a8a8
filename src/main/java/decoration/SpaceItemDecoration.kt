package decoration

/**
 * The video list's spacing as it calls it: the first four values are a cell's start, top, end and bottom
 * space (SpacingDecoration); the rest, the tablet grid's edge spaces and flags, are not read here.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SpaceItemDecoration(start: Int, top: Int, end: Int, bottom: Int, vararg grid: Int) =
    SpacingDecoration(start = start, top = top, end = end, bottom = bottom)
