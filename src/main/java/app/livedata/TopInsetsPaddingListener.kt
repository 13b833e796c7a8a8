package app.livedata

import Q.Y_2
import android.graphics.Rect
import android.os.Build
import android.view.View

class TopInsetsPaddingListener(
    private val view: View,
    private val consumeInsets: Boolean
) : (View, Y_2, Rect) -> Y_2 {
    override fun invoke(v: View, insets: Y_2, padding: Rect): Y_2 {
        // Padding is the captured base plus the inset, so repeated dispatches never accumulate:
        // base 24 plus 48 gives 72 each time.
        val newTopPadding = padding.top + insets.d()
        view.setPadding(view.paddingLeft, newTopPadding, view.paddingRight, view.paddingBottom)
        if (consumeInsets) {
            val builder: Y_2.e_2 = when {
                Build.VERSION.SDK_INT >= 30 -> Y_2.d_2()
                Build.VERSION.SDK_INT >= 29 -> Y_2.c_2()
                else -> Y_2.b_2()
            }
            // The rebuilt insets keep three values but put zero in the Rect's top slot.
            builder.d(J.c_2.b(Rect(insets.b(), 0, insets.c(), insets.a())))
            return builder.b()
        }
        return insets
    }
}
