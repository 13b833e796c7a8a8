package app.di10

import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheControlInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    return chain.proceed(chain.request()).run {
      val cacheControl = CacheControl.Builder()
        .maxAge(365, TimeUnit.DAYS)
        .build()

      newBuilder()
        .removeHeader("Pragma")
        .removeHeader("Cache-Control")
        .header("Cache-Control", cacheControl.toString())
        .build()
    }
  }
}
