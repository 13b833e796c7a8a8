/*
 * Feeds a MatchPreviewStatUI into the charts view at the layout root. The value is kept in the
 * inherited data field. setVariable casts and stores it, sets dirty bit 0 and requests a rebind.
 * executeBindings snapshots and clears the flags atomically and calls setItem when bit 0 or 1 is
 * set.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import placeholder.PlaceholderBaseBinding;
import com.jalleria.peltavio.comparison.view.MatchStatsChartsView;
import match.stats.MatchPreviewStatUI;

public final class MatchStatsChartsBinding extends PlaceholderBaseBinding {
    // Bit 0: item changed; bit 1: full rebind pending.
    public long mDirtyFlags;
    /**
     * The root view, taken from slot 0 of the single-entry binding array.
     */
    public final MatchStatsChartsView mboundView0;

    public MatchStatsChartsBinding(DataBindingComponent bindable, View view) {
        super(bindable, view, 0);
        Object[] bindings = mapBindings(bindable, view, 1, null, null);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (MatchStatsChartsView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // data is a general field that is cast back here; only setVariable writes it in this
        // class, and that method already casts, so on that path the cast holds.
        MatchPreviewStatUI matchPreviewStatUI = (MatchPreviewStatUI) this.data;
        // After invalidateAll the flags are 2 and 2 & 3 = 2, so the view is refreshed even when no
        // value was ever set, and null is then passed to setItem.
        if ((j & 3) != 0) {
            this.mboundView0.setItem(matchPreviewStatUI);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        if (1 != i) {
            return false;
        }
        // A non-null object of another type fails this cast with ClassCastException before any
        // flag is set. Null passes the cast.
        this.data = (MatchPreviewStatUI) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }
}
