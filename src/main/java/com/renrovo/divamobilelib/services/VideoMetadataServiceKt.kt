/*
 * Picks the first source in a video's metadata, falling back to getInvalidVideoSource() when the
 * sources list is empty.
 */
package com.renrovo.divamobilelib.services

import app.defaults.getInvalidVideoSource
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceClean

internal val videoMetadataSourceSelectorDefault: (VideoMetadataClean) -> VideoSourceClean = { videoMetadata -> videoMetadata.sources.firstOrNull() ?: getInvalidVideoSource() }
