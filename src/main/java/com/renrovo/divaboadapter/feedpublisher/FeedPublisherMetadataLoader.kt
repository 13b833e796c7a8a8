/*
 * Fetches video metadata JSON from a URL and passes the parsed result to a callback. The request
 * runs synchronously on the calling thread. NetworkErrorRetry decides from the status code whether
 * fetchMetadata calls itself again with a new delay and retry count. A successful body goes
 * through parseMetadata.
 */
package com.renrovo.divaboadapter.feedpublisher

import app.status.AppUserAgent
import com.renrovo.divaboadapter.feedpublisher.model.FeedPublisherVideoMetadata
import com.renrovo.divaboadapter.feedpublisher.model.FeedPublisherVideoMetadataDefault
import com.renrovo.divaboadapter.feedpublisher.model.toFinal
import com.renrovo.divacorelib.data.network.HttpClientFactory
import com.renrovo.divacorelib.data.network.JsonParser
import com.renrovo.divacorelib.domain.shared.NetworkErrorRetry
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.Request

class FeedPublisherMetadataLoader {

    private val retryHandler = NetworkErrorRetry()

    /**
     * delay and retriesLeft default to zero and go straight to the retry handler; recursive calls
     * pass in the values the handler returns.
     */
    fun fetchMetadata(url: String, delay: Int = 0, retriesLeft: Int = 0, callback: (FeedPublisherVideoMetadata?) -> Unit) {
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", AppUserAgent.userAgent)
            .build()
        // Each call, including each retry, builds a fresh client from the factory's builder.
        val okHttpClient = HttpClientFactory().createClientBuilder().build()
        val call = okHttpClient.newCall(request)
        FirebasePerfOkHttpClient.execute(call).use { response ->
            // On a retryable error the request is issued again with the updated retry count and delay.
            val retry = retryHandler.run(response.code, retriesLeft, delay) { newRetriesLeft, newDelay ->
                fetchMetadata(
                    url,
                    newDelay,
                    newRetriesLeft,
                    callback
                )
            }
            // The callback gets null on Fail and parsed metadata for a successful response with a
            // body; any other outcome calls nothing from this invocation.
            when (retry) {
                is NetworkErrorRetry.RetryStrategy.Fail -> callback(null)
                else -> {
                    if (response.isSuccessful && response.body != null) {
                        callback(parseMetadata(response.body!!.string()))
                    }
                }
            }
        }
    }

    /**
     * Deserializes into FeedPublisherVideoMetadataDefault first, then converts it with toFinal.
     */
    private fun parseMetadata(body: String): FeedPublisherVideoMetadata =
        JsonParser.fromJsonUppercaseEnums<FeedPublisherVideoMetadataDefault>(body, FeedPublisherVideoMetadataDefault::class.java).toFinal()
}
