/*
 * Compact layout binding that pushes a PeltaVioStatGroupUi, held in the inherited item field, into
 * the stats view at its root. setVariable stores the group, sets bit 0 and requests a rebind.
 * executeBindings clears the flags under the lock and calls setItem when the snapshot had bit 0 or
 * 1 set.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.peltavio.PeltaVioStatGroupUi;
import com.jalleria.peltavio.match_stats.view.MatchStatsView;

/**
 * Binds a PeltaVioStatGroupUi into the root MatchStatsView.
 */
public final class MatchStatsViewCompactBinding extends MatchStatsBindingBase {
    // Bit 0: item changed; bit 1: full rebind pending.
    public long mDirtyFlags;
    public final MatchStatsView mboundView0;

    public MatchStatsViewCompactBinding(DataBindingComponent bindable, View view) {
        super(bindable, view, 0);
        // A single view is mapped, and slot 0 is the root MatchStatsView.
        Object[] bindings = mapBindings(bindable, view, 1, null, null);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (MatchStatsView) bindings[0];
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
            // Reading and resetting the flags in one synchronized block keeps a concurrent
            // setVariable bit from being wiped before it is seen.
            this.mDirtyFlags = 0;
        }
        PeltaVioStatGroupUi peltaVioStatGroupUi = this.item;
        // After construction the flags are 2 and 2 & 3 = 2, so setItem runs even with a null item.
        if ((j & 3) != 0) {
            this.mboundView0.setItem(peltaVioStatGroupUi);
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
        this.item = (PeltaVioStatGroupUi) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // The property change for id 1 is announced first, and the view update is deferred to the
        // queued executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }
}
