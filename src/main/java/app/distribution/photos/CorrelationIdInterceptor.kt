/*
 * OkHttp interceptor that adds an X-Correlation-ID header to every request, taking the value from
 * ConfigStore preferences or creating it there.
 */
package app.distribution.photos

import app.config5.ConfigStore
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class CorrelationIdInterceptor(
    private val configPrefsDataSource: ConfigStore
) : Interceptor {

    // The correlation id is generated once, stored in the preferences and reused for every request.
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().run {
            configPrefsDataSource.preferences.let {
                // A missing key and a stored empty string both reach ifEmpty, so an empty id is
                // never sent and is replaced by a new UUID.
                val ccId = it.getString(
                    "x_correlation_id",
                    ""
                ).orEmpty().ifEmpty {
                    // commit() writes synchronously, so the new id is saved before the request
                    // proceeds.
                    UUID.randomUUID().toString().also { code ->
                        it.edit().putString("x_correlation_id", code).commit()
                    }
                }
                header("X-Correlation-ID", ccId)
            }
        }.build())
}
