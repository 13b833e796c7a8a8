/*
 * Handles key events for one of two targets chosen by kind. Kind 0 takes a HomeVideoViewModel, and
 * any other kind takes a SearchFragment.
 */
package home.video

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.newsui.SearchFragment
import com.jalleria.home.video.HomeVideoViewModel
import app.livedata.hideSoftKeyboard
import ui.binding.SearchFragmentBinding

class KeySubmitListener(private val target: Any, private val kind: Int) : View.OnKeyListener {
    override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
        return when (kind) {
            0 -> {
                with(target as HomeVideoViewModel) {
                    // Only Enter on key-up returns true and consumes the event; Enter's key-down
                    // and all other keys return false. A null event throws.
                    if (p2!!.action == KeyEvent.ACTION_UP && p1 == KeyEvent.KEYCODE_ENTER) {
                        val content = (p0 as EditText).text.toString()
                        // HomeVideoFragment observes errorSubject with ObserverDispatcher kind 0,
                        // which turns this text into a VIDEO search.
                        errorSubject.value = content
                        true
                    } else false
                }
            }

            else -> {
                with(target as SearchFragment) {
                    if (p2!!.action == KeyEvent.ACTION_UP && p1 == KeyEvent.KEYCODE_ENTER) {
                        // Pushes the input's text to queryInput, then hides the keyboard.
                        viewModel.queryInput.onNext((binding!! as SearchFragmentBinding).input.text.toString())
                        activity?.hideSoftKeyboard()
                        true
                    } else false
                }
            }
        }
    }
}
