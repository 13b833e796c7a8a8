package app.home.base

/** A collapsing app bar's state as the list screens share it: its offset (0 or negative) and its scroll range. */
data class ListState(val offset: Int, val totalScrollRange: Int)
