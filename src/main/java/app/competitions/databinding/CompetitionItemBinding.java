/*
 * Holds a competition row's three views, fixed once in the constructor, and the row's
 * CompetitionUi in the mutable item field, which stays null until something assigns it.
 */
package app.competitions.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.model.CompetitionUi;

/** A competition row's binding (competition_list_item): its name, logo and selection mark, and the row's competition. */
public abstract class CompetitionItemBinding extends ViewDataBinding {
    public final TextView nameText;
    public final ImageView logoImage;
    public final View selectedIndicator;
    public CompetitionUi item;

    protected CompetitionItemBinding(DataBindingComponent bindingComponent, View root, TextView nameText, ImageView logoImage,
            View selectedIndicator) {
        // The 0 tells ViewDataBinding that this binding watches no observable local fields.
        super(bindingComponent, root, 0);
        this.nameText = nameText;
        this.logoImage = logoImage;
        this.selectedIndicator = selectedIndicator;
    }
}
