/*
 * Abstract data binding holding a layout's toggle button, title and subtitle texts, and icon and
 * arrow images, with viewModel as its bound variable. The constructor only stores the views in the
 * order given and registers no observable fields with the base class.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import app.news.ui.ContentItem;

public abstract class ToggleHeaderBinding extends ViewDataBinding {
    public final ImageView arrowView;
    public final ImageView iconView;
    public final TextView subtitleView;
    public final ToggleButton toggleButton;
    public final TextView titleView;
    public ContentItem viewModel;

    public ToggleHeaderBinding(Object bindingComponent, View view, ToggleButton toggleButton, TextView titleView, ImageView iconView, ImageView arrowView, TextView subtitleView) {
        super(bindingComponent, view, 0);
        this.toggleButton = toggleButton;
        this.titleView = titleView;
        this.iconView = iconView;
        this.arrowView = arrowView;
        this.subtitleView = subtitleView;
    }
}
