/*
 * Fetches adapter settings the same way the dictionary is fetched: a GET with the app's user
 * agent, followed by JSON parsing with upper-case enum handling. Only a successful response with a
 * body is returned.
 */
package app.remote.settings

import com.renrovo.divaboadapter.settings.model.AdapterSettings
import com.renrovo.divacorelib.data.network.HttpClientFactory
import com.renrovo.divacorelib.data.network.JsonParser
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import app.status.AppUserAgent

class SettingsFetcher : ResponseParser {
    private fun parseSettings(responseData: String) : AdapterSettings {
        return JsonParser.fromJsonUppercaseEnums(responseData, AdapterSettings::class.java)
    }

    override fun fetch(url : String) : AdapterSettings {
        val request = Request.Builder()
                .url(url)
                .header("User-Agent", AppUserAgent.userAgent)
                .build()
        // The request runs on the calling thread, through a client freshly built from the factory.
        val response : Response = FirebasePerfOkHttpClient.execute(HttpClientFactory().createClientBuilder().build().newCall(request))
        response.use {
            if (it.isSuccessful) {
                it.body?.let { responseBody ->
                    return parseSettings(responseBody.string())
                }
            }

            // Reached for an HTTP error status or an empty body; the response is still closed by
            // use.
            throw IOException("Invalid Settings response")
        }
    }
}
