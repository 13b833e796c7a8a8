/*
 * Base of a data binding for an item layout. It keeps seven typed views, fixed at construction,
 * and the VideoNewsUi item that a subclass stores and renders into them.
 */
package databinding.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.news.ui.VideoNewsUi;

public abstract class ItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final ToggleButton favoriteButton;

    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView durationView;

    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView lockIcon;

    /**
     * Set by the subclass's setVariable; null until then.
     */
    public VideoNewsUi item;

    public ItemBaseBinding(Object dataBindingComponent, View root, ToggleButton favoriteButton, TextView titleView, TextView subtitleView, ImageView thumbnail, ImageView playIcon, ImageView lockIcon, TextView durationView) {
        // The 0 is the count of observable fields the layout watches, matching subclasses whose
        // onFieldChange always returns false.
        super(dataBindingComponent, root, 0);
        this.favoriteButton = favoriteButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.thumbnail = thumbnail;
        this.playIcon = playIcon;
        this.lockIcon = lockIcon;
        this.durationView = durationView;
    }
}
