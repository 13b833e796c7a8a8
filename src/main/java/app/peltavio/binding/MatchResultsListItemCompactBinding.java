/*
 * Compact variant of the match list-item binding that pushes a Match into the root list-item view.
 * setVariable records the match, raises dirty bit 0 and requests a rebind. executeBindings takes
 * and clears the flags atomically, then forwards the match with setItem if either bit was set.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.match.Match;
import com.jalleria.coreuimatchcenter.results.MatchResultsListItemView;

public final class MatchResultsListItemCompactBinding extends MatchResultItemBaseBinding {
    // Bit 0: item changed; bit 1: full rebind pending.
    public long mDirtyFlags;
    public final MatchResultsListItemView mboundView0;

    public MatchResultsListItemCompactBinding(DataBindingComponent bindable, View view) {
        super(bindable, view, 0);
        // One view is mapped, and slot 0 holds the root MatchResultsListItemView.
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
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The item is read after the lock is released, so a match stored during this pass is still
        // the one pushed, and its dirty bit forces a further pass.
        Match match = this.item;
        // For example, with only setVariable since the last pass the flags are 1, and 1 & 3 = 1 is
        // nonzero, so setItem runs; when the flags are 0 nothing is pushed.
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
