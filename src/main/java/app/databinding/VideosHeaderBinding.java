/*
 * Binds a VideoHeaderItemUI to its VideosHeaderView. setVariable stores the item and sets bit 1,
 * invalidateAll sets bit 2, and executeBindings passes the item to the view whenever either bit is
 * pending. The constructor taking only a component and root maps the view itself and schedules a
 * first pass. The three-argument constructor leaves the flags at 0.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.home.model.VideoHeaderItemUI;
import com.jalleria.home.video.views.VideosHeaderView;

public final class VideosHeaderBinding extends VideosHeaderBindingBase {
    public long dirtyFlags;

    @Override
    public final boolean onFieldChange(int fieldId, Object obj, int fieldId2) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VideoHeaderItemUI item2 = this.item;
        // A null item is passed straight to the view when the flags are dirty.
        if ((dirtyFlags2 & 3) != 0) {
            this.headerView.setItem(item2);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        if (1 != variableId) {
            return false;
        }
        this.item = (VideoHeaderItemUI) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public VideosHeaderBinding(Object _bindingComponent, View _root, VideosHeaderView headerView) {
        super(_bindingComponent, _root, headerView);
    }

    /** The module mapper's construction (R8 had inlined it there): one slot, the VideosHeaderView as the root. */
    public VideosHeaderBinding(DataBindingComponent component, View root) {
        // The cast fails with ClassCastException if slot 0 is not a VideosHeaderView.
        this(component, root, (VideosHeaderView) ViewDataBinding.mapBindings(component, root, 1, null, null)[0]);
        // Set after this(...) returns; invalidateAll below then replaces it with 2.
        dirtyFlags = -1L;
        headerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
