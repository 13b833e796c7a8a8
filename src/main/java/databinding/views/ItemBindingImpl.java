/*
 * Binds one VideoNewsUi to an item layout. The constructor resolves views from the inflated root
 * into an indexed array, clears their tags and marks everything dirty. setVariable stores the item
 * and sets bit 1. executeBindings takes and clears the dirty bits under the lock, then writes the
 * item's values into the views, and on a full rebind (bit 2) also applies the layout transition to
 * the root.
 */
package databinding.views;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.news.ui.VideoNewsUi;
import app.lansavia.BindingAdapters;
import com.google.android.gms.internal.pal.VisibilityBindingAdapter;
import com.jalleria.coremedia.corevideo.views.EntitlementView;
import com.jalleria.R;

public final class ItemBindingImpl extends ItemBaseBinding {
    /**
     * Maps ids of views with no binding expression to their slot; the audio icon goes to slot 8,
     * which becomes playIcon.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public final ConstraintLayout rootLayout;

    @NonNull
    public final EntitlementView entitlementView;

    /**
     * Bit 1 means the item changed and bit 2 means a full rebind; -1 sets every bit until
     * invalidateAll narrows it to 2.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.audio_icon, 8);
    }

    public ItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots, 0 to 8; slots filled by the layout's binding tags plus slot 8 from
        // viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIdMap));
    }

    private ItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 7 toggle, 5 titleView, 4 subtitleView, 1 thumbnail, 8 playIcon, 6 lockIcon, 3
        // durationView; 0 (root) and 2 (entitlement view) are taken below.
        super(bindingComponent, root,
                (ToggleButton) bindings[7],
                (TextView) bindings[5],
                (TextView) bindings[4],
                (ImageView) bindings[1],
                (ImageView) bindings[8],
                (ImageView) bindings[6],
                (TextView) bindings[3]);

        // Clears the binding tags used during lookup; playIcon is not cleared because it was found
        // by id, not by tag.
        this.favoriteButton.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.thumbnail.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.entitlementView = (EntitlementView) bindings[2];
        this.entitlementView.setTag(null);

        this.lockIcon.setTag(null);
        this.durationView.setTag(null);

        // Links the root view to this binding so the binding can be looked up from it.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the initial -1 drops to just the full-rebind bit.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is accepted; any other returns false so the caller knows this layout
        // lacks that variable.
        if (1 == variableId) {
            this.item = (VideoNewsUi) variable;
            synchronized (this) {
                this.dirtyFlags = this.dirtyFlags | 1L;
            }
            this.notifyPropertyChanged(1);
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
        long flags;
        String imageUrl = null;
        boolean hasVideoDuration = false;
        String categoryName = null;
        String shareContentDescription = null;
        String title = null;
        boolean isFavorite = false;
        String videoDuration = null;
        String favoriteContentDescription = null;

        // Reading and clearing under the lock means a setVariable racing this pass sets a fresh
        // bit and requests another pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        VideoNewsUi item = this.item;
        // Mask 3 covers both bits. A null item leaves the defaults: unchecked toggle, null texts,
        // false visibility and a null image URL.
        if ((flags & 3) != 0 && item != null) {
            imageUrl = item.getImageUrl();
            hasVideoDuration = item.hasVideoDuration();
            categoryName = item.getCategoryName();
            shareContentDescription = item.getShareContentDescription();
            title = item.getTitle();
            isFavorite = item.isFavorite();
            videoDuration = item.getVideoDuration();
            favoriteContentDescription = item.getFavoriteContentDescription();
        }

        if ((flags & 3) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.favoriteButton, isFavorite);
            // Values go to differently named views: categoryName to titleView, videoDuration to
            // subtitleView and title to durationView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, categoryName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, videoDuration);
            VisibilityBindingAdapter.setVisible(this.subtitleView, hasVideoDuration);
            // The image is loaded through the fallback variant of the adapter.
            BindingAdapters.loadImageWithFallback(this.thumbnail, imageUrl);
            this.entitlementView.setItem(item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationView, title);

            // Guarded by the build SDK level; at 4 or above the lock icon gets the share
            // description and the toggle the favorite one.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.favoriteButton.setContentDescription(favoriteContentDescription);
                this.lockIcon.setContentDescription(shareContentDescription);
            }
        }
        // Only a full rebind applies the transition; an item change alone does not.
        if ((flags & 2) != 0) {
            BindingAdapters.applyLayoutTransition(this.rootLayout);
        }
    }
}
