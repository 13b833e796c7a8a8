/*
 * Pairs a thumbnail bitmap with its index and millisecond position.
 */
package app.thumbnail

import android.graphics.Bitmap

data class ThumbnailInfo(val index: Int, val bitmap: Bitmap, val positionInMs: Long)
