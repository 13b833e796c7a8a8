/*
 * Bundles the adapter's parsed settings. Configuration, settings, translations and video data are
 * required, while the entitlement, analytics and ssai parts may be null.
 */
package com.renrovo.divaboadapter.settings.model

import com.renrovo.divacorelib.models.Setting

data class AdapterSettings(
    val configuration: Configuration,
    val entitlementCheck: EntitlementCheck?,
    val entitlementCheckEncoded: String?,
    val entitlementCheckSignature: String?,
    val mediaAnalytics: MediaAnalytics?,
    val ssai: Ssai?,
    val settings: Setting,
    val translations: Translations,
    val videoData: VideoData
)
