package app.home.base

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent

/**
 * A screen's view model: it loads its DATA with load and shows it through contentState
 * (loading, content or error), which BaseContentFragment observes.
 */
abstract class BaseViewModel<DATA> : ViewModel(), KoinComponent {

    open val contentState: ContentScreenState<DATA> = ContentScreenState()

    /**
     * The older base generation's layout flag, which the match centre's grid tabs observe (BaseGridFragment,
     * LiveDataObserver kind 4: that branch is in LiveDataObserver.2.kt, out of the build); no screen of this generation posts it.
     */
    val isTabletLiveData = androidx.lifecycle.MutableLiveData<Boolean>()

    private var subscription: Disposable? = null

    open fun getState(): ContentScreenState<DATA> = contentState

    protected abstract fun load(refresh: Boolean): Disposable?

    /** Runs [source] on the io threads and delivers its result on the main thread. */
    protected fun <T> applySchedulers(source: Single<T>): Single<T> =
        source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    protected fun <T : Any> applySchedulers(source: Observable<T>): Observable<T> =
        source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** The stats layer's name for [applySchedulers]. */
    protected fun <T> track(source: Single<T>): Single<T> = applySchedulers(source)

    protected fun <T : Any> track(source: Observable<T>): Observable<T> = applySchedulers(source)

    open fun refresh(force: Boolean = true) {
        subscription?.dispose()
        subscription = load(force)
    }

    /** The player page's names for [refresh] (its first load). */
    fun setLoadingState(force: Boolean) = refresh(force)
    fun setRefreshing(force: Boolean) = refresh(force)

    /** The biography's names for [contentState] and [applySchedulers]. */
    val screenState get() = contentState
    protected fun <T> request(source: Single<T>): Single<T> = applySchedulers(source)

    /** The player competitions' name for [applySchedulers]. */
    protected fun <T : Any> prepareRequest(source: Observable<T>): Observable<T> = applySchedulers(source)

    override fun onCleared() {
        subscription?.dispose()
        super.onCleared()
    }
}
