package app.di10

import app.logging.CurlLoggingInterceptor
import app.network.CacheSupport
import okhttp3.Cache
import okhttp3.OkHttpClient
import services.pair.PairApi
import services.pair.ServicePair

val RetrofitProviderFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    val builder = scope.get(OkHttpClient.Builder::class, Sg.b_2("forge"), null) as OkHttpClient.Builder
    val converterFactory = scope.get(gh.a_2::class, null, null) as gh.a_2
    val callAdapterFactory = scope.get(fh.h_2::class, null, null) as fh.h_2
    val loggingInterceptor = scope.get(CurlLoggingInterceptor::class, null, null) as CurlLoggingInterceptor
    val cache = scope.get(Cache::class, null, null) as Cache

    builder.apply {

        // All clients built below come from this one builder, so they all carry these
        // interceptors.
        c(TimeoutInterceptor())

        d(CacheControlInterceptor())

        // Logging is added after the timeout and cache-control interceptors.
        c(loggingInterceptor)
    }

    val retrofit = eh.B_2.b_2().apply {

        c("https://google.com")

        // Retrofit is reconfigured twice below: once with the plain cache for the network API,
        // then with CacheSupport at 604800 s (7 days) for the cache API.
        e(builder.f())

        b(converterFactory)

        a(callAdapterFactory)
    }

    retrofit.e(builder.cache(cache).f())

    val networkForge: PairApi = retrofit.d().b(PairApi::class.java)

    retrofit.e(CacheSupport.withCache(builder, cache, 7L * 24 * 60 * 60).f())

    val cacheForge: PairApi = retrofit.d().b(PairApi::class.java)

    ServicePair(
            cacheService = cacheForge,
            apiService = networkForge
    )
}
