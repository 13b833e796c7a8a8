package app.network

import app.loader.LoaderArguments
import data.source.FetchStrategy
import data.source.SourcePair
import io.reactivex.Observable

/** The content calls' fetch policy is the sports feed's strategy (data.source.FetchStrategy). */
typealias FetchPolicy = FetchStrategy

/** Loads the side(s) of the pair the policy names; each value comes with the side it came from. */
fun <T> SourcePair<T>.withPolicy(policy: FetchPolicy): Observable<ApiResponse<LoaderArguments, T>> = when (policy) {
    FetchStrategy.ONLY_API -> api.map<ApiResponse<LoaderArguments, T>> { ApiResponse(it, LoaderArguments.Api) }.toObservable()
    FetchStrategy.CACHE_AND_API -> Observable.concat(
        cache.map<ApiResponse<LoaderArguments, T>> { ApiResponse(it, LoaderArguments.Cache) }.toObservable()
            .onErrorResumeNext(Observable.empty<ApiResponse<LoaderArguments, T>>()),
        api.map<ApiResponse<LoaderArguments, T>> { ApiResponse(it, LoaderArguments.Api) }.toObservable()
    )
}
