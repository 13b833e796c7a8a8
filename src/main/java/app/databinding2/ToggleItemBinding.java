/*
 * Abstract data binding holding a layout's toggle button, title, subtitle and badge texts, and
 * icon and action images, with viewModel as its bound variable. The constructor stores the views
 * by parameter order, which differs from the field order, and registers no observable fields with
 * the base class.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import app.news.ui.ContentItem;

public abstract class ToggleItemBinding extends ViewDataBinding {
    public final ImageView actionIcon;
    public final TextView badgeView;
    public final ImageView iconView;
    public final TextView subtitleView;
    public final ToggleButton toggleButton;
    public final TextView titleView;
    public ContentItem viewModel;

    public ToggleItemBinding(Object bindingComponent, View view, ToggleButton toggleButton, TextView titleView, TextView subtitleView, ImageView iconView, TextView badgeView, ImageView actionIcon) {
        super(bindingComponent, view, 0);
        this.toggleButton = toggleButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.actionIcon = actionIcon;
    }
}
