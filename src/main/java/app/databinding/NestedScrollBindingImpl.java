/*
 * Data binding for a scroll layout that carries no variables: the constructor maps three views
 * from the root, hands the LinearLayout and NestedScrollView to the base, and clears the tag of
 * the NestedScrollableHost. executeBindings has nothing to apply and only clears the pending flag
 * that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.galvimex.coreui.views.NestedScrollableHost;
import com.jalleria.R;

public final class NestedScrollBindingImpl extends AbstractNestedScrollBinding {


    public NestedScrollBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
        // sViewsWithIds tells mapBindings which slot each ID-bearing child goes into, giving slot
        // 1 the NestedScrollView and slot 2 the LinearLayout; slot 0 is cast to
        // NestedScrollableHost.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, sViewsWithIds));
    }
    private NestedScrollBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, (LinearLayout) bindings[2]
            , (NestedScrollView) bindings[1]
            );
        ((NestedScrollableHost) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }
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
        // No variable is stored for any id, and the method still returns true.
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
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428634, 1);
        sViewsWithIds.put(R.id.info_layout, 2);
    }
}
