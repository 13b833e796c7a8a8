/*
 * Fetches video metadata for a video id and reports it to the player through a callback.
 * requestVideoMetadata writes the id into the shared TemplateTags under "v.id", resolves the
 * configured path template into a URL, and passes that URL to FeedPublisherMetadataLoader with a
 * retry budget. A loaded result is mapped using a source priority list chosen by Chromecast mode,
 * then optionally reshaped by a caller-supplied mapper. A missing result or a thrown exception
 * becomes a PlayerResult.Error.
 */
package com.renrovo.divaboadapter.videometadata

import android.util.Log
import app.defaults.defaultVideoMetadata
import app.error3.VideoError
import app.error3.VideoErrorType
import com.renrovo.divaboadapter.feedpublisher.FeedPublisherMetadataLoader
import com.renrovo.divaboadapter.settings.model.VideoPlatformAttributes
import com.renrovo.divacorelib.api.PlaybackCallbacks
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.models.PlaybackState
import com.renrovo.divacorelib.models.VideoMetadata
import com.renrovo.divacorelib.models.VideoMetadataClean
import player.result.PlayerResult
import player.VideoMetadataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable
import java.util.concurrent.CancellationException

/**
 * A null limit falls back to DEFAULT_LIMIT (4) at request time. errorListener is told only about a
 * null fetch result, not about thrown exceptions.
 */
class VideoMetadataProvider(
    private val videoDataPath: String,
    private val defaultSourcePriorityList: List<VideoPlatformAttributes>,
    private val chromecastSourcePriorityList: List<VideoPlatformAttributes>,
    private val stringResolver: TemplateTags,
    private val limit: Int? = DEFAULT_LIMIT,
    private val metadataMapper: ((suspected: VideoMetadata) -> VideoMetadata)?,
    private val errorListener: PlaybackCallbacks?
): VideoMetadataSource, Serializable {

    companion object {
        private const val TAG = "VideoMetadataProvider"
        const val DEFAULT_LIMIT = 4
    }

    override suspend fun requestVideoMetadata(
        videoId: String,
        prev: VideoMetadataClean?,
        state: PlaybackState?,
        callback: (PlayerResult) -> Unit
    ) {
        try {
            withContext(Dispatchers.IO) {
                // This replaces any id left by an earlier request. resolve below reads this tag,
                // so these steps must come before it.
                stringResolver.remove("v.id")
                stringResolver.putString("v.id", videoId)

                val videoUrl = stringResolver.resolve(videoDataPath)

                // The lambda's null argument is handled as a failed fetch in the else branch.
                FeedPublisherMetadataLoader().fetchMetadata(videoUrl, retriesLeft = limit ?: DEFAULT_LIMIT)
                { fpVideoMetadata ->
                    if (fpVideoMetadata != null) {
                        // A null state counts as non-Chromecast, so the default priority list is
                        // used.
                        val chromecastMode = state?.chromecastMode ?: false
                        val sourcePriorityList = if(chromecastMode) chromecastSourcePriorityList else defaultSourcePriorityList
                        var mapped = VideoMetadataMapper(sourcePriorityList).toVideoMetadata(fpVideoMetadata, chromecastMode, stringResolver)
                        // This runs only when a mapper was given, and its output replaces the
                        // mapped metadata.
                        metadataMapper?.invoke(mapped)?.let { mapped = it }
                        callback(PlayerResult.Response(videoMetadata = mapped))
                    } else {
                        // The listener gets placeholder metadata built from the id, and the
                        // callback below still receives an error, so the caller also learns of the
                        // failure.
                        errorListener?.onVideoError(
                            VideoError(VideoErrorType.video, "video metadata fetch error"),
                            defaultVideoMetadata(videoId)
                        )
                        callback( PlayerResult.Error(code = "error_code", message = "Video Metadata Error") )
                    }
                }
            }
        } catch (c: CancellationException) {
            // Cancellation is only logged, and no callback is made, so the caller receives no
            // result for a cancelled request.
            Log.d(TAG, "Fetching video metadata: job cancellation", c)
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching video metadata", e)
            // Any other exception that reaches here is passed to the callback as an error, with
            // the full stack trace in the description.
            callback(PlayerResult.Error(code = "error_code", message = "Video Metadata Error", description = e.stackTraceToString()))
        }
    }
}
