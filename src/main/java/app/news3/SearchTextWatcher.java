/*
 * Debounces edits: each text change cancels whatever is queued on the view model's handler and
 * schedules one DispatchRunnable three seconds later, so only the last edit in a burst reaches the
 * view model.
 */
package app.news3;

import android.text.Editable;
import android.text.TextWatcher;

import app.callbacks.DispatchRunnable;
import com.jalleria.home.news.HomeNewsViewModel;

public final class SearchTextWatcher implements TextWatcher {
    public final HomeNewsViewModel viewModel;

    public SearchTextWatcher(HomeNewsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        // Passing null removes every pending callback and message on that handler, including ones
        // not posted here.
        viewModel.handler.removeCallbacksAndMessages(null);
        viewModel.handler.postDelayed(new DispatchRunnable(12, viewModel, editable), 3000L);
    }
}
