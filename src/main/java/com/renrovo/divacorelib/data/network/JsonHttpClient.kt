/*
 * Sends a map of parameters as a JSON POST body through HttpUtils.post2 and returns the Call.
 */
package com.renrovo.divacorelib.data.network

import com.renrovo.divacorelib.utils.HttpUtils
import okhttp3.Call
import org.json.JSONObject

class JsonHttpClient: HttpRequester {
    override fun newRequest(url: String, postParams: Map<String, *>, callback: HttpUtils.ResponseCallback): Call {
        val json = JSONObject(postParams).toString()

        // org.json escapes each forward slash as \/, so this puts URLs in values back as written.
        return HttpUtils.post2(url, json.replace("""\/""","/"), callback)
    }
}
