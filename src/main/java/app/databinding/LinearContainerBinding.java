/*
 * Binding with no variables and no binding work around the container LinearLayout given to its
 * constructor. invalidateAll sets 0x1 and executeBindings only clears it. Its flags therefore just
 * track whether a pass has run since the last invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public final class LinearContainerBinding extends LayoutBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428367, 1);
        sViewsWithIds.put(2131428574, 2);
    }

    /**
     * Nothing here sets mDirtyFlags or calls invalidateAll, so the flags start at 0 and
     * hasPendingBindings is false until invalidateAll runs.
     */
    public LinearContainerBinding(Object bindingComponent, View root, LinearLayout containerLayout) {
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
        // The pass clears the flags and touches no view.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
