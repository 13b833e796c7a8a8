/*
 * Gson-mapped root of the saved configuration, holding the local settings, the main menu and an
 * optional sponsors menu.
 */
package app.config5

import app.config4.LocalConfig
import app.config4.MenuModel
import com.google.gson.annotations.SerializedName

class AppConfig(
    @SerializedName("configModel")
    val configModel: LocalConfig,
    @SerializedName("menuModel")
    val menuModel: MenuModel,
    @SerializedName("sponsorsMenuModel")
    val sponsorsMenuModel: MenuModel?
)
