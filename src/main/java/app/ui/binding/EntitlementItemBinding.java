/*
 * Declares the views of an entitlement news item (a favourite toggle, two EntitlementViews, four
 * text views and five images) plus the VideoNewsUi bound to them, which EntitlementItemBindingImpl
 * writes in its executeBindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.jalleria.coremedia.corevideo.views.EntitlementView;

import app.news.ui.VideoNewsUi;

public abstract class EntitlementItemBinding extends ViewDataBinding {
    public final TextView caption;
    public final ImageView centerBadge;
    public final TextView label;
    public final ImageView leftBadge;
    public final ImageView logo;
    /**
     * Set through setVariable in the subclass; until then it is null, and a rebind with null
     * blanks every text.
     */
    public VideoNewsUi entitlementItem;
    public final ImageView icon;
    public final EntitlementView primaryEntitlement;
    public final ImageView rightBadge;
    public final EntitlementView secondaryEntitlement;
    public final TextView subtitle;
    public final ToggleButton toggle;
    public final TextView title;

    /**
     * Parameters follow the subclass's slot order rather than field order: toggle, primary
     * entitlement, title, logo, icon, subtitle, secondary entitlement, caption, then left, center
     * and right badges and label.
     */
    public EntitlementItemBinding(
            Object bindingComponent,
            View rootView,
            ToggleButton mToggleButton,
            EntitlementView mEntitlement,
            TextView mTextView,
            ImageView mImageView,
            ImageView mImageView1,
            TextView mTextView1,
            EntitlementView mEntitlementView1,
            TextView mTextView2,
            ImageView mImageView2,
            ImageView mImageView3,
            ImageView mImageView4,
            TextView mTextView3) {
        super(bindingComponent, rootView, 0);
        this.toggle = mToggleButton;
        this.primaryEntitlement = mEntitlement;
        this.title = mTextView;
        this.logo = mImageView;
        this.icon = mImageView1;
        this.subtitle = mTextView1;
        this.secondaryEntitlement = mEntitlementView1;
        this.caption = mTextView2;
        this.leftBadge = mImageView2;
        this.centerBadge = mImageView3;
        this.rightBadge = mImageView4;
        this.label = mTextView3;
    }
}
