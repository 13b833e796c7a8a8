// Stand-in for Firebase Performance's FirebasePerfOkHttpClient (firebase-perf is not served by
// Maven Central): runs the call through OkHttp itself, without collecting traces.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()

    @JvmStatic
    fun enqueue(call: Call, callback: Callback) = call.enqueue(callback)
}
