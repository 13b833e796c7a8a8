/*
 * Parses three JSON assets with Gson and returns them together as one AppConfig. Each file is read
 * on its own, so a missing or malformed file is logged, replaced with an empty model, and does not
 * stop the other files from loading.
 */
package app.config3

import android.app.Application
import app.config4.LocalConfig
import app.config4.MenuModel
import app.config5.AppConfig
import app.logging3.CrashlyticsLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStreamReader

class ConfigLoader(
    val app: Application,
    val gson: Gson
) {

    fun load(): AppConfig {
        val localConfig = try {
            // use closes the reader and the asset stream even when parsing throws.
            InputStreamReader(app.assets.open("local_config.json")).use { reader ->
                gson.fromJson<LocalConfig>(reader, object : TypeToken<LocalConfig>() {}.type)
            }
        } catch (e: Exception) {
            CrashlyticsLog.logError("Config Assets", "error parse local_config.json", e, true)
            // Both this null and a null parse result, which Gson returns for an empty file, fall
            // through to the empty LocalConfig.
            null
        } ?: LocalConfig(null)

        val menu = try {
            InputStreamReader(app.assets.open("menu.json")).use { reader ->
                gson.fromJson<MenuModel>(reader, object : TypeToken<MenuModel>() {}.type)
            }
        } catch (e: Exception) {
            CrashlyticsLog.logError("Config Assets", "error parse menu.json", e, true)
            null
        } ?: MenuModel(null)

        // sponsors.json has the same MenuModel shape as menu.json.
        val sponsorsMenu = try {
            InputStreamReader(app.assets.open("sponsors.json")).use { reader ->
                gson.fromJson<MenuModel>(reader, object : TypeToken<MenuModel>() {}.type)
            }
        } catch (e: Exception) {
            CrashlyticsLog.logError("Config Assets", "error parse sponsors.json", e, true)
            null
        } ?: MenuModel(null)
        // The arguments are positional, in the order local config, main menu, sponsors menu.
        return AppConfig(
            localConfig,
            menu,
            sponsorsMenu
        )
    }
}
