/*
 * A text span that runs an optional action when tapped; with a null action, taps do nothing.
 */
package app.ui.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableLinkSpan(private val action: (() -> Unit)?) : ClickableSpan() {

    override fun onClick(view: View) {
        action?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
    }

}
