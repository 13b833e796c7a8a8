/*
 * Declares the views of a list item with a favourite toggle, three text views and three images,
 * plus the ContentItem bound to them; the superclass watches no observable fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import app.news.ui.ContentItem;

public abstract class ToggleItemBinding extends ViewDataBinding {
    public final TextView caption;

    public ContentItem newsItem;

    public final ImageView icon;
    public final ImageView logo;
    public final TextView subtitle;
    public final ImageView thumbnail;
    public final ToggleButton toggle;
    public final TextView title;

    /**
     * Arguments go toggle, title, subtitle, logo, icon, thumbnail, caption; ToggleRowBinding takes
     * caption before thumbnail, so the two are not interchangeable by position.
     */
    public ToggleItemBinding(
            Object bindingComponent,
            View rootView,
            ToggleButton mToggleButton,
            TextView mTextView,
            TextView mTextView1,
            ImageView mImageView,
            ImageView mImageView1,
            ImageView mImageView2,
            TextView mTextView2) {
        super(bindingComponent, rootView, 0);
        this.toggle = mToggleButton;
        this.title = mTextView;
        this.subtitle = mTextView1;
        this.logo = mImageView;
        this.icon = mImageView1;
        this.thumbnail = mImageView2;
        this.caption = mTextView2;
    }
}
