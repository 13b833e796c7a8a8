/*
 * Adds the top system-window inset to a base top padding supplied by the caller, and can hide the
 * top inset from whatever receives the returned insets.
 */
package app.livedata

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import android.graphics.Rect
import android.os.Build
import android.view.View

class TopInsetsPaddingListener(
    private val view: View,
    private val consumeInsets: Boolean
) : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {
    override fun invoke(v: View, insets: WindowInsetsCompat, padding: Rect): WindowInsetsCompat {
        // Adding to the base instead of the current padding means repeated passes do not stack: a
        // 16px base plus a 24px status bar gives 40px each time.
        val newTopPadding = padding.top + insets.systemWindowInsetTop
        view.setPadding(view.paddingLeft, newTopPadding, view.paddingRight, view.paddingBottom)
        if (consumeInsets) {
            val builder = WindowInsetsCompat.Builder()
            // The consumed copy keeps the left, right and bottom insets and sets only the top to
            // zero.
            builder.setSystemWindowInsets(Insets.of(Rect(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)))
            return builder.build()
        }
        return insets
    }
}
