/*
 * Carries one overlay analytics record: an id, template, mode, optional menu item type and time
 * count, each mutable with an empty, null or clock-based default.
 */
package app.config6

import com.renrovo.divamobilelib.services.MenuItemType

data class AnalyticOverlayDataModel(
    var overlay_id: String = "",
    var overlay_template: String = "",
    var overlay_mode: String = "",
    var overlay_type: MenuItemType? = null,
    var time_spent: Int = System.currentTimeMillis().toInt(),
) {
    // The fields under the names the overlay analytics set and read them by.
    var overlayId: String get() = overlay_id; set(value) { overlay_id = value }
    var overlayTemplate: String get() = overlay_template; set(value) { overlay_template = value }
    var overlayMode: String get() = overlay_mode; set(value) { overlay_mode = value }
    var overlayType: MenuItemType? get() = overlay_type; set(value) { overlay_type = value }
    var timeSpent: Int get() = time_spent; set(value) { time_spent = value }
    /**
     * These are read-only forms of the same backing fields. None exists for the type, which is
     * read through overlayType or overlay_type.
     */
    val overlayIdValue: String get() = overlay_id
    val overlayTemplateValue: String get() = overlay_template
    val overlayModeValue: String get() = overlay_mode
    val timeSpentValue: Int get() = time_spent
}
