/*
 * Fetches the given URL and returns its answer as AdapterSettings.
 */
package app.remote.settings

import com.renrovo.divaboadapter.settings.model.AdapterSettings

interface ResponseParser {
    fun fetch(url: String): AdapterSettings
}
