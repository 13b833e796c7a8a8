/*
 * Binds one AlbumItem into a medium album row. mapBindings finds three views: the root container,
 * the AlbumsMediumView and a footer reached through idMap. executeBindings then hands the album to
 * the album view. All methods share one piece of state, the dirtyFlags bitmask, which is guarded
 * by the binding's own monitor. Bit 1 records a new album and bit 2 a full invalidation. The
 * constructor ends with invalidateAll, so the first pass runs even if no album is ever set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import albums.AlbumItem;

import com.jalleria.coremedia.corealbums.views.AlbumsMediumView;

public final class AlbumsMediumBinding extends AlbumsMediumBindingBase {
    /**
     * Its single entry sends one view id to slot 2 of the mapBindings array, and the private
     * constructor casts that slot to the footer LinearLayout.
     */
    public static final SparseIntArray idMap = new SparseIntArray();
    public long dirtyFlags;

    static {
        idMap.put(2131427559, 2);
    }

    public AlbumsMediumBinding(Object obj, View view, LinearLayout linearLayout, AlbumsMediumView albumsMediumView, LinearLayout linearLayout2) {
        super(obj, view, linearLayout, albumsMediumView, linearLayout2);
    }

    /** What the module's mapper builds for medium_albums_list_item. */
    public AlbumsMediumBinding(DataBindingComponent paramSource, View view) {
        // Three slots are requested: 0 is the container, 1 the tagged album view, and 2 the footer
        // located through idMap.
        this(paramSource, view, ViewDataBinding.mapBindings(paramSource, view, 3, null, AlbumsMediumBinding.idMap));
    }

    private AlbumsMediumBinding(DataBindingComponent paramSource, View view, Object[] albumsViews) {
        this(paramSource, view, (LinearLayout) albumsViews[0], (AlbumsMediumView) albumsViews[1], (LinearLayout) albumsViews[2]);
        this.dirtyFlags = -1L;
        this.container.setTag(null);
        this.albumsView.setTag(null);
        setRootTag(view);
        // Leaves dirtyFlags at 2, so the first executeBindings calls setItem with a null album
        // when setVariable has not run yet.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            // The snapshot and the reset share one lock. If setVariable runs after this point, it
            // sets a fresh bit and triggers a later pass, so its change is not lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AlbumItem albumItem = this.album;
        // Mask 3 covers both bits. Construction followed by setVariable gives 2 | 1 = 3, so
        // setItem runs once. A snapshot of 0 skips it.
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
        // Only variable id 1 is accepted. Any other id returns false and leaves album and
        // dirtyFlags untouched, and an object that is not an AlbumItem throws ClassCastException
        // at the cast.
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
