/*
 * Builds a ServicePair of two PairApi clients from the "forge" OkHttp builder, which is changed in
 * place. After the interceptors are added, one Retrofit builder is built twice: once with the
 * plain cache for api, then through withCache for cache. Each build() keeps the client set at that
 * moment, so networkForge must be created before the client is swapped. The second client also
 * keeps the cache set on the shared builder for the first.
 */
package app.di10

import app.logging.CurlLoggingInterceptor
import app.network.withCache
import okhttp3.Cache
import okhttp3.OkHttpClient
import services.pair.PairApi
import services.pair.ServicePair
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

val RetrofitProviderFactory = { scope: Scope, _: DefinitionParameters ->
    val builder = scope.get(OkHttpClient.Builder::class, StringQualifier("forge"), null) as OkHttpClient.Builder
    val converterFactory = scope.get(retrofit2.converter.gson.GsonConverterFactory::class, null, null) as retrofit2.converter.gson.GsonConverterFactory
    val callAdapterFactory = scope.get(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory::class, null, null) as retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
    val loggingInterceptor = scope.get(CurlLoggingInterceptor::class, null, null) as CurlLoggingInterceptor
    val cache = scope.get(Cache::class, null, null) as Cache

    builder.apply {

        // Application interceptors run in the order they were added, so the logging interceptor
        // sees the request after TimeoutInterceptor has set its Cache-Control header.
        addInterceptor(TimeoutInterceptor())

        addNetworkInterceptor(CacheControlInterceptor())

        addInterceptor(loggingInterceptor)
    }

    val retrofit = retrofit2.Retrofit.Builder().apply {

        // Retrofit.Builder.build throws without a base URL, so one is set here.
        baseUrl("https://google.com")

        // Retrofit is reconfigured twice below: once with the plain cache for the network API,
        // then with the cache side (withCache) at 604800 s (7 days) for the cache API.
        client(builder.build())

        addConverterFactory(converterFactory)

        addCallAdapterFactory(callAdapterFactory)
    }

    retrofit.client(builder.cache(cache).build())

    val networkForge: PairApi = retrofit.build().create(PairApi::class.java)

    retrofit.client(builder.withCache(cache, 7L * 24 * 60 * 60).build())

    val cacheForge: PairApi = retrofit.build().create(PairApi::class.java)

    ServicePair(
            cache = cacheForge,
            api = networkForge
    )
}
