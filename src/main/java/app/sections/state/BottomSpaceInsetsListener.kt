/*
 * Inset callback that resizes a spacer inside a bottom-space view to the bottom system-window
 * inset, and passes the insets on unconsumed.
 */
package app.sections.state

import androidx.core.view.WindowInsetsCompat
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import com.jalleria.R
import com.galvimex.coreui.views.BottomSpaceView

class BottomSpaceInsetsListener(private val bottomSpace: BottomSpaceView) : (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat {
    override fun invoke(v: View, insets: WindowInsetsCompat, initialPadding: Rect): WindowInsetsCompat {
        // A view with this id must exist inside the bottom space, or the non-null assertion
        // throws.
        val spacer = bottomSpace.findViewById<View>(R.id.spacer)!!
        // New params are set only when the height changes, for example from 0 to 48 px, so repeat
        // dispatches cause no relayout.
        if (spacer.layoutParams?.height != insets.systemWindowInsetBottom) {
            spacer.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, insets.systemWindowInsetBottom)
        }
        return insets
    }
}
