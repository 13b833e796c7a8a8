/*
 * Binding with no variables and no binding work. It keeps the container LinearLayout handed to its
 * constructor. Its dirty flags only move between 0x1 after invalidateAll and 0 after
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public final class ContainerBinding extends LayoutBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428574, 1);
        sViewsWithIds.put(2131428367, 2);
    }

    /**
     * This constructor leaves mDirtyFlags at 0 and never calls invalidateAll, so
     * hasPendingBindings reports false until invalidateAll is first called.
     */
    public ContainerBinding(Object bindingComponent, View root, LinearLayout containerLayout) {
        super(bindingComponent, root, containerLayout);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing the flags is the whole binding pass, since no view receives data.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
