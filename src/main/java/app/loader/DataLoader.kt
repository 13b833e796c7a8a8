package app.loader

import data.source.FetchStrategy
import data.source.SourcePair
import data.source.SourceUtils
import io.reactivex.Observable
import io.reactivex.Single

/** Which side of a cache/api pair (data.source.SourcePair) a load reads. */
enum class LoaderArguments { Cache, Api }

fun <T, R> SourcePair<T>.map(transform: (T) -> R): SourcePair<R> = SourceUtils.map(this, transform)

fun <T> SourcePair<T>.toObservable(strategy: FetchStrategy): Observable<T> = SourceUtils.fetch(this, strategy)

fun <T> SourcePair<T>.load(arguments: LoaderArguments): Single<T> =
    if (arguments == LoaderArguments.Cache) cache else api

/** A pair whose two requests are built from the side they stand for. */
fun <T> dataLoader(request: (LoaderArguments) -> Single<T>): SourcePair<T> =
    SourcePair(request(LoaderArguments.Cache), request(LoaderArguments.Api))
