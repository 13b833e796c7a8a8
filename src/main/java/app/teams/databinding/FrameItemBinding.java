/*
 * Holds the frame_item views: the FrameLayout root, an icon, a subtitle and a title. bind looks
 * these up by id.
 */
package app.teams.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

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

    /** The item's views in its layout (frame_item). */
    public static FrameItemBinding bind(View view) {
        // The view must itself be a FrameLayout or the cast throws. Any child id missing from the
        // layout leaves its field null, with no check here.
        return new FrameItemBinding((FrameLayout) view, view.findViewById(com.jalleria.R.id.icon),
                view.findViewById(com.jalleria.R.id.subtitle), view.findViewById(com.jalleria.R.id.title));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
