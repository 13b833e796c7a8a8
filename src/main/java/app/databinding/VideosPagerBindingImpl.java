/*
 * Pushes a RowVideoCategoryItemsUi into the videos pager: setVariable takes only id 1, stores it
 * in mItem and sets dirty bit 0x1, invalidateAll sets 0x2, and executeBindings snapshots and
 * zeroes the bits under the lock and calls setItem when either is set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.home.videos.RowVideoCategoryItemsUi;

import com.jalleria.home.video.views.VideosPagerView;

public final class VideosPagerBindingImpl extends AbstractVideosPagerBinding {


    public VideosPagerBindingImpl(Object _bindingComponent, View _root, VideosPagerView videosPager) {
        super(_bindingComponent, _root, videosPager);
    }

    /** The module mapper's construction (R8 had inlined it there): one slot, the VideosPagerView as the root. */
    public VideosPagerBindingImpl(DataBindingComponent component, View root) {
        // The single mapped slot must be a VideosPagerView; -1 is written before invalidateAll,
        // which replaces it with 0x2 to schedule the first pass.
        this(component, root, (VideosPagerView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        dirtyFlags = -1L;
        videosPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing in one synchronized block means a setVariable racing this pass is
        // either applied now or leaves its bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RowVideoCategoryItemsUi item = this.mItem;
        if ((dirtyFlags & 0x3L) != 0) {
            this.videosPager.setItem(item);
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every field change is declined.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int n, Object variable) {
        boolean variableSet = true;
        if (1 == n) {
                mItem = (RowVideoCategoryItemsUi) variable;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(1);
                super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public long dirtyFlags;
}
