/*
 * Prefixes the system http.agent with "appName/appVersion". While both fields are empty, the
 * prefix is just "/" (length 1), so the system agent alone is returned.
 */
package app.status

object AppUserAgent {

    var appName: String = ""
    var appVersion: String = ""

    val userAgent: String
        get() {

            val appUserAgent = "$appName/$appVersion"

            val userAgent = System.getProperty("http.agent")

            return if (appUserAgent.length > 1) "$appUserAgent $userAgent"
            else userAgent ?: ""
        }
}
