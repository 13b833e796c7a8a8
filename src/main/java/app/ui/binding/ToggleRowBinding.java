/*
 * Declares the views of a toggle row (a favourite toggle, three text views and three images) plus
 * the ContentItem shown in them; the superclass watches no observable fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import app.news.ui.ContentItem;

public abstract class ToggleRowBinding extends ViewDataBinding {
    public final TextView caption;
    public final ImageView icon;
    public final ImageView logo;
    public ContentItem newsItem;
    public final TextView subtitle;
    public final ImageView thumbnail;
    public final ToggleButton toggle;
    public final TextView title;

    /**
     * Arguments go toggle, title, subtitle, logo, icon, caption, thumbnail, which differs from
     * ToggleItemBinding, where thumbnail comes before caption.
     */
    public ToggleRowBinding(
            Object bindingComponent,
            View rootView,
            ToggleButton mToggleButton,
            TextView mTextView,
            TextView mTextView1,
            ImageView mImageView,
            ImageView mImageView1,
            TextView mTextView2,
            ImageView mImageView2) {
        super(bindingComponent, rootView, 0);
        this.toggle = mToggleButton;
        this.title = mTextView;
        this.subtitle = mTextView1;
        this.logo = mImageView;
        this.icon = mImageView1;
        this.caption = mTextView2;
        this.thumbnail = mImageView2;
    }
}
