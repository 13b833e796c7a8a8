/*
 * Two suspending fetches: the cues at a URL for an id, and the thumbnail result for a position.
 */
package com.renrovo.divacorelib.seek.provider

import app.thumbnail.ThumbnailInfo
import com.renrovo.divacorelib.seek.provider.parse.ThumbnailCue
import com.renrovo.divacorelib.seek.provider.parse.VttCue

interface SeekProvider {

    suspend fun fetchSeekPoints(url: String, id: String): List<VttCue>

    suspend fun fetchSeekResult(url: String, id: String, thumbnailCue: ThumbnailCue, position: Long, index: Int): ThumbnailInfo
}
