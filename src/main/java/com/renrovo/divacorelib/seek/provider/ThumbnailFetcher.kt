/*
 * Supplies seek-bar thumbnails from WebVTT sprite tracks. fetchSeekPoints parses the cue list and,
 * for each sprite name missing from thumbnailSpriteMap, downloads the sprite through Glide, saves
 * it as a JPEG in the private thumbs directory and records its path in the map. fetchSeekResult
 * cuts one cue's rectangle from a sprite, reading the saved file when present and otherwise
 * streaming baseUrl plus the file name. Both do their blocking work on ioDispatcher.
 */
package com.renrovo.divacorelib.seek.provider

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.renrovo.divacorelib.seek.provider.parse.ThumbnailCue
import com.renrovo.divacorelib.seek.provider.parse.VttCue
import com.renrovo.divacorelib.seek.provider.parse.WebVttParser
import com.renrovo.divacorelib.utils.BitmapRegionUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.thumbnail.ThumbnailInfo

class ThumbnailFetcher(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val thumbnailSpriteMap: MutableMap<String, String>
) : SeekProvider {

    /**
     * index and positionInMs pass straight into the returned ThumbnailInfo.
     */
    override suspend fun fetchSeekResult(baseUrl: String, fileName: String, cue: ThumbnailCue, positionInMs: Long, index: Int): ThumbnailInfo {
        return withContext(ioDispatcher) {
            // Prefer a sprite already cached in the private thumbs directory
            val file = thumbFile(fileName)
            if (file.exists()) {
                FileInputStream(file).use {
                    decodeSprite(cue, it, positionInMs, index)
                }
            } else {
                // Without a saved copy the sprite is streamed on every call; nothing is cached
                // here.
                FirebasePerfUrlConnection.openStream(URL(baseUrl + fileName)).use {
                    decodeSprite(cue, it, positionInMs, index)
                }
            }
        }
    }

    override suspend fun fetchSeekPoints(baseUrl: String, url: String): List<VttCue> {
        val parser = WebVttParser()
        val seekUrl = URL(url)
        return withContext(ioDispatcher) {
            FirebasePerfUrlConnection.openStream(seekUrl).use { stream ->
                parser.parse(stream).also {
                    for (cue in it) {
                        // Cues usually share a sprite; since writeThumbnail adds each saved name
                        // to the map, every distinct sprite is downloaded once.
                        if (!thumbnailSpriteMap.containsKey(cue.lineEntry.baseUrl)) {
                            val mp = Glide
                                .with(context)
                                .asBitmap()
                                .load(baseUrl + cue.lineEntry.baseUrl)
                            val target = mp.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            try {
                                // get() blocks until Glide finishes, hence the ioDispatcher
                                // context; a failed load throws and aborts the whole call.
                                val bm: Bitmap = target.get()
                                writeThumbnail(cue.lineEntry.baseUrl, bm)
                            } finally {
                                Glide.with(context).clear(target)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun decodeSprite(cue: ThumbnailCue, stream: java.io.InputStream, positionInMs: Long, index: Int): ThumbnailInfo {
        // The cue becomes left, top, right and bottom edges: x=160, y=90, width=160, height=90
        // gives 160, 90, 320, 180; a null result throws IllegalStateException.
        val thumbnail = BitmapRegionUtils.decodeRegion(cue.x, cue.y, cue.x + cue.width, cue.y + cue.height, stream) ?: error("Error when processing bitmap")
        return ThumbnailInfo(index, thumbnail, positionInMs)
    }

    private fun thumbFile(fileName: String): File {
        val dir = context.getDir("thumbs", Context.MODE_PRIVATE)
        val file = File(dir, fileName)
        // Names that resolve outside the thumbs directory, such as ../a.jpg, throw
        // IllegalArgumentException.
        require(file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            "Invalid thumbnail file name: $fileName"
        }
        return file
    }

    private fun writeThumbnail(fileName: String, bitmap: Bitmap) {
        val file = thumbFile(fileName)
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
            out.flush()
        }
        // Set only after the write completes, so if writing throws the sprite is fetched again on
        // a later call.
        thumbnailSpriteMap[fileName] = file.absolutePath
        Log.i("DivaSeekDataProvider", "Thumb file ${thumbnailSpriteMap[fileName]} saved.")
    }
}
