package app.paging

import app.home.base.ContentScreenState

/** A list a screen shows, loaded asynchronously: its state ([feedState]) and the calls that fill it. */
interface MutableAsyncState<T> {
    val feedState: ContentScreenState<T>

    /** Loads the list anew from its start. */
    fun refresh()

    /** Loads the list's next part, where it has one. */
    fun loadNextPage()

    /** Stops what is loading and forgets what was loaded. */
    fun clear()
}
