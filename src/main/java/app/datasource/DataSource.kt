package app.datasource

import data.source.SourcePair
import data.source.SourceUtils
import io.reactivex.Single

/** A query to the offline cache and to the network: the sports data layer's SourcePair. */
typealias DataSource<T> = SourcePair<T>

/** Which side of a [DataSource] a builder is asked for. */
enum class FetchStrategy { Cache, Remote }

/** Builds the cache side and the network side from one recipe. */
fun <T> dataSource(build: (FetchStrategy) -> Single<T>): DataSource<T> =
    SourcePair(build(FetchStrategy.Cache), build(FetchStrategy.Remote))

fun <T, R> DataSource<T>.map(transform: (T) -> R): DataSource<R> = SourceUtils.map(this, transform)
