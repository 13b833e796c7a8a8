/*
 * Builds a URL from the base, endpoint and query params, sends it with HttpURLConnection and
 * reports the outcome to listeners on the handler from BundleSerializer. resetRetries() sets the
 * attempt budget and posts execute(). Each execute() uses up one attempt. On a 2xx or 3xx code it
 * reads the body and calls notifySuccess(); otherwise it calls notifyError(). While attempts
 * remain, notifyError() sleeps and calls execute() again. The connection, body and headers are
 * stored in fields that listeners read later.
 */
package app.network

import app.valnora.BundleSerializer
import app.valnora.Logger
import app.valnora.Logger.LogLevel
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

class HttpRequest(var baseUrl: String?, val endpoint: String?) {
    interface ResponseListener {
        fun onResponse(connection: HttpURLConnection?, response: String?, headers: Map<String?, List<String>?>?)
    }

    interface ErrorListener {
        fun onAttempt(connection: HttpURLConnection?)
        fun onExhausted()
    }

    /**
     * Only "POST" causes requestBody to be written to the connection.
     */
    var method: String = "GET"
    var requestBody: String? = null
    var params: HashMap<String?, Any?>? = null
    var extraParams: Map<String, Any>? = null
    /**
     * resetRetries() sets retriesLeft to maxRetries + 1, which allows one first attempt plus 3
     * retries.
     */
    val maxRetries = 3
    /**
     * Decremented at the start of each execute(). It starts at 0, so calling execute() without
     * resetRetries() makes one attempt and no retry.
     */
    var retriesLeft = 0
    val retryDelayMs = 5000
    // Endpoints whose request body is never written to the log
    val bodyLogExcludedPaths = arrayListOf("/infinity/video/pluginLogs", "/infinity/session/pluginLogs")
    val responseListeners = ArrayList<ResponseListener>(1)
    val errorListeners = ArrayList<ErrorListener>(1)
    var connection: HttpURLConnection? = null
    var responseBody: String? = null
    var responseHeaders: Map<String?, List<String>?>? = null
    fun addErrorListener(listener: ErrorListener) {
        errorListeners.add(listener)
    }

    fun addResponseListener(listener: ResponseListener) {
        responseListeners.add(listener)
    }

    fun notifyError() {
        val attemptConnection = connection
        // Both values are captured now because the posted block runs later, after a retry may have
        // changed them.
        val exhausted = retriesLeft <= 0
        (BundleSerializer.handler.value as Handler).post {
            for (errorListener in errorListeners) {
                errorListener.onAttempt(attemptConnection)
                if (exhausted) {
                    errorListener.onExhausted()
                }
            }
        }
        if (retriesLeft > 0) {
            // Worked example: after the first failure retriesLeft is 3, so the message reads "1"
            // of 3. After the fourth failure it is 0, so listeners get onExhausted() and no retry
            // is made.
            Logger.warn(
                "Request \"" + endpoint + "\" failed. Retry \"" + (maxRetries + 1 - retriesLeft) +
                        "\" of " + maxRetries + " in " + retryDelayMs + "ms."
            )
            try {
                // This blocks the calling thread, which is the handler thread when execute() was
                // posted by resetRetries(). The retry then runs nested inside the failing
                // execute().
                Thread.sleep(retryDelayMs.toLong())
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            execute()
        }
    }

    fun buildUrl(): String {
        val buffer = StringBuilder()
        if (baseUrl != null) {
            buffer.append(baseUrl)
        }
        if (endpoint != null) {
            buffer.append(endpoint)
        }
        var paramString = ""
        if (params != null && params!!.isNotEmpty()) {
            // Query parameters go into a builder seeded from "?", so the appended text starts with
            // the query part and appendQueryParameter encodes each key and value.
            val builder = Uri.parse("?").buildUpon()
            for ((key, value) in params!!) {
                var stringVal: String? = null
                // Maps and Bundles are flattened through BundleSerializer; other non-null values
                // use toString().
                if (value is Map<*, *>) {
                    stringVal = BundleSerializer.mapToString(value)
                } else if (value is Bundle) {
                    stringVal = BundleSerializer.bundleToString(value)
                } else if (value != null) {
                    stringVal = value.toString()
                }
                // Null or empty values and the "events" key are left out of the URL.
                if (stringVal != null && stringVal.isNotEmpty() && key != "events") {
                    builder.appendQueryParameter(key, stringVal)
                }
            }
            paramString = builder.toString()
        }
        buffer.append(paramString)
        return buffer.toString()
    }

    fun resetRetries() {
        retriesLeft = maxRetries + 1
        (BundleSerializer.handler.value as Handler).post { execute() }
    }

    fun execute() {
        retriesLeft--
        try {
            val url = URL(buildUrl())
            if (Logger.logLevel.isAtLeast(LogLevel.VERBOSE)) {
                Logger.log(LogLevel.VERBOSE, "XHR Req: " + url.toExternalForm())
                if (requestBody != null && requestBody != "" && method == "POST") {
                    // The endpoint must match an entry exactly for its body to be left out of the
                    // log.
                    if (!bodyLogExcludedPaths.contains(endpoint)) {
                        Logger.debug("Req body: $requestBody")
                    }
                }
            }
            // Wrapped by Firebase Performance for tracing; the cast needs an http or https URL.
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection!!.requestMethod = method
            // Read timeout is 2 s and connect timeout is 15 s. When either expires, a
            // SocketTimeoutException is raised and counted as a failed attempt.
            connection!!.readTimeout = 2000
            connection!!.connectTimeout = 15000
            if (requestBody != null && requestBody != "" && method == "POST") {
                val os = connection!!.outputStream
                os.write(requestBody!!.toByteArray())
                os.close()
            }
            val responseCode = connection!!.responseCode
            Logger.debug("Response code for: $endpoint $responseCode")
            // Codes 200 to 399 count as success. Any other code, for example 404, uses up an
            // attempt through notifyError().
            if (responseCode >= 200 && responseCode < 400) {
                responseHeaders = connection!!.headerFields
                val buf = BufferedReader(InputStreamReader(connection!!.inputStream))
                val buffer = StringBuilder()
                var line: String?
                var capacity = 0
                var isFirst = true
                // Stop reading once the response body has reached 1 MiB
                while (buf.readLine().also { line = it } != null) {
                    // The limit is checked before each line is added, so the body can pass 1048576
                    // characters by up to one line. It counts characters, not bytes.
                    if (capacity >= 1048576) {
                        break
                    }
                    // Lines are joined with '\n', so original line terminators and any trailing
                    // newline are not kept.
                    if (!isFirst) buffer.append('\n')
                    buffer.append(line)
                    capacity = buffer.length
                    isFirst = false
                }
                buf.close()
                responseBody = buffer.toString()
                notifySuccess()
            } else {
                notifyError()
            }
        } catch (e: UnknownHostException) {
            notifyError()
            Logger.error(e.message!!)
        } catch (e: SocketTimeoutException) {
            notifyError()
            Logger.error(e.message!!)
        } catch (e: Exception) {
            notifyError()
            Logger.logException(e)
        } finally {
            if (connection != null) {
                connection!!.disconnect()
            }
        }
    }

    /**
     * Creates the map on first use; a repeated key replaces the earlier value.
     */
    fun putParam(v: Any?, key: String?) {
        if (params == null) {
            params = HashMap()
        }

        params!![key] = v
    }

    fun notifySuccess() {
        (BundleSerializer.handler.value as Handler).post {
            for (responseListener in responseListeners) {
                responseListener.onResponse(connection, responseBody, responseHeaders)
            }
        }
    }

}
