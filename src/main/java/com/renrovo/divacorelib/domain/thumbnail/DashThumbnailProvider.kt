/*
 * Turns a playback position into a thumbnail bitmap for a DASH stream whose image adaptation sets
 * carry tiled sprite images. getThumbnail shifts the position by timeOffset, findTiles resolves
 * the matching segment of every image representation, the lowest-bitrate tile is chosen, and
 * initThumbnailSource starts a background download keyed by the tile URI string. Until that
 * download finishes, the cache holds a 1x1 placeholder, so cropThumbnail returns null and the
 * caller has to ask again later. Neighbouring tiles are requested as well, so scrubbing nearby
 * usually finds them already cached.
 */
package com.renrovo.divacorelib.domain.thumbnail

import androidx.media3.common.C
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.dash.BaseUrlExclusionList
import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.google.common.collect.ImmutableMap
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.util.LruCache
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashThumbnailProvider(var manifest: DashManifest, val timeOffset: Long) : ThumbnailProvider {
    // placeholder bitmap used when the image is still being downloaded
    private val placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    companion object {
        private val TAG = DashThumbnailProvider::class.java.simpleName
    }

    // Cache of image
    private val bitmapCache: LruCache<String, Bitmap> =
        BitmapCache((Runtime.getRuntime().maxMemory() / 1024).toInt() / 4)

    override fun getThumbnail(position: Long): Bitmap? {
        // The alsoAdjacent flag is true only here, so prefetching of neighbouring tiles starts
        // from public calls only.
        return findThumbnail(position + timeOffset, true)
    }

    /**
     * Each entry is counted as its byte count in kilobytes, so maxEntries is really a size budget
     * in KB; the provider passes a quarter of the heap limit expressed in KB.
     */
    class BitmapCache(maxEntries: Int) : LruCache<String, Bitmap>(maxEntries) {
        // sizeOf in kilobytes
        override fun sizeOf(key: String?, bitmap: Bitmap): Int {
            return bitmap.byteCount / 1024
        }
    }

    // true only when the cache lookup itself fails
    private fun isMissingFromCache(uri: Uri): Boolean {
        return try {
            bitmapCache[uri.toString()]
            false
        } catch (e: Exception) {
            true
        }
    }

    // findThumbnail and if also the adiacent positions belongs to the image
    private fun findThumbnail(position: Long, alsoAdjacent: Boolean): Bitmap? {
        Log.d("getThumbnail", "position: $position")
        // findTiles gives null when no image adaptation set exists, and an empty list when such
        // sets yield no usable representation; in that case minByOrNull returns null.
        val tiles = findTiles(position) ?: return null
        // pick the tile with the lowest bitrate
        val chosenTile = tiles.minByOrNull { it.bitrate } ?: return null
        // This only schedules a download when the URI is absent and returns at once; the bitmap
        // arrives asynchronously.
        initThumbnailSource(chosenTile)
        if (isMissingFromCache(chosenTile.uri)) return null
        if (alsoAdjacent) {
            // Positions at the start of the next tile and of the previous one trigger their
            // downloads; false stops the recursion after one level, and the returned bitmaps are
            // ignored.
            findThumbnail(chosenTile.startTime + chosenTile.duration, false)
            findThumbnail(chosenTile.startTime - chosenTile.duration, false)
        }
        // On the first request for a tile the cache still holds the placeholder, so this yields
        // null.
        return cropThumbnail(position, chosenTile)
    }

    // collects the tiles of every image adaptation set, or null if there is none
    private fun findTiles(position: Long): List<ThumbnailTile>? {
        val thumbnails = mutableListOf<ThumbnailTile>()
        val positionUs = Util.msToUs(position)
        var found = false
        // A new exclusion list is made on each call, so no base URL stays excluded between calls.
        val baseUrlExclusionList = BaseUrlExclusionList()
        for (c in 0 until manifest.periodCount) {
            val period = manifest.getPeriod(c)
            val periodStartUs = Util.msToUs(period.startMs)
            val periodDurationUs = manifest.getPeriodDurationUs(c)
            for (adaptationSet in period.adaptationSets) {
                // only image adaptation sets (track type 4) carry thumbnails
                if (adaptationSet.type != 4) {
                    continue
                }
                for (representationIndex in adaptationSet.representations.indices) {
                    val representation = adaptationSet.representations[representationIndex]
                    val segmentIndex = representation.index ?: continue
                    val format = representation.format
                    val segIdString = format.id ?: continue
                    // -9223372036854775807L is the unset time value
                    val nowMs = Util.getNowUnixTimeMs(C.TIME_UNSET)
                    val baseUrl = baseUrlExclusionList.selectBaseUrl(representation.baseUrls)!!.url
                    val firstSegmentTimeUs =
                        segmentIndex.getTimeUs(segmentIndex.getFirstAvailableSegmentNum(periodDurationUs, Util.msToUs(nowMs)))
                    // The position is measured from the first available segment, so for a live
                    // window position 0 maps to the oldest segment still listed.
                    val segmentNum = segmentIndex.getSegmentNum(firstSegmentTimeUs + positionUs, periodDurationUs)
                    val time = segmentIndex.getTimeUs(segmentNum) + periodStartUs
                    val segmentDurationUs = segmentIndex.getDurationUs(segmentNum, periodDurationUs)
                    val segmentUrl = segmentIndex.getSegmentUrl(segmentNum)
                    val uri = DashUtil.buildDataSpec(representation, baseUrl, segmentUrl, 0, ImmutableMap.of()).uri
                    // For a dynamic manifest, the first segment's time is subtracted so startTime
                    // is on the same scale as position: first segment at 600 s, 10 s segments,
                    // position 35000 ms looks up 635 s, finds the segment at 630 s, and gets
                    // startTime 30000 and duration 10000, which contains 35000.
                    val realTime =
                        time - if (manifest.dynamic) firstSegmentTimeUs else 0L

                    thumbnails.add(
                        ThumbnailTile(
                            segIdString, uri, format.bitrate, format.tileCountHorizontal, format.tileCountVertical,
                            Util.usToMs(realTime), Util.usToMs(segmentDurationUs), format.width, format.height
                        )
                    )
                }
                // This is set for every image adaptation set, even one that added no tile.
                found = true
            }
        }

        return if (!found) {
            null
        } else {
            thumbnails
        }
    }

    private fun cropThumbnail(position: Long, tile: ThumbnailTile?): Bitmap? {
        var croppedImage: Bitmap? = null
        Log.d("getThumbnailInternal", "position: $position")
        if (tile == null) {
            return null
        }

        val source = try {
            bitmapCache[tile.uri.toString()] ?: return null
        } catch (ex: Exception) {
            return null
        }

        // Check if the source is not a placeholder (1x1) and if desired position really belongs to current tile
        if (source.width == 1 || position < tile.startTime || position > tile.startTime + tile.duration) {
            return croppedImage
        }

        // Get duration of a slice in ms
        val sliceCount = tile.columns * tile.rows
        // Example: duration 10000 ms with 5 columns and 2 rows gives 10 slices of 1000 ms; an
        // offset of 3500 ms gives slice 3, which is row 0, column 3.
        val sliceDurationMillis: Int = (tile.duration / sliceCount).toInt()
        // compute zero based slice index
        var sliceIndex: Int = ((position - tile.startTime) / sliceDurationMillis).toInt()
        // Clamp to the last slice
        if (sliceIndex > sliceCount - 1) {
            // A position exactly at startTime + duration passes the range check above and would
            // give index sliceCount, one past the last slice.
            sliceIndex = sliceCount - 1
        }
        // calculate x,y coordinates to crop image
        val row = sliceIndex / tile.columns
        val column = sliceIndex - tile.columns * row
        val w: Double = tile.width.toDouble() / tile.columns.toDouble()
        val h: Double = tile.height.toDouble() / tile.rows.toDouble()
        // calculate x, y coordinates in pixel
        val x = Math.round(column * w).toInt()
        val y = Math.round(row * h).toInt()
        // calculate last pixels of crop
        val xp = x + w
        val yp = y + h
        // check if is within requested dimensions

        if (xp <= source.width && yp <= source.height) {
            // The slice width and height are truncated here, while x and y were rounded.
            croppedImage = Bitmap.createBitmap(source, x, y, w.toInt(), h.toInt())
        } else {
            Log.d(
                TAG,
                "Image does not have expected (" + tile.width + "x" + tile.height + ") dimensions to crop." +
                        " Source " + tile.uri
            )
        }
        return croppedImage
    }

    /**
     * Synchronization makes the lookup and the placeholder insert atomic, so two concurrent calls
     * cannot both start a download for the same path.
     */
    @Synchronized
    private fun initThumbnailSource(tile: ThumbnailTile?) {
        // Start a coroutine that downloads and stores the image in cache
        val path: String = try {
            tile?.uri.toString()
        } catch (ex: Exception) {
            return
        }

        Log.d("initThumbnailSource", "path: $path")

        // Check if object is in cache or not
        if (bitmapCache[path] != null) {
            return
        }
        // place pixelbitmap
        bitmapCache.put(path, placeholderBitmap)

        // The download runs on the IO dispatcher, and the cache update is posted to the main
        // dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            val image = downloadBitmap(path)
            withContext(Dispatchers.Main) {
                if (image != null) {
                    bitmapCache.put(path, image)
                } else bitmapCache.remove(path)
            }
        }
    }

    // downloadBitmap and return null or actual
    private fun downloadBitmap(url: String): Bitmap? {
        var bitmap: Bitmap? = null
        var connection: HttpURLConnection? = null
        try {
            val url = URL(url)

            connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val responses = connection.responseCode

            // check the response status of the download
            if (responses != HttpURLConnection.HTTP_OK) {
                // A non-200 response returns null, so the coroutine removes the placeholder.
                return null
            }

            // BitmapFactory.decodeStream returns null for data it cannot decode, which is handled
            // like a failed download.
            bitmap = connection.inputStream.use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: Exception) {
            // On an exception, the placeholder is dropped here; the coroutine then removes the
            // same key again because the result is null.
            bitmapCache.remove(url)
            println(e)
        } finally {
            // The connection is disconnected on every path, including the early return for a
            // non-200 status.
            connection?.disconnect()
        }
        return bitmap
    }
}
