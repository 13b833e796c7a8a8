/*
 * Describes one video platform entry, where drmType may be null and the other fields are required.
 */
package com.renrovo.divaboadapter.settings.model

import androidx.annotation.Keep

@Keep
data class VideoPlatformAttributes(
    val drmType: String?,
    val sourceName: String,
    val type: String,
)
