package app.activity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Runs [action] every [delay] milliseconds on the main thread while it is running (start,
 * setEnabled/setRunning(true), schedule) and the latest value of [condition] is true; each time
 * either turns true the count starts again from [delay].
 */
class DelayedTrigger(
    private val delay: Long,
    condition: Observable<Boolean>,
    private val action: () -> Unit
) {
    private val running = BehaviorSubject.createDefault(false)
    private val subscription: Disposable =
        Observable.combineLatest(condition, running) { c: Boolean, r: Boolean -> c && r }
            .distinctUntilChanged()
            .switchMap { on ->
                if (on) Observable.interval(delay, delay, TimeUnit.MILLISECONDS) else Observable.empty()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { action() }

    fun setEnabled(enabled: Boolean) = running.onNext(enabled)

    fun setRunning(enabled: Boolean) = setEnabled(enabled)

    fun start() = setEnabled(true)

    /** Starts the trigger; with [now] the action also runs at once. */
    fun schedule(now: Boolean) {
        if (now) action()
        setEnabled(true)
    }

    fun cancel() = setEnabled(false)

    fun dispose() = subscription.dispose()
}
