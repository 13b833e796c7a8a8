package app.callbacks

import com.jalleria.home.calendar.HomeCalendarViewModel
import com.jalleria.home.calendar.PeriodicRefreshMapper
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import io.reactivex.functions.Function

/**
 * An R8 lambda group: [kind] picks the lambda, [target] is what it captured. Kind 15 (the home calendar's
 * ContentSwitchMapper): the tab's reload ticks, one now and then every refreshDelay seconds, each let through
 * once the page is visible (PeriodicRefreshMapper).
 */
class ForwardingCallback(private val target: Any?, private val kind: Int) : Function<Any?, Observable<Boolean>> {
    override fun apply(value: Any): Observable<Boolean> = when (kind) {
        15 -> {
            val viewModel = target as HomeCalendarViewModel
            Observable.interval(0, viewModel.refreshDelay, TimeUnit.SECONDS).switchMap(PeriodicRefreshMapper(viewModel)::invoke)
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
