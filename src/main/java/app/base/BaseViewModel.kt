package app.base

import androidx.lifecycle.ViewModel
import app.liveevent.StateHolder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A view model that loads into [StateHolder]s: each value of a bound source is posted to the
 * holder's state, its error to the holder's events; the loads end with the view model.
 */
abstract class BaseViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    protected fun <T> bindState(source: Observable<T>, holder: StateHolder<T>) {
        disposables.add(source.subscribeOn(Schedulers.io()).subscribe(holder::post, holder.events::postValue))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
