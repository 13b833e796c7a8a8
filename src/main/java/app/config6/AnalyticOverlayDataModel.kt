package app.config6

import com.renrovo.divamobilelib.services.MenuItemType

/**
 * Every field has a default, so an instance can be built empty.
 */
data class AnalyticOverlayDataModel(
    var overlay_id: String = "",
    var overlay_template: String = "",
    var overlay_mode: String = "",
    var overlay_type: MenuItemType? = null,
    var time_spent: Int = System.currentTimeMillis().toInt(),
)
