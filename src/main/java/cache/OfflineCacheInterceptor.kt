package cache

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * The sports feed's offline service: every request is answered from the HTTP cache only, with
 * answers up to [maxStaleSeconds] old accepted (OkHttp gives 504 when nothing is cached).
 */
class OfflineCacheInterceptor(private val maxStaleSeconds: Long) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .cacheControl(CacheControl.Builder().onlyIfCached().maxStale(maxStaleSeconds.toInt(), TimeUnit.SECONDS).build())
                .build()
        )
}
