/*
 * Maps a five-slot layout with a constraint root, a scrim view, a title, a results list and a
 * spacer, and passes the scrim, list and title to the base. It binds no data, so its binding pass
 * only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.home.model.HomeNewsListUI;
import com.jalleria.R;

public final class ResultsListBinding extends ResultsBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrim, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.results_list, 3);
        sViewsWithIds.put(R.id.results_space, 4);
    }

    public ResultsListBinding(DataBindingComponent bindingComponent, View root) {
        // Views that have no binding tag are found through sViewsWithIds, which sends each listed
        // id to its slot. Slot 0 is the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ResultsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes (container, list, title), so slot 1 goes to container, slot 3 to list and
        // slot 2 to title. A different order would fail the casts or store the wrong views.
        super(bindingComponent, root, (View) bindings[1], (RecyclerView) bindings[3], (TextView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        final Space space = (Space) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            final HomeNewsListUI item = (HomeNewsListUI) variable;
        } else variableSet = false;
        return variableSet;
    }


    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Only 0x2 is ever set here. Because executeBindings clears it without touching a
            // view, hasPendingBindings is true only between invalidateAll and the next pass.
            mDirtyFlags = 0x2L;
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
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
