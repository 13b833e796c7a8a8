/*
 * Binds one VideoNewsUi to a video item layout. The constructor resolves views into an indexed
 * array, clears their tags and marks everything dirty. setVariable stores the item and sets bit 1.
 * executeBindings takes and clears the bits under the lock, writes the item's values, visibility
 * flags and image into the views, and on a full rebind (bit 2) also applies the layout transition.
 */
package databinding.views;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.news.ui.VideoNewsUi;
import app.lansavia.BindingAdapters;
import com.google.android.gms.internal.pal.VisibilityBindingAdapter;
import com.jalleria.coremedia.corevideo.views.EntitlementView;
import com.jalleria.R;

public final class VideoItemBindingImpl extends VideoItemBaseBinding {
    /**
     * Maps ids of views with no binding expression to their slot; the audio icon goes to slot 9,
     * which becomes badgeView.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public final ConstraintLayout rootLayout;
    /**
     * Bit 1 means the item changed and bit 2 means a full rebind; -1 sets every bit until
     * invalidateAll narrows it to 2.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.audio_icon, 9);
    }

    public VideoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots, 0 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }

    private VideoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 8 toggle, 3 titleView, 6 subtitleView, 2 entitlementView, 5 durationView, 1
        // thumbnail, 9 badgeView, 7 lockIcon, 4 priceView; slot 0, the root, is taken below.
        super(bindingComponent, root,
                (ToggleButton) bindings[8],
                (TextView) bindings[3],
                (TextView) bindings[6],
                (EntitlementView) bindings[2],
                (TextView) bindings[5],
                (ImageView) bindings[1],
                (ImageView) bindings[9],
                (ImageView) bindings[7],
                (TextView) bindings[4]);
        // Clears the binding tags used during lookup; badgeView is not cleared because it was
        // found by id, not by tag.
        this.favoriteButton.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.entitlementView.setTag(null);
        this.durationView.setTag(null);
        this.thumbnail.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lockIcon.setTag(null);
        this.priceView.setTag(null);
        // Links the root view to this binding, then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping the initial -1 to just the full-rebind bit.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is accepted; any other returns false so the caller knows this layout
        // lacks that variable.
        if (1 == variableId) {
            item = (VideoNewsUi) variable;
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        String imageUrl;
        String categoryName;
        String favoriteContentDescription;
        boolean hasVideoDuration;
        String title;
        String formattedDate;
        String shareContentDescription;
        long dirtyFlags;
        boolean hasBadge;
        // Reading and clearing under the lock means a setVariable racing this pass sets a fresh
        // bit and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean isFavorite = false;
        String videoDurationString = null;
        VideoNewsUi item = this.item;
        // Mask 3 covers both bits. A null item leaves the defaults: unchecked toggle, null texts
        // and image URL, and false for both visibility flags.
        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                imageUrl = item.getImageUrl();
                categoryName = item.getCategoryName();
                hasVideoDuration = item.hasVideoDuration();
                hasBadge = item.getHasBadge();
                title = item.getTitle();
                formattedDate = item.getFormattedDate();
                shareContentDescription = item.getShareContentDescription();
                isFavorite = item.isFavorite();
                videoDurationString = item.getVideoDuration();
                favoriteContentDescription = item.getFavoriteContentDescription();
            } else {
                imageUrl = null;
                categoryName = null;
                hasVideoDuration = false;
                hasBadge = false;
                title = null;
                formattedDate = null;
                shareContentDescription = null;
                favoriteContentDescription = null;
            }
        } else {
            imageUrl = null;
            categoryName = null;
            favoriteContentDescription = null;
            hasVideoDuration = false;
            title = null;
            formattedDate = null;
            shareContentDescription = null;
            hasBadge = false;
        }
        if ((dirtyFlags & 3) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.favoriteButton, isFavorite);
            // Values go to differently named views: formattedDate to titleView, categoryName to
            // subtitleView, videoDurationString to durationView and title to priceView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, formattedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, categoryName);
            this.entitlementView.setItem(item);
            // The entitlement view gets the whole item, and hasBadge sets its visibility.
            VisibilityBindingAdapter.setVisible(this.entitlementView, hasBadge);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationView, videoDurationString);
            VisibilityBindingAdapter.setVisible(this.durationView, hasVideoDuration);
            // Uses the plain image adapter, while ItemBindingImpl uses the fallback one.
            BindingAdapters.loadImage(this.thumbnail, imageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, title);
            // Guarded by the build SDK level; at 4 or above the lock icon gets the share
            // description and the toggle the favorite one.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.favoriteButton.setContentDescription(favoriteContentDescription);
                this.lockIcon.setContentDescription(shareContentDescription);
            }
        }
        // Only a full rebind applies the transition; an item change alone does not.
        if ((dirtyFlags & 2) != 0) {
            BindingAdapters.applyLayoutTransition(this.rootLayout);
        }
    }
}
