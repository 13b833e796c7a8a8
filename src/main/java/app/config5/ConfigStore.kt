/*
 * Reads the app configuration saved as JSON in SharedPreferences and keeps the first parsed result
 * in memory. While nothing is saved, Gson returns null, so the lookup repeats on each call.
 */
package app.config5

import android.content.SharedPreferences
import com.google.gson.Gson

class ConfigStore(
    val preferences: SharedPreferences,
    val gson: Gson
) {

    var cachedConfig: AppConfig? = null
    var cachedVersion: Int? = null

    fun getConfig(): AppConfig? {
        return cachedConfig ?: preferences.getString("saved_config_model", null)
            .let { gson.fromJson(it, AppConfig::class.java) }
            .also { cachedConfig = it }
    }
}
