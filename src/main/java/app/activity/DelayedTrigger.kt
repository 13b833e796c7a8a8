package app.activity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Runs [action] every [delayLength] ms on the main thread while it is enabled and the last value
 * of [providerUseCase] was true; a false value stops it until the next true.
 */
class DelayedTrigger(
    private val delayLength: Long,
    providerUseCase: Observable<Boolean>,
    private val action: () -> Unit
) {
    private var enabled = true
    private var allowed = false
    private var timer: Disposable? = null
    private val condition: Disposable = providerUseCase.subscribe { allowed ->
        this.allowed = allowed
        if (allowed) start() else cancel()
    }

    /** Starts the timer, its first run one period from now. */
    fun start() = schedule(false)

    /** Restarts the timer; with [immediate] the first run is now. */
    fun schedule(immediate: Boolean) {
        cancel()
        if (!enabled || !allowed) return
        timer = Observable.interval(if (immediate) 0 else delayLength, delayLength, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { action() }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (enabled) start() else cancel()
    }

    fun cancel() {
        timer?.dispose()
        timer = null
    }

    fun dispose() {
        cancel()
        condition.dispose()
    }
}
