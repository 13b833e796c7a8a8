package app.paging

import app.home.base.ContentScreenState
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import lists.ListState
import lists.ListStatus

/**
 * Loads a list page by page: [fetchPage] gives the items of a page number, counted from [firstPage]. [state] holds the
 * items loaded so far (the scene is LOADING until the first page comes; a later page shows a loader cell, its failure
 * an error cell). A page with no items ends the list; one page loads at a time.
 */
class Pager<T>(private val fetchPage: (Int) -> Single<List<T>>, private val uiScheduler: Scheduler) {
    val firstPage = 0
    val state = ContentScreenState<ListState<T>>()
    private var nextPage = firstPage
    private var endReached = false
    private var request: Disposable? = null

    /** Loads the next page, unless one is loading or the list has ended. */
    fun load() {
        if (endReached || request?.isDisposed == false) return
        val page = nextPage
        val loaded = state.contentData.value?.items ?: emptyList()
        if (page == firstPage) state.showLoading() else state.contentData.value = ListState(loaded, ListStatus.LOADER)
        request = fetchPage(page).observeOn(uiScheduler).subscribe({ items ->
            nextPage = page + 1
            endReached = items.isEmpty()
            state.showContent(ListState(loaded + items, ListStatus.LOADED))
        }, {
            if (page == firstPage) state.showError(null) else state.contentData.value = ListState(loaded, ListStatus.ERROR)
        })
    }

    /** Loads the list again from its first page. */
    fun refresh() {
        clear()
        load()
    }

    fun clear() {
        request?.dispose()
        request = null
        nextPage = firstPage
        endReached = false
        state.contentData.value = null
    }
}
