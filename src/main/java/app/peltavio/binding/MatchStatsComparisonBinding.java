/*
 * Feeds a PreviousMatchesUI into the comparison view at the layout root. The value is held in the
 * inherited data field. setVariable casts and stores it, raises dirty bit 0 and requests a rebind.
 * executeBindings takes and clears the flags under the lock and pushes the value with setItem if
 * bit 0 or 1 was set.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import placeholder.PlaceholderBaseBinding;
import app.peltavio.PreviousMatchesUI;
import com.jalleria.peltavio.comparison.view.MatchStatsComparisonView;

public final class MatchStatsComparisonBinding extends PlaceholderBaseBinding {
    // Bit 0: item changed; bit 1: full rebind pending.
    public long mDirtyFlags;
    /**
     * The root view, resolved from slot 0 of the one-slot array that mapBindings returns.
     */
    public final MatchStatsComparisonView mboundView0;

    public MatchStatsComparisonBinding(DataBindingComponent bindable, View view) {
        super(bindable, view, 0);
        Object[] bindings = mapBindings(bindable, view, 1, null, null);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (MatchStatsComparisonView) bindings[0];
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
        // data is cast back from the general field. Since setVariable only stores a value that
        // already passed the same cast, this cast holds on that path.
        PreviousMatchesUI previousMatchesUI = (PreviousMatchesUI) this.data;
        // For example, setVariable alone leaves the flags at 1 and 1 & 3 = 1, so the comparison
        // view is updated; once the flags are cleared to 0, a repeated pass pushes nothing.
        if ((j & 3) != 0) {
            this.mboundView0.setItem(previousMatchesUI);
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
        // A wrong non-null type throws ClassCastException here, and no dirty bit is set. Null is
        // accepted and later reaches setItem.
        this.data = (PreviousMatchesUI) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }
}
