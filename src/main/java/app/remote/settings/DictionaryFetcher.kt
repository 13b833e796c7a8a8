/*
 * Downloads a dictionary over HTTP with the app's user agent and parses the JSON body into a
 * Dictionary. A non-success status or a missing body ends in an IOException.
 */
package app.remote.settings

import com.renrovo.divacorelib.data.network.HttpClientFactory
import com.renrovo.divacorelib.data.network.JsonParser
import com.renrovo.divacorelib.models.Dictionary
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import app.status.AppUserAgent

class DictionaryFetcher : ResponseConverter {
    private fun parseDictionary(responseData: String) : Dictionary {
        // The whole raw response body is written to standard output before parsing.
        System.out.print(responseData)
        return JsonParser.fromJsonUppercaseEnums(responseData, Dictionary::class.java)
    }

    override fun fetch(url : String) : Dictionary {
        val request = Request.Builder()
                .url(url)
                .header("User-Agent", AppUserAgent.userAgent)
                .build()
        // A new client is built for each fetch, and the call runs synchronously, blocking the
        // caller while wrapped for Firebase Performance tracing.
        val response : Response = FirebasePerfOkHttpClient.execute(HttpClientFactory().createClientBuilder().build().newCall(request))
        // The use block closes the response on every path, including the thrown error.
        response.use {
            if (response.isSuccessful) {
                response.body?.let { responseBody ->
                    return parseDictionary(responseBody.string())
                }
            }

            throw IOException("Invalid Dictionary response")
        }
    }
}
