package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

/**
 * Plain view holder. It has no data binding or observers, and b() returns the root view.
 */
public final class LoadingItemBinding implements J0.a_2 {
    public final TextView captionView;
    public final View divider;
    public final ImageView imageView;
    public final ContentLoadingProgressBar progressBar;
    public final View rootView;
    public final Space spacer;
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * The constructor only stores the references. Callers must pass the views from the same
     * layout.
     */
    public LoadingItemBinding(View rootView, TextView titleView, TextView subtitleView, ImageView imageView, View divider, ContentLoadingProgressBar progressBar, TextView captionView, Space spacer) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.imageView = imageView;
        this.divider = divider;
        this.progressBar = progressBar;
        this.captionView = captionView;
        this.spacer = spacer;
    }

    @Override
    public final View b() {
        return this.rootView;
    }
}
