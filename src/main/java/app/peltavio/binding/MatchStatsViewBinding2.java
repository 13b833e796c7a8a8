/*
 * Connects a PeltaVioStatGroupUi, kept in the inherited item field, to the root stats view.
 * setVariable casts and stores the group, raises dirty bit 0 and requests a rebind.
 * executeBindings reads and resets the flags atomically, then forwards the group with setItem if
 * bit 0 or 1 was set.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.peltavio.PeltaVioStatGroupUi;
import com.jalleria.peltavio.match_stats.view.MatchStatsView;

/**
 * Binds a PeltaVioStatGroupUi into the single root MatchStatsView.
 */
public final class MatchStatsViewBinding2 extends MatchStatsBindingBase {
    // Bit 0: item changed; bit 1: full rebind pending.
    public long mDirtyFlags;
    public final MatchStatsView mboundView0;

    public MatchStatsViewBinding2(DataBindingComponent bindable, View view) {
        super(bindable, view, 0);
        // The layout maps a single view, and slot 0 is that root.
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
            this.mDirtyFlags = 0;
        }
        // The item is read outside the lock, so a group stored during the pass is the one pushed,
        // and the bit it set triggers one more pass.
        PeltaVioStatGroupUi peltaVioStatGroupUi = this.item;
        // For example, flags of 3 after invalidateAll and then setVariable give 3 & 3 = 3, so a
        // single setItem call covers both.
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
        // A non-null object of another type throws ClassCastException before the flags change.
        // Null is stored and later reaches setItem.
        this.item = (PeltaVioStatGroupUi) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }
}
