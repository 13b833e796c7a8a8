package data.source

import io.reactivex.Observable

object SourceUtils {
    /** Applies the same transform to both sides of the pair. */
    fun <T, R> map(pair: SourcePair<T>, transform: (T) -> R): SourcePair<R> =
        SourcePair(pair.cache.map { transform(it) }, pair.api.map { transform(it) })

    fun <T> fetch(pair: SourcePair<T>, strategy: FetchStrategy): Observable<T> = when (strategy) {
        FetchStrategy.ONLY_API -> pair.api.toObservable()
        // the cached answer first (none when the cache has no copy), then the server's
        FetchStrategy.CACHE_AND_API -> Observable.concat(pair.cache.toObservable().onErrorResumeNext(Observable.empty<T>()), pair.api.toObservable())
    }
}
