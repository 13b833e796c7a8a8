package listeners

import android.view.View

/** The screens' back and close buttons (an R8 lambda group); [kind] selects the action run on [target]. */
class BackClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // the album list's back button
        }
    }
}
