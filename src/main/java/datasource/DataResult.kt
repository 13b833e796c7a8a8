package datasource

import app.loader.LoaderArguments
import data.source.FetchStrategy
import data.source.SourcePair
import io.reactivex.Observable

/** A loaded value and the side of the cache/api pair it came from. */
class DataResult<T>(val data: T, val source: LoaderArguments)

fun <T> SourcePair<T>.execute(strategy: FetchStrategy): Observable<DataResult<T>> = when (strategy) {
    FetchStrategy.ONLY_API -> api.map<DataResult<T>> { DataResult(it, LoaderArguments.Api) }.toObservable()
}
