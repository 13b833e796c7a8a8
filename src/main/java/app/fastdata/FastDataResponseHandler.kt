/*
 * Parses the JSON reply to a FastData request, fills the manager's Settings, saves them and then
 * signals readiness. An empty reply is only logged and leaves failed untouched; any other parse or
 * validation error sets failed to true. Fields sit under "q": "h" host, "c" code, "pt" ping time,
 * with optional "i" holding "bt" and "exp".
 */
package app.fastdata

import app.valnora.Logger
import app.network.HttpRequest
import java.net.HttpURLConnection

class FastDataResponseHandler(private val manager: FastDataManager) : HttpRequest.ResponseListener {

    override fun onResponse(
        connection: HttpURLConnection?,
        responseJson: String?,
        headers: Map<String, List<String>>?
    ) {
        if (responseJson.isNullOrEmpty()) {
            Logger.LogWriter.error("FastData empty response")
            return
        }

        var connectionHost = ""
        var responseCode = ""
        var responsePingTime = ""
        var responseTimeout = ""
        var responseExpiry = ""

        try {
            var responseObject = FastDataManager.parseJson(responseJson).asJsonObject
            if (responseObject.has("q")) {
                responseObject = responseObject.get("q").asJsonObject
            } else {
                // A reply without "q" is handled like malformed JSON and lands in the catch block.
                throw Exception("Invalid response format")
            }

            connectionHost = if (responseObject.has("h")) responseObject.get("h").asString else ""
            responseCode = if (responseObject.has("c")) responseObject.get("c").asString else ""
            responsePingTime = if (responseObject.has("pt")) responseObject.get("pt").asString else ""

            if (responseObject.has("i")) {
                val infoObject = responseObject.get("i").asJsonObject
                responseTimeout = if (infoObject.has("bt")) infoObject.get("bt").asString else ""
                responseExpiry = if (infoObject.has("exp")) infoObject.get("exp").asString else ""
            }

            // Host, code and ping time are all required; missing timeout and expiry fall back to
            // 30 and 300.
            if (connectionHost.isNotEmpty() && responseCode.isNotEmpty() && responsePingTime.isNotEmpty()) {
                // The Settings object is stored on the manager before its fields are set, so an
                // error in a later toInt leaves a partly updated instance there.
                val settings = manager.settings ?: FastDataManager.Settings().also { manager.settings = it }
                settings.code = responseCode

                val playbackConfig = manager.config.playbackConfig
                val isSecure = playbackConfig == null || playbackConfig.isSecure
                
                val protocol = if (isSecure) "https://" else "http://"
                settings.host = protocol + connectionHost
                
                // toInt throws NumberFormatException on non-numeric text, and the catch block
                // turns that into failed = true.
                settings.pingTime = responsePingTime.toInt()
                settings.timeout = if (responseTimeout.isNotEmpty()) responseTimeout.toInt() else 30
                settings.expiry = if (responseExpiry.isNotEmpty()) responseExpiry.toInt() else 300
                
                // Settings are saved before notifyReady, so listeners see values that are already
                // stored.
                manager.saveSettings()
                
                Logger.LogWriter.info("FastData '$responseCode' is ready.")
                
                manager.notifyReady()
            } else {
                throw Exception("Invalid host, code or ping time")
            }
        } catch (e: Exception) {
            manager.failed = true
            
            Logger.LogWriter.error("FastData response is wrong.")
            Logger.logException(e)
        }
    }
}
