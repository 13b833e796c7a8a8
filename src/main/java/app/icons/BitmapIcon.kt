/*
 * Wraps an Android Bitmap as a LineupIcon whose equality, hash and string form all come from the
 * wrapped bitmap.
 */
package app.icons

import android.graphics.Bitmap

class BitmapIcon(
    val bitmap: Bitmap
) : LineupIcon() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapIcon) return false
        // Two icons are equal exactly when their bitmaps compare equal.
        if (bitmap != other.bitmap) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bitmap.hashCode()
        return result
    }

    override fun toString(): String {
        return "BitmapIcon(bitmap=$bitmap)"
    }
}
