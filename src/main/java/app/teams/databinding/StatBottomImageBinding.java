/*
 * Binds one ValueLabel into a StatBottomImageView using the same cycle as the other single-item
 * bindings. setVariable sets bit 0x1, invalidateAll sets 0x2, and executeBindings clears the flags
 * and hands the item to the view when either bit is set.
 */
package app.teams.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.model.ValueLabel;
import com.jalleria.teams.views.details.StatBottomImageView;

public final class StatBottomImageBinding extends SingleItemBinding {
    public final StatBottomImageView bottomImageView;
    /**
     * Bit 0x1 marks a new singleItem and 0x2 a full invalidation. Zero means the view already
     * shows the current item.
     */
    public long mDirtyFlags;

    public StatBottomImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Index 0 is the ConstraintLayout root and index 1 the image view. Both tags are cleared
        // before the root tag is set.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null);
        final ConstraintLayout baseStatCell1 = (ConstraintLayout) bindings[0];
        baseStatCell1.setTag((Object) null);
        this.bottomImageView = (StatBottomImageView) bindings[1];
        this.bottomImageView.setTag((Object) null);
        this.setRootTag(root);
        // Sets the flags to 0x2 so that the first pass pushes singleItem even while it is still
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
        // Reading and zeroing happen together under the lock, so a change arriving during this
        // pass is kept for the next one.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ValueLabel singleItem = this.singleItem;
        // Example: flags 0x2 & 3 = 2, so setItem runs; flags 0 skip it.
        if ((mDirtyFlags & 3L) != 0x0L) {
            this.bottomImageView.setItem((ValueLabel) singleItem);
        }
    }

    @Override
    public final boolean setVariable(final int variableId, final Object value) {
        if (1 == variableId) {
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
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
