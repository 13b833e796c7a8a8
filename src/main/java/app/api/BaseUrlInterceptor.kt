/*
 * Rewrites each outgoing request's URL by replacing the first occurrence of a placeholder key with
 * the configured base URL, adding a trailing slash when the base URL lacks one. With a null or
 * empty base URL the request passes through untouched.
 */
package app.api

import app.R
import app.config2.ConfigProvider
import app.telemetry.ResourceProvider
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor(
    private val configProvider: ConfigProvider,
    private val resourceProvider: ResourceProvider
) : Interceptor {
    /**
     * The key is read once at construction, while the base URL is re-read from the config on every
     * request.
     */
    private val baseUrlKey = resourceProvider.getString(R.string.base_url_key)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = if (configProvider.config.baseUrl.isNullOrEmpty()) {
            chain.request()
        } else {
            val newBaseUrl = if (configProvider.config.baseUrl.orEmpty().endsWith("/")) {
                configProvider.config.baseUrl.orEmpty()
            } else {
                configProvider.config.baseUrl + "/"
            }
            // Swap the placeholder base URL key for the configured base URL
            val url = chain.request().url.toString().replaceFirst(baseUrlKey, newBaseUrl)
            chain.request().newBuilder()
                .url(url)
                .build()
        }

        return chain.proceed(request)
    }
}
