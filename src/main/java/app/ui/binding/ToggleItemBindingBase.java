/*
 * Holds the toggle row views and the ContentItem variable for ItemBinding. The views are fixed in
 * the constructor, and item is written by setVariable and read by executeBindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import app.news.ui.ContentItem;

public abstract class ToggleItemBindingBase extends ViewDataBinding {
    public final ImageView badgeIcon;
    public ContentItem item;
    /**
     * Arguments map by position: the first TextView to titleText, the second to subtitleText, the
     * third to statusText. The ImageViews map to thumbImage, shareIcon and badgeIcon in that
     * order. Any caller must follow this order.
     */
    public ToggleItemBindingBase(Object obj, View view, ToggleButton toggleButton, TextView textView, TextView textView2, ImageView imageView, ImageView imageView2, ImageView imageView3, TextView textView3) {
        super(obj, view, 0);
        this.toggleButton = toggleButton;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.thumbImage = imageView;
        this.shareIcon = imageView2;
        this.badgeIcon = imageView3;
        this.statusText = textView3;
    }
    public final ToggleButton toggleButton;
    public final TextView subtitleText;
    public final ImageView shareIcon;
    public final TextView statusText;
    public final ImageView thumbImage;
    public final TextView titleText;
}
