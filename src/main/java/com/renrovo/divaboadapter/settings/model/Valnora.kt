/*
 * Holds account, CDN and player settings with an enabled flag, plus two optional reassignable
 * functions that derive tags and content dimensions from metadata.
 */
package com.renrovo.divaboadapter.settings.model

import com.renrovo.divacorelib.models.VideoMetadataClean

data class Valnora(
    val accountCode: String,
    val cdnName: String,
    val enabled: Boolean,
    val playerName: String,
    var customTagGenerator: ((meta: VideoMetadataClean) -> Map<String, String>)? = null,
    var customContentDimensionGenerator: ((meta: VideoMetadataClean) -> ArrayList<String>)? = null
)
