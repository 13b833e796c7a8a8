/*
 * Renders one VideoNewsUi into the entitlement row layout, with the same dirty-flag cycle as the
 * item variant: setVariable sets bit 1, invalidateAll sets bit 2, and executeBindings takes and
 * clears the flags under the lock before writing the views. Compared with the item layout it has a
 * single EntitlementView, shows the item title in subtitle, has no date, and puts the share
 * description on thumbnail.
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

public final class EntitlementRowBindingImpl extends EntitlementRowBinding {
    /**
     * Shared between setVariable, invalidateAll and executeBindings; every access holds the object
     * lock, so no bit is lost between read and clear.
     */
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    public EntitlementRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View rootView) {
        // Requests 11 slots: slot 0 is the root ConstraintLayout and slots 1 to 10 are the tagged
        // children.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 11, null, null));
    }

    private EntitlementRowBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View rootView, Object[] views) {
        // Slots map as 10 toggle, 8 title, 3 logo, 6 icon, 2 primary entitlement, 9 thumbnail, 4
        // subtitle, 7 caption, 1 left badge and 5 right badge.
        super(_bindingComponent, rootView, ((ToggleButton)views[10]), ((TextView)views[8]), ((ImageView)views[3]), ((ImageView)views[6]), ((EntitlementView)views[2]), ((ImageView)views[9]), ((TextView)views[4]), ((TextView)views[7]), ((ImageView)views[1]), ((ImageView)views[5]));
        this.mDirtyFlags = -1L;
        this.toggle.setTag(null);
        this.title.setTag(null);
        this.logo.setTag(null);
        this.icon.setTag(null);
        this.primaryEntitlement.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout)views[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.thumbnail.setTag(null);
        this.subtitle.setTag(null);
        this.caption.setTag(null);
        this.leftBadge.setTag(null);
        this.rightBadge.setTag(null);
        this.setRootTag(rootView);
        // Overwrites the -1 with bit 2 and schedules the first binding pass.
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
        boolean isFavorite;
        String duration;
        boolean withRightImage;
        String favoriteDescription;
        boolean withoutRightImage;
        if(itemDirty != 0L) {
            // With a null item all texts become null and all booleans false, so withoutRightImage
            // is true and the right badge is shown while title, caption, icon and entitlement are
            // hidden.
            if(item != null) {
                hasBadge = item.getHasBadge();
                shareDescription = item.getShareContentDescription();
                itemTitle = item.getTitle();
                hasDuration = item.hasVideoDuration();
                isFavorite = item.isFavorite();
                duration = item.getVideoDuration();
                withRightImage = item.getWithRightImage();
                favoriteDescription = item.getFavoriteContentDescription();
            }
            else {
                favoriteDescription = null;
                shareDescription = null;
                itemTitle = null;
                duration = null;
                hasBadge = false;
                withRightImage = false;
                hasDuration = false;
                isFavorite = false;
            }
            if(itemDirty != 0L) {
                // Marks the hasBadge branch in the local copy only, 0x20 when true and 16 when
                // false.
                localDirty |= (hasBadge ? 0x20L : 16L);
            }
            if((localDirty & 3L) != 0L) {
                localDirty |= (hasDuration ? 0x88L : 0x44L);
            }
            withoutRightImage = !withRightImage;
        }
        else {
            favoriteDescription = null;
            shareDescription = null;
            itemTitle = null;
            duration = null;
            withoutRightImage = false;
            hasBadge = false;
            withRightImage = false;
            hasDuration = false;
            isFavorite = false;
        }
        long bindDirty = 3L & localDirty;
        boolean showTitle;
        boolean showPrimaryEntitlement;
        boolean showCaption;
        if(bindDirty != 0L) {
            // With hasDuration true the duration shows in title when there is a right image and in
            // caption otherwise; with hasDuration false both are hidden.
            showTitle = hasDuration ? withRightImage : false;
            // Unlike the item layout, the entitlement here needs hasBadge and no right image; for
            // example, hasBadge true with withRightImage true hides it and shows the icon instead.
            showPrimaryEntitlement = hasBadge ? withoutRightImage : false;
            showCaption = hasDuration ? withoutRightImage : false;
        }
        else {
            showTitle = false;
            showPrimaryEntitlement = false;
            showCaption = false;
        }
        if(bindDirty != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.toggle, isFavorite);
            TextViewBindingAdapter.setText(this.title, duration);
            VisibilityBindingAdapter.setVisible(this.title, showTitle);
            NewsImageBindingAdapters.bindRightImage(this.logo, item);
            VisibilityBindingAdapter.setVisible(this.icon, withRightImage);
            this.primaryEntitlement.setItem(item);
            VisibilityBindingAdapter.setVisible(this.primaryEntitlement, showPrimaryEntitlement);
            // subtitle carries the item title; no view in this layout shows a formatted date.
            TextViewBindingAdapter.setText(this.subtitle, itemTitle);
            TextViewBindingAdapter.setText(this.caption, duration);
            VisibilityBindingAdapter.setVisible(this.caption, showCaption);
            NewsImageBindingAdapters.bindLeftImage(this.leftBadge, item);
            VisibilityBindingAdapter.setVisible(this.rightBadge, withoutRightImage);
            // Content descriptions are written only when ViewDataBinding.getBuildSdkInt() returns 4 or more.
            if(ViewDataBinding.getBuildSdkInt() >= 4) {
                this.toggle.setContentDescription(favoriteDescription);
                this.thumbnail.setContentDescription(shareDescription);
            }
        }
        // Flag 2 is only set when all bindings were invalidated
        if((localDirty & 2L) != 0L) {
            // Done last, so the layout pass follows all the view writes of this pass.
            BindingAdapters.requestLayoutPass(this.rootLayout);
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object data) {
        // Id 1 is the only variable; other ids leave the item untouched and return false.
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
