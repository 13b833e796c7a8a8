/*
 * Pushes a StandingsUi into the list-item view inherited from StandingsItemBinding. setVariable
 * casts and stores the value in the inherited item field, sets dirty bit 0 and requests a rebind.
 * executeBindings snapshots and clears the flags under the lock and calls setItem if bit 0 or 1
 * was set.
 */
package app.peltavio.binding;

import android.view.View;

import app.peltavio.binding2.StandingsItemBinding;
import app.standings.StandingsUi;
import com.jalleria.coreuimatchcenter.standings.StandingsListItemView;

public final class StandingsListItemBinding extends StandingsItemBinding {
    // Bit 0: item changed; bit 1: full rebind pending.
    public long mDirtyFlags;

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
        // The item is read after the flags are reset, so a newer value stored during the pass is
        // the one pushed, and its bit causes one more pass.
        StandingsUi standingsUi = this.item;
        // With flags of 1 after one setVariable, 1 & 3 = 1, so setItem runs; with flags of 0,
        // nothing is pushed.
        if ((j & 3) != 0) {
            this.listItemView.setItem(standingsUi);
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
        // A non-null value of another type throws ClassCastException before the flags change.
        this.item = (StandingsUi) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }

    /**
     * Only forwards to the super constructor, so hasPendingBindings reports false until
     * setVariable or invalidateAll is called.
     */
    public StandingsListItemBinding(Object bindable, View view, StandingsListItemView standingsListItemView) {
        super(bindable, view, standingsListItemView);
    }
}
