package app.paging

import app.home.base.ContentScreenState
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/**
 * A list that comes whole from one source (a search, the favourites): [load] subscribes to what [source] gives and shows
 * each emission as the content (the scene is LOADING until the first; a failure shows the error). It has no pages.
 */
class AsyncLoader<T>(private val source: () -> Observable<T>, private val uiScheduler: Scheduler) : MutableAsyncState<T> {
    override val feedState = ContentScreenState<T>()
    private var request: Disposable? = null

    fun load() {
        request?.dispose()
        feedState.showLoading()
        request = source().observeOn(uiScheduler).subscribe({ feedState.showContent(it) }, { feedState.showError(null) })
    }

    override fun refresh() = load()

    override fun loadNextPage() {}

    override fun clear() {
        request?.dispose()
        request = null
    }
}
