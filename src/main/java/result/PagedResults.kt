package result

import io.reactivex.Observable

/**
 * A load's results as (is the cached copy, data) pairs, the form ContentScreenState's observeWithTag
 * shows: the data of each mapped by [transform].
 */
fun <T, R> Observable<Pair<Boolean, T>>.mapData(transform: (T) -> R): Observable<Pair<Boolean, R>> =
    map { (cached, data) -> cached to transform(data) }

/** An error goes to [handler], whose stream takes the place of the failed one. */
fun <T> Observable<T>.withErrorHandler(handler: (Throwable) -> Observable<T>): Observable<T> =
    onErrorResumeNext { error: Throwable -> handler(error) }
