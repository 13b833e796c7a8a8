package com.renrovo.divacorelib.data.network

import com.renrovo.divacorelib.utils.HttpUtils
import okhttp3.e_2
import org.json.JSONObject

class JsonHttpClient: HttpRequester {
    override fun newRequest(url: String, postParams: Map<String, Any>, callback: HttpUtils.ResponseCallback): e_2 {
        val json = JSONObject(postParams).toString()

        // JSONObject output escapes '/' as '\/', so plain slashes are restored before posting.
        return HttpUtils.post(url, json.replace("""\/""","/"), callback)
    }
}
