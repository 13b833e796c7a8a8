/*
 * Supplies seek-bar thumbnails for a video. buildPositions fills a sorted grid of evenly spaced
 * millisecond positions, and initialize loads VTT cues through the SeekProvider. getThumbnail then
 * maps a grid entry to the cue whose time range covers it and fetches that image on
 * coroutineScope. Call buildPositions and set vttHost and the cues through initialize before
 * asking for thumbnails; every result or failure goes to a ThumbnailCallback. thumbnailSpriteMap
 * is the same map instance given to the default ThumbnailFetcher, and deleteThumbnails removes
 * files named by its keys.
 */
package com.renrovo.divacorelib.seek.provider

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.renrovo.divacorelib.domain.thumbnail.hasImageAdaptationSet
import com.renrovo.divacorelib.seek.provider.parse.ThumbnailCue
import com.renrovo.divacorelib.seek.provider.parse.VttCue
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.media3.exoplayer.dash.manifest.DashManifest
import app.thumbnail.ThumbnailInfo
import app.utils.MixedHelpers

class DivaSeekDataProvider constructor(
    private val context: Context,
    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    private var thumbnailSpriteMap: MutableMap<String, String> = mutableMapOf(),
    private val thumbnailFetcher: SeekProvider = ThumbnailFetcher(
        context,
        thumbnailSpriteMap = thumbnailSpriteMap
    ),
    private val intervalSeconds: Int = DEFAULT_INTERVAL_SECONDS
) {
    /**
     * Stays NONE until initialize sets it, and getThumbnail refuses every request while it is
     * NONE.
     */
    private var thumbnailType = ThumbnailType.NONE

    /**
     * Only initialize appends to this list, on mainDispatcher, and it is never cleared, so a
     * second initialize adds its cues after the first ones.
     */
    private val thumbnailTracks = mutableListOf<VttCue>()
    /**
     * Must be set by the caller before initialize runs; if it is null or empty, initialize loads
     * no cues.
     */
    var vttHost: String? = null

    //the time offset is a long with the duration from start of the video up to the start of valid content
    var timeOffset = 0L
        private set

    //positions contains the position in milliseconds where a thumbnail is available
    var positions: LongArray = longArrayOf()
        private set

    //this will get the last position where there is a thumbnail available
    val lastPosition: Long?
        get() {
            return if (positions.isEmpty()) {
                null
            } else {
                positions.last()
            }
        }

    /**
     * Returns null instead of throwing when the index is outside the grid.
     */
    fun getPositionAt(index: Int): Long? {
        return positions.getOrNull(index)
    }

    /**
     * findPositionIndex adds timeOffset itself, and the reported position is shifted the same way:
     * with offset 5000 and a 10 s interval, position 15000 becomes target 20000, giving
     * ThumbnailInfo(2, bitmap, 20000).
     */
    fun createThumbnail(position: Long, bitmap: Bitmap) = findPositionIndex(position)
        ?.let { index -> ThumbnailInfo(index, bitmap, position + timeOffset) }

    /**
     * Every method is an empty default, so callers override only the events they need.
     */
    open class ThumbnailCallback {

        open fun onThumbnail(thumbnail: ThumbnailInfo) { }
        open fun onThumbnailError(th: Throwable) { }
        open fun onStreamError(th: Throwable) { }
        open fun onTracksLoaded(thumbnailSpriteMap: Map<String, String>) { }
        open fun onPosition(position: Int) { }
    }

    class PositionNotFoundException(val position: Long) :
        Exception("The requested position = $position , was not found")

    /**
     * Checks run in order and report only the first failure; index must lie inside positions,
     * because positions[index] is read directly.
     */
    fun getThumbnail(index: Int, callback: ThumbnailCallback) {
        when {
            thumbnailType == ThumbnailType.NONE -> callback.onThumbnailError(
                IllegalStateException("ThumbnailType can not be NONE, Ignoring...")
            )

            thumbnailTracks.isEmpty() -> callback.onThumbnailError(
                IllegalStateException("ThumbnailTracks can not be empty!!")
            )

            vttHost.isNullOrEmpty() -> callback.onThumbnailError(
                IllegalStateException("vttHost must be initialized")
            )

            else -> {
                // A cue matches when its start is at or before the position and its end is
                // strictly after it, so a position on a shared boundary goes to the later cue.
                val thumbnailCue = thumbnailTracks.firstOrNull { cue ->
                    (
                        cue.startTime.toMillis() <=
                        positions[index]
                        ) &&
                        (
                        positions[index] <
                            cue.endTime.toMillis()
                        )
                }?.lineEntry
                val location = thumbnailCue?.baseUrl
                if (thumbnailCue == null) {
                    callback.onThumbnailError(
                        PositionNotFoundException(positions[index])
                    )
                } else {
                    // Exceptions thrown by the fetch, or by the callback inside the coroutine,
                    // reach onThumbnailError through this handler.
                    coroutineScope.launch(
                        CoroutineExceptionHandler { _, ex ->
                            callback.onThumbnailError(ex)
                        }
                    ) {
                        // The dot must come after the first character: "a.jpg" passes (index 1),
                        // but ".jpg" (index 0) and "jpg" (-1) are rejected.
                        if (location?.isNotEmpty() == true &&
                            location.indexOf(".") > 0 &&
                            vttHost?.isNotBlank() == true
                        ) {
                            val thumbnail = thumbnailFetcher.fetchSeekResult(
                                vttHost!!,
                                location,
                                thumbnailCue,
                                positions[index],
                                index
                            )
                            callback.onThumbnail(thumbnail)
                        } else {
                            callback.onThumbnailError(
                                IllegalStateException(
                                    "Error processing filename = $location"
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    fun getThumbnailWithPosition(
        position: Long,
        callback: ThumbnailCallback
    ) {
        val posIndex = findPositionIndex(position)
        if (posIndex != null) {
            getThumbnail(posIndex, callback)
        } else {
            callback.onThumbnailError(PositionNotFoundException(position))
        }
        Log.d(TAG, "getThumbnailWithPosition index  = $posIndex")
    }

    /**
     * Only exact grid values match, because binarySearch returns a negative insertion point
     * otherwise; with a 10 s grid and zero offset, 15000 gives null while 20000 gives index 2.
     */
    fun findPositionIndex(position: Long): Int? {
        val target = position + timeOffset
        val index = positions.binarySearch(target)
        return index.takeIf { it >= 0 }
    }

    fun buildPositions(duration: Long, offset: Long) {
        this.timeOffset = offset
        // Integer division truncates. For example, duration 95000 and offset 5000 give 100000 /
        // 1000 / 10 = 10, plus 1, so 11 entries.
        positions = LongArray(((duration + offset) / 1000 / intervalSeconds).toInt() + 1)
        for (cnt in positions.indices) {
            // Produces 0, 10000, 20000, and so on. The ascending order is what lets
            // findPositionIndex use binarySearch.
            positions[cnt] = if (cnt == 0) 0 else positions[cnt - 1] + intervalSeconds * 1000
        }
    }

    fun initialize(
        thumbnailType: ThumbnailType = ThumbnailType.NONE,
        vttUrl: String?,
        manifest: DashManifest?,
        callback: ThumbnailCallback,
        mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    ) {
        this.thumbnailType = thumbnailType
        coroutineScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(TAG, "Error opening stream: $throwable")
                callback.onStreamError(throwable)
            }
        ) {
            // When either value is missing, onTracksLoaded fires with an empty map only if the
            // manifest has an image adaptation set; otherwise the caller gets no callback at all.
            if (vttUrl.isNullOrEmpty() || vttHost.isNullOrEmpty()) {
                // Manage error, we should always have a valid vtt url
                if (manifest?.hasImageAdaptationSet() == true) {
                    withContext(mainDispatcher) {
                        callback.onTracksLoaded(emptyMap())
                    }
                }
                return@launch
            }
            val vttThumbnailEntries = thumbnailFetcher.fetchSeekPoints(vttHost!!, vttUrl)
            MixedHelpers.logDebug("vttThumbnailEntries = ", vttThumbnailEntries.size, TAG)
            // Cues are appended and the callback runs on mainDispatcher, so the list is only
            // changed on that dispatcher.
            withContext(mainDispatcher) {
                thumbnailTracks.addAll(vttThumbnailEntries)
                callback.onTracksLoaded(thumbnailSpriteMap)
            }
        }
    }

    fun deleteThumbnails() {
        // Cancelling first stops pending fetches. After this, coroutines launched on this scope
        // are cancelled immediately, so the provider cannot load thumbnails again.
        coroutineScope.cancel()
        // Keys are file names inside the private thumbs directory; values appear only in the log
        // messages.
        for (key in thumbnailSpriteMap.keys) {
            try {
                val fileDelete = File(
                    this.context.getDir(THUMBS_DIR, Context.MODE_PRIVATE),
                    key
                )
                if (fileDelete.delete()) {
                    Log.i(TAG, "Thumb file ${thumbnailSpriteMap[key]} deleted successfully.")
                } else {
                    Log.i(TAG, "Thumb file ${thumbnailSpriteMap[key]} failed to delete.")
                }
            } catch (e: Exception) {
                Log.i(TAG, "Thumb file ${thumbnailSpriteMap[key]} failed to delete.")
            }
        }
    }

    companion object {
        const val TAG = "DivaSeekDataProvider"
        const val THUMBS_DIR = "thumbs"
        /**
         * Sets the spacing of the grid that buildPositions creates.
         */
        const val DEFAULT_INTERVAL_SECONDS = 10
    }

    enum class ThumbnailType(val value: String) {
        NONE("none"), STORYBOARD("storyboard"), TRACKING("tracking")
    }
}
