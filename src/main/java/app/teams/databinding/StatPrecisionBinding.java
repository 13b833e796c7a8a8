/*
 * Wraps an already-inflated precision stat layout, finding its container, title, value and ring by
 * id once in the constructor so callers update them directly. getRoot gives back the same view
 * that bind received.
 */
package app.teams.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galvimex.coreui.views.CircularStatView;
import com.jalleria.R;

/** StatPrecisionView's content (stat_precision): the stat's title and percentage over its ring, in a container with the stat's background. */
public final class StatPrecisionBinding implements ViewBinding {
    public final View rootView;
    public final View container;
    public final TextView title;
    public final TextView value;
    public final CircularStatView circular;

    /**
     * The lookups run only here, so a layout lacking one of these ids yields a null field that
     * fails only when it is used.
     */
    private StatPrecisionBinding(View rootView) {
        this.rootView = rootView;
        this.container = rootView.findViewById(R.id.container);
        this.title = rootView.findViewById(R.id.title);
        this.value = rootView.findViewById(R.id.value);
        this.circular = rootView.findViewById(R.id.circular);
    }

    public static StatPrecisionBinding bind(View view) {
        return new StatPrecisionBinding(view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
