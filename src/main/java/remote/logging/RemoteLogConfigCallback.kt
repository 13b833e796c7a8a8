/*
 * Applies a remote logging switch from an HTTP response body, enabling logs only when the JSON
 * holds enabledLogs set to true. Any other outcome ends in disableLogs: a missing key, false, a
 * value that is not a boolean, or malformed JSON. A null or empty body leaves the monitor
 * unchanged.
 */
package remote.logging

import app.network.HttpRequest
import app.valnora.Logger
import monitoring.RemoteMonitor
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection

class RemoteLogConfigCallback(
    private val log: RemoteMonitor,
) : HttpRequest.ResponseListener {

    override fun onResponse(connection: HttpURLConnection, body: String?, headers: MutableMap<String, MutableList<String>>?) {
        if (body.isNullOrEmpty())
            {
                return
            }
        var response: Boolean
        try {
            val jsonObject = JSONObject(body)
            if (jsonObject.has("enabledLogs")) {
                 response = jsonObject.getBoolean("enabledLogs")
                 if (response) {
                     log.enabledLogs = response

                     if (log.enabledLogs) {
                         log.enableLogs()
                     } else {
                         log.disableLogs()
                     }
                     // Returning here keeps the disableLogs call after the try block from undoing
                     // the enable.
                     return
                 }
            }
        } catch (e: JSONException) {
            Logger.write("Internal Error remote monitoring.... JSONException")
        } catch (e: StringIndexOutOfBoundsException) {
            Logger.write("Internal Error remote monitoring... StringIndexOutOfBoundsException")
        }
        log.disableLogs()
    }

}
