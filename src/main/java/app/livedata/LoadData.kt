package app.livedata

import app.home.base.ContentScreenState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Runs a screen's load into its state: loading first on a refresh, then the value as content, or a
 * failure as the error (null: the no-connection message).
 */
fun <T> Single<T>.loadData(loadingState: ContentScreenState<T>, isRefresh: Boolean): Disposable {
    if (isRefresh) loadingState.showLoading()
    return subscribe({ loadingState.showContent(it) }, { loadingState.showError(null) })
}

/** The player stats' form of [loadData]: each value of the source into the state as content, a failure as the error. */
fun <T : Any> Observable<T>.asyncLoadWithRefresh(loadingState: ContentScreenState<T>): Disposable =
    subscribe({ loadingState.showContent(it) }, { loadingState.showError(null) })
