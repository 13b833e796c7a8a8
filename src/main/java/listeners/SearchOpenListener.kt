package listeners

import android.text.Editable
import android.text.TextWatcher
import com.jalleria.home.video.HomeVideoViewModel

/**
 * The videos page's search field: three seconds after the last edit the text goes to the view
 * model's errorSubject, which the fragment turns into a VIDEO search (as the news page's
 * SearchTextWatcher does for its page).
 */
class SearchOpenListener(private val viewModel: HomeVideoViewModel) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        viewModel.handler.removeCallbacksAndMessages(null)
        val text = s.toString()
        viewModel.handler.postDelayed({ viewModel.errorSubject.value = text }, 3000L)
    }
}
