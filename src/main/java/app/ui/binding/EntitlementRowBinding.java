/*
 * Declares the views of an entitlement news row (a favourite toggle, one EntitlementView, three
 * text views and five images) plus the VideoNewsUi that EntitlementRowBindingImpl binds to them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.jalleria.coremedia.corevideo.views.EntitlementView;

import app.news.ui.VideoNewsUi;

public abstract class EntitlementRowBinding extends ViewDataBinding {
    public final TextView caption;
    public final ImageView leftBadge;
    public final ImageView logo;
    /**
     * Null until the subclass's setVariable stores an item; a rebind with null blanks the texts.
     */
    public VideoNewsUi entitlementItem;
    public final ImageView icon;
    public final EntitlementView primaryEntitlement;
    public final ImageView rightBadge;
    public final TextView subtitle;
    public final ToggleButton toggle;
    public final ImageView thumbnail;
    public final TextView title;

    /**
     * Argument order follows the subclass's slot order: toggle, title, logo, icon, primary
     * entitlement, thumbnail, subtitle, caption, left badge, right badge.
     */
    public EntitlementRowBinding(
            Object bindingComponent,
            View rootView,
            ToggleButton mToggleButton,
            TextView mTextView,
            ImageView mImageView,
            ImageView mImageView1,
            EntitlementView mEntitlement,
            ImageView mImageView2,
            TextView mTextView1,
            TextView mTextView2,
            ImageView mImageView3,
            ImageView mImageView4) {
        super(bindingComponent, rootView, 0);
        this.toggle = mToggleButton;
        this.title = mTextView;
        this.logo = mImageView;
        this.icon = mImageView1;
        this.primaryEntitlement = mEntitlement;
        this.thumbnail = mImageView2;
        this.subtitle = mTextView1;
        this.caption = mTextView2;
        this.leftBadge = mImageView3;
        this.rightBadge = mImageView4;
    }
}
