/*
 * Holds the views of a stats panel: a title, three rows, value and label texts and three icons.
 * bind finds all fourteen children by id and passes them to the constructor, which assigns each
 * one to the field of the same name.
 */
package app.teams.databinding;

import android.view.View;
import com.jalleria.R;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class StatsPanelBinding implements ViewBinding {
    public final View rootView;

    public final TextView label1;

    public final TextView label2;

    public final TextView label3;

    public final ImageView icon1;

    public final ImageView icon2;

    public final ImageView icon3;

    public final LinearLayout row1;

    public final LinearLayout row2;

    public final LinearLayout row3;

    public final TextView title;

    public final TextView value1;

    public final TextView value2;

    public final TextView value3;

    public final TextView value4;

    /**
     * The parameter order differs from the field order, with the title, row1, value1 and both
     * first icons coming first. bind must pass the arguments in exactly this order; swapping two
     * TextView arguments still compiles, but then fills the wrong fields.
     */
    public StatsPanelBinding(View rootView, TextView title, LinearLayout row1, TextView value1, ImageView icon1, ImageView icon2, TextView label1, TextView label2, LinearLayout row2, TextView value2, LinearLayout row3, TextView label3, ImageView icon3, TextView value3, TextView value4) {
        this.rootView = rootView;
        this.title = title;
        this.row1 = row1;
        this.value1 = value1;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.label1 = label1;
        this.label2 = label2;
        this.row2 = row2;
        this.value2 = value2;
        this.row3 = row3;
        this.label3 = label3;
        this.icon3 = icon3;
        this.value3 = value3;
        this.value4 = value4;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /** The player page header's panel (layout stats_panel): photo, name, number, role, position, nation, birthday, height, links. */
    public static StatsPanelBinding bind(View view) {
        // The view itself becomes the root, and no type is required of it. Any id missing from the
        // layout leaves its field null, with no check here.
        return new StatsPanelBinding(view, view.findViewById(R.id.title), view.findViewById(R.id.row1), view.findViewById(R.id.value1),
                view.findViewById(R.id.icon1), view.findViewById(R.id.icon2), view.findViewById(R.id.label1), view.findViewById(R.id.label2),
                view.findViewById(R.id.row2), view.findViewById(R.id.value2), view.findViewById(R.id.row3), view.findViewById(R.id.label3),
                view.findViewById(R.id.icon3), view.findViewById(R.id.value3), view.findViewById(R.id.value4));
    }
}
