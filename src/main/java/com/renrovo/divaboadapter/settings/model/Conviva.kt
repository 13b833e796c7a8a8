/*
 * Holds CDN, customer-key and player settings; the mutable customTagGenerator defaults to null and
 * maps clean metadata to string tags.
 */
package com.renrovo.divaboadapter.settings.model

import com.renrovo.divacorelib.models.VideoMetadataClean

data class Conviva(
    val cdnName: String,
    val customerKey: String,
    val enabled: Boolean,
    val playerName: String,
    val touchstoneUrl: String?,
    var customTagGenerator: ((metadata: VideoMetadataClean) -> Map<String,String>)? = null,
)
