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
            val rect = Rect(x, y, width, height)
            // A null decoder returns early. The stream is then left open, because only the success
            // path reaches the close below.
            val decoder = BitmapRegionDecoder.newInstance(fileInputStream, true) ?: return null
            val bitmap = decoder.decodeRegion(rect, null)
            // The stream is closed only after the region is decoded, since the decoder reads from
            // it.
            fileInputStream.close()
            return bitmap
        }
    }
}
