package com.renrovo.divacorelib.utils

import android.graphics.Bitmap
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import java.io.InputStream

class BitmapRegionUtils {
    companion object RegionDecoder {
        fun decodeRegion(
            x: Int,
            y: Int,
            width: Int,
            height: Int,
            fileInputStream: InputStream
        ): Bitmap? {
            // width and height arrive as the right and bottom edges (ThumbnailFetcher.decodeSprite).
            val rect = Rect(x, y, width, height)
            // A null decoder returns early. The stream is still closed on that path, as on every
            // other path.
            return fileInputStream.use { stream ->
                val decoder = BitmapRegionDecoder.newInstance(stream, true) ?: return null
                // The stream is closed only after the region is decoded, since the decoder reads from
                // it.
                try {
                    decoder.decodeRegion(rect, null)
                } finally {
                    decoder.recycle()
                }
            }
        }
    }
}
