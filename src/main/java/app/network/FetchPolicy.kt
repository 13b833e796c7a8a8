package app.network

import data.source.FetchStrategy
import data.source.SourcePair
import data.source.SourceUtils
import io.reactivex.Observable

/** The content calls' fetch policy is the sports feed's strategy (data.source.FetchStrategy). */
typealias FetchPolicy = FetchStrategy

fun <T> SourcePair<T>.withPolicy(policy: FetchPolicy): Observable<T> = SourceUtils.fetch(this, policy)
