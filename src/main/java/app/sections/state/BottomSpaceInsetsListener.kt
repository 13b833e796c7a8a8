package app.sections.state

import androidx.core.view.WindowInsetsCompat as Y_2
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import com.jalleria.R
import com.galvimex.coreui.views.BottomSpaceView

class BottomSpaceInsetsListener(private val bottomSpace: BottomSpaceView) : (View, Y_2, Rect) -> Y_2 {
    override fun invoke(v: View, insets: Y_2, initialPadding: Rect): Y_2 {
        val spacer = bottomSpace.findViewById<View>(R.id.spacer)!!
        // Replacing layout params forces another layout pass, so the spacer's height is set only
        // when it differs.
        if (spacer.layoutParams?.height != insets.systemWindowInsetBottom) {
            spacer.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, insets.systemWindowInsetBottom)
        }
        return insets
    }
}
