/*
 * Fallback clock value: device time in whole seconds, the unit ConfigCombiner expects.
 */
package api

import io.reactivex.rxjava3.core.Single

internal object TimestampFunction : (Throwable) -> Single<Long> {

    override fun invoke(error: Throwable): Single<Long> =
        Single.just(System.currentTimeMillis() / 1000)
}
