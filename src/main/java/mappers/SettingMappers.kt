/*
 * Turns a raw Setting into a SettingClean. It starts from the defaults for the general section's
 * culture and overlays each section that is present, converted to its clean form. A section that
 * is absent keeps the default value.
 */
package mappers

import app.defaults.*
import com.renrovo.divacorelib.models.Setting
import com.renrovo.divacorelib.models.SettingClean

/**
 * Each section goes through the same pattern. For example, with colours null and general present,
 * colours comes from default.colours and general from general.toGeneralClean().
 */
fun Setting.toSettingClean(): SettingClean {
    // The defaults are picked by culture, so sections that are filled in from them match the same
    // culture.
    val default = defaultSetting(general.culture)
    // copy keeps every field of the default that is not overridden below.
    return default.copy(
        general = general?.toGeneralClean() ?: default.general,
        colours = colours?.toColoursClean() ?: default.colours,
        alerts = alerts?.toAlertsClean() ?: default.alerts,
        customPlayByPlay = customPlayByPlay?.map { it.toCustomPlayByPlayClean() } ?: default.customPlayByPlay,
        ecommerce = ecommerce?.toEcommerceClean() ?: default.ecommerce,
        highlights = highlights?.toHighlightsClean() ?: default.highlights,
        melmeTix = melmeTix?.toMelmeTixClean() ?: default.melmeTix,
        mediaTracking = mediaTracking?.toMediaTrackingClean() ?: default.mediaTracking,
        multicam = multicam?.toMulticamSettingClean() ?: default.multicam,
        pushEngine = pushEngine?.toPushEngineClean() ?: default.pushEngine,
        syncDataPanels = syncDataPanels?.toSyncDataPanelsClean() ?: default.syncDataPanels,
        videoCast = videoCast?.toVideoCastClean() ?: default.videoCast,
        androidPlayerConfiguration = androidPlayerConfiguration?.toAndroidPlayerConfigurationClean() ?: default.androidPlayerConfiguration,
        customTemplate = customTemplate ?: default.customTemplate
    )
}
