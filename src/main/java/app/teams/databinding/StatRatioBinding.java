/*
 * Binds a StatRatioItem into a StatRatioView placed under a ConstraintLayout root. setVariable
 * stores the item and sets bit 1, and invalidateAll sets the flags to 2; both request a rebind.
 * executeBindings clears the flags under the lock and hands the item to the view when either bit
 * is set.
 */
package app.teams.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.model.StatRatioItem;
import com.jalleria.teams.views.details.StatRatioView;

public final class StatRatioBinding extends StatItemBinding {
    public long mDirtyFlags;
    public final StatRatioView statRatioView;

    public StatRatioBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // Maps two views: index 0 is the ConstraintLayout root and index 1 the StatRatioView.
        // Their tags are cleared before setRootTag marks the root as this binding's.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        StatRatioView statRatioView = (StatRatioView) bindings[1];
        this.statRatioView = statRatioView;
        statRatioView.setTag(null);
        setRootTag(view);
        // Overwrites the -1 with 2, so the first pass pushes statItem even while it is null.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        StatRatioItem statRatioItem = this.statItem;
        // Example: flags 1 & 3 = 1 and flags 2 & 3 = 2, so either bit triggers setItem, while 0
        // skips it.
        if ((dirtyFlags & 3) != 0) {
            this.statRatioView.setItem(statRatioItem);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object value) {
        // Any id other than 1 returns false without touching the item or the flags.
        if (1 != variableId) {
            return false;
        }
        this.statItem = (StatRatioItem) value;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            try {
                return this.mDirtyFlags != 0;
            } finally {
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
