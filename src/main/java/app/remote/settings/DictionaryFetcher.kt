package app.remote.settings

import com.renrovo.divacorelib.data.network.a_2
import com.renrovo.divacorelib.data.network.b_2
import com.renrovo.divacorelib.models.Dictionary
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import okhttp3.Request as D_2
import okhttp3.Response as F_2
import app.status.AppUserAgent

class DictionaryFetcher : ResponseConverter {
    private fun parseDictionary(responseData: String) : Dictionary {
        System.out.print(responseData)
        return a_2.a.b(responseData, Dictionary::class.java)
    }

    /**
     * The request runs synchronously on the calling thread. A failed status or an absent body
     * throws IOException, so no empty dictionary is ever returned in place of an error.
     */
    override fun fetch(url : String) : Dictionary {
        val request = D_2.Builder()
                .url(url)
                .header("User-Agent", AppUserAgent.getUserAgent())
                .build()
        val response : F_2 = FirebasePerfOkHttpClient.execute(b_2().b().f().b(request))
        response.run {
            if (isSuccessful) {
                body?.let { responseBody ->
                    return parseDictionary(responseBody.string())
                }
            }

            throw IOException("Invalid Dictionary response")
        }
    }
}
