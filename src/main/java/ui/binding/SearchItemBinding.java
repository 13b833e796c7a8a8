/*
 * Holds the views of one search loading item and finds them under a root view with bind. bind
 * looks up four ids in order, stops at the first one missing, and throws naming that id. The
 * getters give placeholder-style names to fields whose names differ from their ids, so badge is
 * the scrim view, spacer is search_loading_image, divider is favourite_button and arrow is
 * share_button.
 */
package ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalleria.R;

public final class SearchItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView divider;
    public final View badge;
    public final View spacer;
    public final ImageView arrow;

    public SearchItemBinding(ConstraintLayout root, ImageView divider, View badge, View spacer, ImageView arrow) {
        this.root = root;
        this.divider = divider;
        this.badge = badge;
        this.spacer = spacer;
        this.arrow = arrow;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    // The placeholder's names for these views (SearchLoadingView): the picture's outline, the card, the add and share
    // icons
    public final View getImageOutline() { return badge; }
    /**
     * Returns the view bound from search_loading_image.
     */
    public final View getBackground() { return spacer; }
    public final ImageView getAdd() { return divider; }
    public final ImageView getShare() { return arrow; }

    /**
     * Requires favourite_button, scrim, search_loading_image and share_button, in that order. The
     * root must be a ConstraintLayout, or the cast throws.
     */
    public static SearchItemBinding bind(View view) {
        // Tracks the id being looked up. If search_loading_image is missing, for example, the
        // exception names that id.
        int i = R.id.favourite_button;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.favourite_button);
        if (imageView != null) {
            i = R.id.scrim;
            View s = ViewBindings.findChildViewById(view, R.id.scrim);
            if (s != null) {
                i = R.id.search_loading_image;
                View s2 = ViewBindings.findChildViewById(view, R.id.search_loading_image);
                if (s2 != null) {
                    i = R.id.share_button;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.share_button);
                    if (imageView2 != null) {
                        // Argument order follows the constructor: favourite_button, scrim,
                        // search_loading_image, then share_button.
                        return new SearchItemBinding((ConstraintLayout) view, imageView, s, s2, imageView2);
                    }
                }
            }
        }
        // Reached only after a null lookup, and i still holds the id that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
