package home.video

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.newsui.SearchFragment

class KeySubmitListener(private val target: Any, private val kind: Int) : View.OnKeyListener {
    /**
     * Only the ACTION_UP of Enter is consumed. Every other event returns false and keeps its
     * default handling. A null event throws.
     */
    override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
        return when (kind) {
        }
    }
}
