/*
 * Binds a StatRatioItem into a StatFoulsView whose view is the layout root itself. setVariable
 * sets bit 0x1 and invalidateAll sets 0x2, and executeBindings clears the flags and hands the item
 * over when either bit is set.
 */
package app.teams.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.model.StatRatioItem;
import com.jalleria.teams.views.details.StatFoulsView;

public final class StatFoulsBinding extends StatItemBinding {
    public final StatFoulsView foulsView;
    public long mDirtyFlags;

    public StatFoulsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Only one view is mapped: index 0, the root. The root must therefore be a StatFoulsView
        // or this cast throws.
        this.foulsView = (StatFoulsView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0];
        this.foulsView.setTag((Object) null);
        this.setRootTag(root);
        // Replaces the -1 set above with 0x2, so the first pass pushes statItem even if it is
        // null.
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
        StatRatioItem statItem = this.statItem;
        // Example: after setVariable the flags are 0x1 and 0x1 & 3 = 1, so setItem runs; after the
        // pass they are 0.
        if ((mDirtyFlags & 3L) != 0x0L) {
            this.foulsView.setItem((StatRatioItem) statItem);
        }
    }

    @Override
    public final boolean setVariable(final int variableId, final Object value) {
        // Only variable id 1 is handled. A value that is not a StatRatioItem fails the cast.
        if (1 == variableId) {
            this.statItem = (StatRatioItem) value;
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
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
