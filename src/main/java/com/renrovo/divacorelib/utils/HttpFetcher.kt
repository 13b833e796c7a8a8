/*
 * Performs a blocking GET, reads the whole body as text and maps it with Gson to the caller's
 * reified type, wrapping the outcome in an ApiResult. Any exception along the way is logged and
 * returned as an Error with its text rather than thrown.
 */
package com.renrovo.divacorelib.utils

import android.util.Log
import app.status.AppUserAgent
import java.net.HttpURLConnection
import java.net.URL

object HttpFetcher {

    inline fun <reified T> fetch(url: String): ApiResult {
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.setRequestProperty("User-Agent", AppUserAgent.userAgent)
            conn.requestMethod = "GET"
            val body = try {
                conn.connect()
                conn.inputStream.bufferedReader().use { it.readText() }
            } finally {
                conn.disconnect()
            }

            return ApiResult.Response(JsonUtils.fromJson(body, T::class.java))
        }
        catch (e: Exception) {
            val stack = e.stackTrace
            Log.e("ApiUtils", "Error: $e, stacktrace: ${stack.contentToString()}")
            return ApiResult.Error(e.toString())
        }
    }
}
