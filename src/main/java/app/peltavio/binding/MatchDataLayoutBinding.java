/*
 * Wraps a layout whose root is a ConstraintLayout and pushes no data into it: variable 1 is stored
 * but never read, and executeBindings only clears the dirty flags.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import placeholder.PlaceholderBaseBinding;

public final class MatchDataLayoutBinding extends PlaceholderBaseBinding {
    /**
     * Pending-rebind bits: invalidateAll sets them to 2, executeBindings resets them to 0, and no
     * other method here writes them.
     */
    public long mDirtyFlags;

    public MatchDataLayoutBinding(DataBindingComponent bindable, View view) {
        super(bindable, view, 0);
        // The layout has one mapped view, so slot 0 of the returned array is the root.
        Object[] bindings = mapBindings(bindable, view, 1, null, null);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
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
        // Any id other than 1 is refused with false, telling the caller this layout has no such
        // variable.
        if (1 != i) {
            return false;
        }
        // The layout binds nothing, so no rebind is requested.
        this.data = (kotlin.Unit) obj;
        return true;
    }
}
