/*
 * A view binding holding the same set of views as ToggleItemBinding, typed as AppCompat widgets
 * and without data binding: the constructor stores them and getRoot returns the root view. The
 * four getters expose some of them under other names.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;

import androidx.viewbinding.ViewBinding;

public final class ToggleItemViews implements ViewBinding {
    public final AppCompatTextView caption;
    public final AppCompatImageView icon;
    public final AppCompatImageView logo;
    public final View rootView;
    public final AppCompatTextView subtitle;
    public final AppCompatImageView thumbnail;
    public final AppCompatToggleButton toggle;
    public final AppCompatTextView title;

    /**
     * The order matches ToggleItemBinding: toggle, title, subtitle, logo, icon, thumbnail,
     * caption; nothing is checked for null.
     */
    public ToggleItemViews(View rootView, AppCompatToggleButton mAppCompatToggleButton, AppCompatTextView mAppCompatTextView, AppCompatTextView mAppCompatTextView1, AppCompatImageView mAppCompatImageView, AppCompatImageView mAppCompatImageView1, AppCompatImageView mAppCompatImageView2, AppCompatTextView mAppCompatTextView2) {
        this.rootView = rootView;
        this.toggle = mAppCompatToggleButton;
        this.title = mAppCompatTextView;
        this.subtitle = mAppCompatTextView1;
        this.logo = mAppCompatImageView;
        this.icon = mAppCompatImageView1;
        this.thumbnail = mAppCompatImageView2;
        this.caption = mAppCompatTextView2;
    }

    /** The views under the names NewsListView gives them: the favourite toggle, the two images, the "more" icon. */
    public final AppCompatToggleButton getAdd() { return toggle; }
    public final AppCompatImageView getImage() { return logo; }
    public final AppCompatImageView getMore() { return icon; }
    public final AppCompatImageView getStartImage() { return thumbnail; }

    @Override  // viewbinding.ViewBinding
    public final View getRoot() {
        // Returns the root passed to the constructor; nothing here ties the other fields to it, so
        // the caller decides which views belong together.
        return this.rootView;
    }
}
