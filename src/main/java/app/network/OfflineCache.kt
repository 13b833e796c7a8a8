package app.network

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The cache side of a cache/api pair: answers only from the HTTP cache, accepting entries up to
 * maxStaleSeconds old (a miss is HTTP 504).
 */
fun OkHttpClient.Builder.withCache(cache: Cache, maxStaleSeconds: Long): OkHttpClient.Builder =
    cache(cache).addInterceptor { chain ->
        chain.proceed(
            chain.request().newBuilder()
                .cacheControl(CacheControl.Builder().onlyIfCached().maxStale(maxStaleSeconds.toInt(), TimeUnit.SECONDS).build())
                .build()
        )
    }
