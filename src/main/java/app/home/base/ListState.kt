package app.home.base

/** A collapsing header's state: its app bar's offset and total scroll range (0 when expanded). */
data class ListState(val offset: Int, val range: Int)
