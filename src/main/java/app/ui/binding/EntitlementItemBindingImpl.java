/*
 * Renders one VideoNewsUi into the entitlement item layout. setVariable stores the item and sets
 * dirty bit 1, invalidateAll sets bit 2, and each schedules a rebind. executeBindings then takes
 * and clears the flags under the lock, reads every field of the item once, works out which view of
 * each alternative pair to show, and writes texts, images, visibility and the toggle state. A full
 * invalidation also asks the root layout for a layout pass after the views are written.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.internal.pal.VisibilityBindingAdapter;
import com.google.android.gms.internal.pal.NewsImageBindingAdapters;
import com.jalleria.coremedia.corevideo.views.EntitlementView;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.news.ui.VideoNewsUi;
import app.lansavia.BindingAdapters;

public final class EntitlementItemBindingImpl extends EntitlementItemBinding {
    /**
     * Bit 1 marks a new item and bit 2 a full invalidation; every access goes through
     * synchronized(this), so a flag set by setVariable on another thread is not lost between the
     * read and the clear in executeBindings.
     */
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    public EntitlementItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View rootView) {
        // Requests 13 slots; slot 0 is the root ConstraintLayout and slots 1 to 12 hold the tagged
        // child views.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 13, null, null));
    }

    private EntitlementItemBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View rootView, Object[] views) {
        // Slots map as 12 toggle, 6 primary entitlement, 8 title, 5 logo, 7 icon, 10 subtitle, 2
        // secondary entitlement, 4 caption, 1 left badge, 3 center badge, 11 right badge and 9
        // label.
        super(_bindingComponent, rootView, ((ToggleButton)views[12]), ((EntitlementView)views[6]), ((TextView)views[8]), ((ImageView)views[5]), ((ImageView)views[7]), ((TextView)views[10]), ((EntitlementView)views[2]), ((TextView)views[4]), ((ImageView)views[1]), ((ImageView)views[3]), ((ImageView)views[11]), ((TextView)views[9]));
        this.mDirtyFlags = -1L;
        // Clearing each tag removes the binding marker that mapBindings used to find the view.
        this.toggle.setTag(null);
        this.primaryEntitlement.setTag(null);
        this.title.setTag(null);
        this.logo.setTag(null);
        this.icon.setTag(null);
        this.subtitle.setTag(null);
        this.secondaryEntitlement.setTag(null);
        this.caption.setTag(null);
        this.leftBadge.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout)views[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.centerBadge.setTag(null);
        this.rightBadge.setTag(null);
        this.label.setTag(null);
        this.setRootTag(rootView);
        // Sets the flags to 2, replacing the -1 above, and schedules the first executeBindings.
        this.invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long localDirty;
        synchronized(this) {
            localDirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        VideoNewsUi item = this.entitlementItem;
        long itemDirty = localDirty & 3L;
        boolean hasBadge;
        String shareDescription;
        String itemTitle;
        boolean hasDuration;
        String formattedDate;
        boolean isFavorite;
        String duration;
        boolean withRightImage;
        String favoriteDescription;
        boolean withoutRightImage;
        if(itemDirty != 0L) {
            // A null item leaves every text null and every boolean false, so a rebind blanks the
            // texts, unchecks the toggle and hides the entitlements, title, caption and icon;
            // withoutRightImage then becomes true, so the center badge stays visible.
            if(item != null) {
                hasBadge = item.getHasBadge();
                shareDescription = item.getShareContentDescription();
                itemTitle = item.getTitle();
                hasDuration = item.hasVideoDuration();
                formattedDate = item.getFormattedDate();
                isFavorite = item.isFavorite();
                duration = item.getVideoDuration();
                withRightImage = item.getWithRightImage();
                favoriteDescription = item.getFavoriteContentDescription();
            }
            else {
                favoriteDescription = null;
                duration = null;
                shareDescription = null;
                itemTitle = null;
                formattedDate = null;
                withRightImage = false;
                hasBadge = false;
                hasDuration = false;
                isFavorite = false;
            }
            if(itemDirty != 0L) {
                // Records the hasBadge branch in the local flags, 0x88 when true and 0x44 when
                // false; these bits are not stored back into mDirtyFlags.
                localDirty |= (hasBadge ? 0x88L : 0x44L);
            }
            if((localDirty & 3L) != 0L) {
                localDirty |= (hasDuration ? 0x220L : 0x110L);
            }
            withoutRightImage = !withRightImage;
        }
        else {
            favoriteDescription = null;
            duration = null;
            shareDescription = null;
            itemTitle = null;
            formattedDate = null;
            withRightImage = false;
            withoutRightImage = false;
            hasBadge = false;
            hasDuration = false;
            isFavorite = false;
        }
        long bindDirty = 3L & localDirty;
        boolean showPrimaryEntitlement;
        boolean showSecondaryEntitlement;
        boolean showTitle;
        boolean showCaption;
        if(bindDirty != 0L) {
            // Each badge pair and each duration pair shows at most one member: with hasBadge true
            // and withRightImage false, the primary entitlement is hidden and the secondary shown;
            // with hasDuration true and withRightImage true, the duration appears in title and
            // caption is hidden.
            showPrimaryEntitlement = hasBadge ? withRightImage : false;
            showSecondaryEntitlement = hasBadge ? withoutRightImage : false;
            showTitle = hasDuration ? withRightImage : false;
            showCaption = hasDuration ? withoutRightImage : false;
        }
        else {
            showCaption = false;
            showPrimaryEntitlement = false;
            showTitle = false;
            showSecondaryEntitlement = false;
        }
        if(bindDirty != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.toggle, isFavorite);
            this.primaryEntitlement.setItem(item);
            VisibilityBindingAdapter.setVisible(this.primaryEntitlement, showPrimaryEntitlement);
            // Both title and caption receive the duration; only the visibility computed above
            // decides which one the user sees.
            TextViewBindingAdapter.setText(this.title, duration);
            VisibilityBindingAdapter.setVisible(this.title, showTitle);
            // The logo and left badge images are loaded by the adapters from the whole item, not
            // from a single field.
            NewsImageBindingAdapters.bindRightImage(this.logo, item);
            VisibilityBindingAdapter.setVisible(this.icon, withRightImage);
            TextViewBindingAdapter.setText(this.subtitle, formattedDate);
            this.secondaryEntitlement.setItem(item);
            VisibilityBindingAdapter.setVisible(this.secondaryEntitlement, showSecondaryEntitlement);
            TextViewBindingAdapter.setText(this.caption, duration);
            VisibilityBindingAdapter.setVisible(this.caption, showCaption);
            NewsImageBindingAdapters.bindLeftImage(this.leftBadge, item);
            VisibilityBindingAdapter.setVisible(this.centerBadge, withoutRightImage);
            // label shows the item title, while subtitle above shows the formatted date.
            TextViewBindingAdapter.setText(this.label, itemTitle);
            // Content descriptions are written only when ViewDataBinding.getBuildSdkInt() returns 4 or more;
            // otherwise they keep their previous values.
            if(ViewDataBinding.getBuildSdkInt() >= 4) {
                this.toggle.setContentDescription(favoriteDescription);
                this.rightBadge.setContentDescription(shareDescription);
            }
        }
        // Flag 2 is only set when all bindings were invalidated
        if((localDirty & 2L) != 0L) {
            // Runs after every view write above, so the layout pass sees the final texts and
            // visibilities.
            BindingAdapters.requestLayoutPass(this.rootLayout);
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object data) {
        // Only variable id 1 is accepted; for any other id nothing is stored, and false tells the
        // caller this binding does not know the variable.
        if(1 == variableId) {
            this.entitlementItem = (VideoNewsUi)data;
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            this.notifyPropertyChanged(1);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // True from a setVariable or invalidateAll until executeBindings has taken the flags.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
