/*
 * Holds the views of one news card layout and finds them under the root with bind. bind looks up
 * seven child ids in a fixed order and returns a binding only when all seven are present. The
 * field names differ from the ids they are bound from, and the getters give placeholder-style
 * names for the same fields. For example, thumbnail comes from journal_logo and is returned by
 * getImage.
 */
package ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalleria.R;

public final class NewsItemBinding implements ViewBinding {
    /**
     * The layout's root view, cast from the view passed to bind, so bind throws ClassCastException
     * when that view is not a ConstraintLayout.
     */
    public final ConstraintLayout root;
    public final ImageView divider;
    public final View badge;
    public final ImageView thumbnail;
    public final ImageView arrow;
    public final View dateView;
    public final View footerDivider;
    public final View footer;

    public NewsItemBinding(ConstraintLayout root, ImageView divider, View badge, ImageView thumbnail, ImageView arrow, View dateView, View footerDivider, View footer) {
        this.root = root;
        this.divider = divider;
        this.badge = badge;
        this.thumbnail = thumbnail;
        this.arrow = arrow;
        this.dateView = dateView;
        this.footerDivider = footerDivider;
        this.footer = footer;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    // The placeholder's names for these views (SearchLoadingView): the picture, the three text bars, the card, and the
    // add and share icons
    public final ImageView getImage() { return thumbnail; }
    /**
     * The getters only return fields: getView1 is the scrim view, getView2 search_loading_bar1,
     * getView3 search_loading_list, getBackground search_loading_bar3, getAdd favourite_button and
     * getShare share_button.
     */
    public final View getView1() { return badge; }
    public final View getView2() { return dateView; }
    public final View getView3() { return footerDivider; }
    public final View getBackground() { return footer; }
    public final ImageView getAdd() { return divider; }
    public final ImageView getShare() { return arrow; }

    /**
     * Each lookup runs only if the previous one succeeded, so the first id that is missing stops
     * the search.
     */
    public static NewsItemBinding bind(View view) {
        // i is set to each id just before that id is looked up, so it always holds the id that
        // failed. For example, if scrim is absent, the loop stops with i equal to R.id.scrim.
        int i = R.id.favourite_button;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.favourite_button);
        if (imageView != null) {
            i = R.id.scrim;
            View s = ViewBindings.findChildViewById(view, R.id.scrim);
            if (s != null) {
                i = R.id.journal_logo;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.journal_logo);
                if (imageView2 != null) {
                    i = R.id.share_button;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.share_button);
                    if (imageView3 != null) {
                        i = R.id.search_loading_bar1;
                        View s2 = ViewBindings.findChildViewById(view, R.id.search_loading_bar1);
                        if (s2 != null) {
                            i = R.id.search_loading_list;
                            View s3 = ViewBindings.findChildViewById(view, R.id.search_loading_list);
                            if (s3 != null) {
                                i = R.id.search_loading_bar3;
                                View s4 = ViewBindings.findChildViewById(view, R.id.search_loading_bar3);
                                if (s4 != null) {
                                    // Argument order matches the constructor, so favourite_button
                                    // becomes divider, scrim becomes badge, journal_logo becomes
                                    // thumbnail and share_button becomes arrow.
                                    return new NewsItemBinding((ConstraintLayout) view, imageView, s, imageView2, imageView3, s2, s3, s4);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null, and the message gives the resource name of that
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
