/*
 * Connects a Match to the list-item view at the layout root. setVariable stores the match, sets
 * dirty bit 0 and requests a rebind. executeBindings then snapshots and clears the flags under the
 * lock and calls setItem when bit 0 or bit 1 was set.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.match.Match;
import com.jalleria.coreuimatchcenter.results.MatchResultsListItemView;

public final class MatchResultsListItemBinding extends MatchResultItemBaseBinding {
    // Bit 0: item changed; bit 1: full rebind pending.
    public long mDirtyFlags;
    public final MatchResultsListItemView mboundView0;

    public MatchResultsListItemBinding(DataBindingComponent bindable, View view) {
        super(bindable, view, 0);
        // The layout has a single mapped view, so slot 0 is the root MatchResultsListItemView.
        Object[] bindings = mapBindings(bindable, view, 1, null, null);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (MatchResultsListItemView) bindings[0];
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
            // The snapshot and reset share one locked block, so a bit that setVariable sets after
            // this point survives for the next pass instead of being lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Match match = this.item;
        // Mask 3 covers both bits: after invalidateAll (2) and then setVariable (2 | 1 = 3), 3 & 3
        // = 3, so one setItem call serves both requests.
        if ((j & 3) != 0) {
            this.mboundView0.setItem(match);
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
        this.item = (Match) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }
}
