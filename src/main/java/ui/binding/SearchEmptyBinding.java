/*
 * Holds the root, icon and title views of an empty search result layout as they are passed to the
 * constructor.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Unlike the other view bindings here, it has no bind method, so the caller must supply all three
 * views.
 */
public final class SearchEmptyBinding implements ViewBinding {
    public final View root;
    public final ImageView icon;
    public final TextView title;

    public SearchEmptyBinding(View root, ImageView icon, TextView title) {
        this.root = root;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
