/*
 * Holds references to a row layout's title, error, image, divider, progress bar, caption and
 * spacer views so callers reach them without repeated lookups. bind finds each view by id under
 * the given root and passes them to the constructor, which only stores them.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

/**
 * Plain view holder. It has no data binding or observers, and getRoot() returns the root view.
 */
public final class LoadingItemBinding implements ViewBinding {
    public final TextView captionView;
    public final View divider;
    public final ImageView image;
    public final ContentLoadingProgressBar progressBar;
    public final View rootView;
    public final Space spacer;
    /**
     * Filled from the constructor's third argument, named subtitleView there.
     */
    public final TextView errorView;
    public final TextView titleView;

    public LoadingItemBinding(View rootView, TextView titleView, TextView subtitleView, ImageView imageView, View divider, ContentLoadingProgressBar progressBar, TextView captionView, Space spacer) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.errorView = subtitleView;
        this.image = imageView;
        this.divider = divider;
        this.progressBar = progressBar;
        this.captionView = captionView;
        this.spacer = spacer;
    }

    /** Binds the views of layout_news_details_header inside [root]. */
    public static LoadingItemBinding bind(View root) {
        // Arguments follow the constructor's order: title, error, image, divider, progress bar,
        // caption, spacer. findViewById returns null for an id missing under root, and the
        // constructor stores such nulls without checking, so any field may be null.
        return new LoadingItemBinding(root, root.findViewById(com.jalleria.R.id.title_view), root.findViewById(com.jalleria.R.id.error_view),
                root.findViewById(com.jalleria.R.id.image), root.findViewById(com.jalleria.R.id.divider),
                root.findViewById(com.jalleria.R.id.progress_bar), root.findViewById(com.jalleria.R.id.caption_view), root.findViewById(com.jalleria.R.id.spacer));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
