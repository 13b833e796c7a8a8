/*
 * Data binding for a layout holding a single Space: it maps one view from the root, clears that
 * view's tag and binds no data, so executeBindings only clears the 0x1 flag that invalidateAll
 * sets.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import progress.ProgressBaseBinding;

public final class SpaceBindingImpl extends ProgressBaseBinding {


    public SpaceBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 1, null, null));
    }
    private SpaceBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Slot 0 must be an androidx.legacy.widget.Space; any other view throws
        // ClassCastException.
        super(component, root, 0);
        ((Space) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }
    /**
     * Reports pending work after invalidateAll until executeBindings next runs; setVariable never
     * sets a flag.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final boolean setVariable(int n, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public long dirtyFlags = -1L;
}
