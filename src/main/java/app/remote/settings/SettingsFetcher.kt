package app.remote.settings

import com.renrovo.divaboadapter.settings.model.AdapterSettings
import com.renrovo.divacorelib.data.network.a_2
import com.renrovo.divacorelib.data.network.b_2
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import okhttp3.Request as D_2
import okhttp3.Response as F_2
import app.status.AppUserAgent

class SettingsFetcher : ResponseParser {
    private fun parseSettings(responseData: String) : AdapterSettings {
        return a_2.a.b(responseData, AdapterSettings::class.java)
    }

    /**
     * The request runs synchronously on the calling thread. A non-success status or a missing body
     * both end in an IOException, so callers never receive a null settings object.
     */
    override fun fetch(url : String) : AdapterSettings {
        val request = D_2.Builder()
                .url(url)
                .header("User-Agent", AppUserAgent.getUserAgent())
                .build()
        val response : F_2 = FirebasePerfOkHttpClient.execute(b_2().b().f().b(request))
        response.run {
            if (isSuccessful) {
                body?.let { responseBody ->
                    return parseSettings(responseBody.string())
                }
            }

            throw IOException("Invalid Settings response")
        }
    }
}
