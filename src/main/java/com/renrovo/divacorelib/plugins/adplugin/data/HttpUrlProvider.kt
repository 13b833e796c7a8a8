/*
 * Both lookups switch to the injected dispatcher and send a GET with the app user agent through an
 * OkHttp call traced by Firebase Performance, wrapped in executeRequestWithRetry. containsKey
 * answers true for a successful response with a body, and getValue parses that body as JSON into
 * the requested class. Any other response is turned into an IOException. The retry predicate lets
 * that exception through to one more attempt after a one-second delay.
 */
package com.renrovo.divacorelib.plugins.adplugin.data

import app.status.AppUserAgent
import com.renrovo.divacorelib.data.network.HttpClientFactory
import com.renrovo.divacorelib.data.network.JsonParser
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.net.ConnectException
import java.net.ProtocolException
import java.net.UnknownHostException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http2.ConnectionShutdownException

/**
 * An ad data store that uses OkHttp to call beacon urls and fetch the content of tracking urls
 */
class HttpUrlProvider(private val ioDispatcher: CoroutineContext = Dispatchers.IO) : AdDataStore {

    // Connection-level failures are not retried
    private val retryPredicate: ((Throwable) -> Boolean) = {
        (it is UnknownHostException ||
                it is ConnectionShutdownException ||
                it is ConnectException ||
                it is ProtocolException).not()
    }

    override suspend fun containsKey(key: String): Boolean = withContext(ioDispatcher) {
        // Never returns false: the caller sees either true or an exception.
        executeRequestWithRetry(MAX_ATTEMPTS, { attempts -> BACKOFF_STEP_MS * attempts }, retryPredicate) {
            executeRequest(key).use { response ->
                return@executeRequestWithRetry when {
                    response.isSuccessful && (response.body != null) -> true
                    else -> {
                        val responseMsg =
                            "{ code = ${response.code}, message = ${response.message}, trackingUrl = $key }"
                        throw IOException("Invalid tracking response: $responseMsg")
                    }
                }
            }
        }
    }

    override suspend fun <T> getValue(key: String, clazz: Class<T>): T? = withContext(ioDispatcher) {
        executeRequestWithRetry(MAX_ATTEMPTS, { attempts -> BACKOFF_STEP_MS * attempts }, retryPredicate) {
            executeRequest(key).use { response ->
                return@executeRequestWithRetry when {
                    response.isSuccessful && (response.body != null) -> {
                        // The body is read once as a string before use closes the response, and
                        // enum names are matched in upper case.
                        JsonParser.fromJsonUppercaseEnums(response.body!!.string(), clazz)
                    }
                    else -> {
                        val responseMsg =
                            "{ code = ${response.code}, message = ${response.message}, trackingUrl = $key }"
                        throw IOException("Invalid tracking response: $responseMsg")
                    }
                }
            }
        }
    }

    private fun executeRequest(url: String): Response {
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", AppUserAgent.userAgent)
            .build()

        // This is a blocking execute, so the public methods run it on ioDispatcher.
        return FirebasePerfOkHttpClient.execute(
            HttpClientFactory().createClientBuilder()
                .build()
                .newCall(request)
        )
    }

    companion object {
        const val BACKOFF_STEP_MS = 1000L
        /**
         * This counts every attempt, the final one included: with 2 there is one guarded try, a
         * wait of BACKOFF_STEP_MS * 1 = 1000 ms, then a last try.
         */
        const val MAX_ATTEMPTS = 2
    }
}
