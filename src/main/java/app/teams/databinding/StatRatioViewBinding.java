/*
 * Inflates the ratio stat layout and keeps references to its title, total, two labels, two
 * progress bars and two shot icons, so a caller can set both sides of the comparison directly.
 * inflate is the only way to get an instance, and getRoot returns the inflated view.
 */
package app.teams.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalleria.R;

/** StatRatioView's content (stat_ratio_view): the stat's title and total, and each side's label, bar and shot icon. */
public final class StatRatioViewBinding implements ViewBinding {
    public final View rootView;
    public final TextView titleText;
    public final TextView totalText;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final ProgressBar firstProgress;
    public final ProgressBar secondProgress;
    public final ImageView firstShotsImage;
    public final ImageView secondShotsImage;

    private StatRatioViewBinding(View rootView) {
        this.rootView = rootView;
        // The title field is found through the layout's title id, not through an id named after
        // the field.
        this.titleText = rootView.findViewById(R.id.title);
        this.totalText = rootView.findViewById(R.id.total_text);
        this.firstLabel = rootView.findViewById(R.id.first_label);
        this.secondLabel = rootView.findViewById(R.id.second_label);
        this.firstProgress = rootView.findViewById(R.id.first_progress);
        this.secondProgress = rootView.findViewById(R.id.second_progress);
        this.firstShotsImage = rootView.findViewById(R.id.first_shots_image);
        this.secondShotsImage = rootView.findViewById(R.id.second_shots_image);
    }

    public static StatRatioViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply the root's layout
        // parameters. The root is added by hand below only when asked, so attachToParent true
        // needs a non-null parent or addView fails.
        View root = inflater.inflate(R.layout.stat_ratio_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new StatRatioViewBinding(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
