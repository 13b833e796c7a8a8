package app.async

import app.home.base.ContentScreenState
import app.paging.MutableAsyncState
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/**
 * A list that is not paged: [loadList] gives the source of its data, observed on [uiScheduler] into [feedState]
 * (loading until the first value, then each value the source sends, or its error).
 */
class AsyncLoader<T>(private val loadList: () -> Observable<T>, private val uiScheduler: Scheduler) :
    MutableAsyncState<T> {

    override val feedState = ContentScreenState<T>()
    private var subscription: Disposable? = null

    override fun refresh() {
        clear()
        feedState.showLoading()
        subscription = loadList().observeOn(uiScheduler)
            .subscribe({ feedState.showContent(it) }, { feedState.showError(null) })
    }

    /** The whole list comes at once: a first call loads it, later ones keep what is there. */
    override fun loadNextPage() {
        if (subscription == null) refresh()
    }

    override fun clear() {
        subscription?.dispose()
        subscription = null
    }
}
