package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import albums.AlbumItem;

import com.jalleria.coremedia.corealbums.views.AlbumsMediumView;

public final class AlbumsMediumBinding extends AlbumsMediumBindingBase {
    public static final SparseIntArray idMap = new SparseIntArray();
    /**
     * Starts at 0 and the constructor does not invalidate. hasPendingBindings therefore stays
     * false until setVariable or invalidateAll.
     */
    public long dirtyFlags;

    static {
        idMap.put(2131427559, 2);
    }

    public AlbumsMediumBinding(Object obj, View view, LinearLayout linearLayout, AlbumsMediumView albumsMediumView, LinearLayout linearLayout2) {
        super(obj, view, linearLayout, albumsMediumView, linearLayout2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            // Read-and-clear happens under the lock, so a concurrent setVariable leaves its bit
            // for the next pass.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AlbumItem albumItem = this.album;
        // Either a new album (bit 1) or invalidateAll (bit 2) pushes the item into albumsView,
        // even when it is null.
        if ((j & 3) != 0) {
            this.albumsView.setItem(albumItem);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Only variable id 1 is handled; other ids return false.
        if (1 != i) {
            return false;
        }
        this.album = (AlbumItem) obj;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }
}
