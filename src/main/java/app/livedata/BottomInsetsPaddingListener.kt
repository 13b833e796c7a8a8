/*
 * Adds the bottom system-window inset to a base bottom padding supplied by the caller, and can
 * hide the bottom inset from whatever receives the returned insets.
 */
package app.livedata

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import android.graphics.Rect
import android.os.Build
import android.view.View

class BottomInsetsPaddingListener(
    private val view: View,
    private val consumeInsets: Boolean
) : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {
    override fun invoke(v: View, insets: WindowInsetsCompat, padding: Rect): WindowInsetsCompat {
        // Starting from the base rather than the current padding keeps repeated insets passes from
        // stacking: a 8px base plus a 48px inset gives 56px every time.
        val newBottomPadding = padding.bottom + insets.systemWindowInsetBottom
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, newBottomPadding)
        if (consumeInsets) {
            val builder = WindowInsetsCompat.Builder()
            // The consumed copy keeps the left, top and right insets and sets only the bottom to
            // zero.
            builder.setSystemWindowInsets(Insets.of(Rect(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, 0)))
            return builder.build()
        }
        return insets
    }
}
