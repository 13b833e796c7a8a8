package lists

/** A paged list's items with what shows before them: a loader cell, an error cell or nothing. */
data class ListState<T>(val items: List<T>, val status: ListStatus)

enum class ListStatus { LOADED, LOADER, ERROR }
