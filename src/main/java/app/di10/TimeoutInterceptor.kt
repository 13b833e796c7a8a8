/*
 * Rewrites each outgoing request to carry Cache-Control: max-age=30. As a result, OkHttp's cache
 * serves a stored response only while it is no older than 30 seconds.
 */
package app.di10

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class TimeoutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val cacheControl =
                CacheControl.Builder()
                        .maxAge(
                                30,
                                TimeUnit.SECONDS
                        )
                        .build()

        // newBuilder leaves the original request untouched, and cacheControl replaces any
        // Cache-Control header the caller had set.
        return chain.proceed(
                chain.request()
                        .newBuilder()
                        .cacheControl(cacheControl)
                        .build()
        )
    }
}
