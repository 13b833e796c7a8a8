/*
 * Supplies view models with the UI and background schedulers resolved from Koin by name, plus
 * extension operators that move Rx emissions onto the UI scheduler. It also holds one subscription
 * slot, which is disposed when the view model is cleared.
 */
package app.home.base

import androidx.lifecycle.ViewModel
import app.navigation3.AccountService
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Base view model class.
 *
 * Provides methods of observing publishers from UI thread and disposing subscriptions.
 */
open class BaseViewModel2() : ViewModel(), KoinComponent {

    var subscription: Disposable? = null

    protected val analytics by inject<AccountService>()

    protected val uiScheduler: Scheduler = get(named("UI_SCHEDULER"))
    protected val bgScheduler: Scheduler = get(named("BG_SCHEDULER"))

    /**
     * Passes delayError as true, so an error reaches subscribers only after the items already
     * buffered have been delivered on the UI scheduler.
     */
    protected fun <T> Observable<T>.observeBuffered(): Observable<T> =
        observeOn(uiScheduler, true)

    protected fun <T> Single<T>.observeSingleOnUi(): Single<T> =
        observeOn(uiScheduler)

    /**
     * The upstream work runs on bgScheduler, and the result is delivered on uiScheduler.
     */
    protected fun <T> Single<T>.applySchedulers(): Single<T> =
        subscribeOn(bgScheduler).observeOn(uiScheduler)

    override fun onCleared() {
        subscription?.dispose()
        super.onCleared()
    }
}
