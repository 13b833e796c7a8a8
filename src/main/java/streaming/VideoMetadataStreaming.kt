package streaming

import com.renrovo.divacorelib.models.AssetState
import com.renrovo.divacorelib.models.VideoMetadataClean

/** True when every source of the video is an audio stream (its name or format says audio). */
fun VideoMetadataClean.isAudioOnly(): Boolean =
    sources.isNotEmpty() && sources.all { it.name.contains("audio", true) || it.format.contains("audio", true) }

/** True for an on-demand video that was a live (DVR) event: a VOD asset that keeps its program date-time. */
fun VideoMetadataClean.isFromDvrToVod(): Boolean = assetState == AssetState.vod && programDateTime.isNotEmpty()
