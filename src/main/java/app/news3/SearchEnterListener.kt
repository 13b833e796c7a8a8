/*
 * Key listener that, when Enter is released in an EditText, writes its text to the titleRelay that
 * HomeNewsFragment observes.
 */
package app.news3

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.jalleria.home.news.HomeNewsViewModel

internal class SearchEnterListener constructor(private val viewModel: HomeNewsViewModel) :
    View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return when {
            // Only key-up counts, so one press sends one value. Returning true consumes the event.
            event.action == KeyEvent.ACTION_UP &&
                    keyCode == KeyEvent.KEYCODE_ENTER -> {
                // Attaching this to a view that is not an EditText throws ClassCastException.
                val nextInputData = (v as EditText).text.toString()
                viewModel.titleRelay.value = nextInputData
                true
            }
            else -> false
        }
    }

}
