/*
 * Hands a ValueLabel to the row's StatPrecisionView. setVariable stores it in singleItem and flags
 * it, and the framework's later executeBindings call passes it to setItem. mDirtyFlags, guarded by
 * a lock on this binding, records what changed between passes.
 */
package app.teams.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.model.ValueLabel;
import com.jalleria.teams.views.details.StatPrecisionView;

/**
 * Binds singleItem to a StatPrecisionView (stats_precision_item). Bit 1 marks a new item, bit 2 a full invalidation.
 */
public final class StatsPrecisionItemBinding extends SingleItemBinding {
    public final StatPrecisionView precisionView;
    public long mDirtyFlags;

    public StatsPrecisionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two tagged views: index 0 the root, index 1 the precision view.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null);
        ((View) bindings[0]).setTag(null);
        this.precisionView = (StatPrecisionView) bindings[1];
        this.precisionView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Either bit (mask 3) triggers the update. singleItem goes to setItem as it is, even when
        // null, with no check here.
        if ((mDirtyFlags & 3L) != 0x0L) {
            this.precisionView.setItem(this.singleItem);
        }
    }

    @Override
    public final boolean setVariable(final int variableId, final Object value) {
        if (1 == variableId) {
            // A value that is not a ValueLabel fails this cast with a ClassCastException before
            // any flag is set.
            this.singleItem = (ValueLabel) value;
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces any pending bits. Since 2 falls under mask 3, the next pass
            // always reapplies the item.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
