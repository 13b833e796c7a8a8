/*
 * Replaces any error with a Single that emits an empty string, which drops the Throwable.
 */
package app.home.base

import io.reactivex.Single

object EmptyErrorMapper : (Throwable) -> Single<String> {

    override fun invoke(error: Throwable): Single<String> =
        Single.just("")
}
