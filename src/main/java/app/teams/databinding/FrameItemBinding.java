package app.teams.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Image, title and subtitle views of one FrameLayout item; fields are set once and never rebound.
 */
public final class FrameItemBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView imageView;
    public final TextView subtitleText;
    public final TextView titleText;

    public FrameItemBinding(FrameLayout rootView, ImageView imageView, TextView subtitleText, TextView titleText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
