/*
 * Keeps direct references to the views of an already-inflated fouls stat layout. Each view is
 * looked up by id once, when bind wraps the view, so callers fill in the title, ring and the two
 * value and label pairs without searching the tree again.
 */
package app.teams.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galvimex.coreui.views.CircularStatView;
import com.jalleria.R;

/** StatFoulsView's content (stat_fouls): the stat's title, the ring, and the fouls sustained and committed with their labels. */
public final class StatFoulsViewBinding implements ViewBinding {
    public final View rootView;
    public final TextView title;
    public final CircularStatView circular;
    public final TextView sustainedValue;
    public final TextView sustainedLabel;
    public final TextView committedValue;
    public final TextView committedLabel;

    /**
     * Each findViewById searches rootView and its descendants. An id missing from the layout
     * leaves its field null rather than failing here.
     */
    private StatFoulsViewBinding(View rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.title);
        this.circular = rootView.findViewById(R.id.circular);
        this.sustainedValue = rootView.findViewById(R.id.sustained_value);
        this.sustainedLabel = rootView.findViewById(R.id.sustained_label);
        this.committedValue = rootView.findViewById(R.id.committed_value);
        this.committedLabel = rootView.findViewById(R.id.committed_label);
    }

    public static StatFoulsViewBinding bind(View view) {
        return new StatFoulsViewBinding(view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
