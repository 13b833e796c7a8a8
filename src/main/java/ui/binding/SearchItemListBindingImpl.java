/*
 * Binds a SearchInitialItemUi to the SearchItemListView kept by ViewBaseBinding. setVariable
 * stores the item in the shared data field and marks it dirty. executeBindings then hands it to
 * the view. dirtyFlags, guarded by synchronizing on the binding, records whether the item changed
 * or everything was invalidated.
 */
package ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ViewBaseBinding;
import app.search.SearchInitialItemUi;

import com.jalleria.search.views.SearchItemListView;

public final class SearchItemListBindingImpl extends ViewBaseBinding {
    // bit 1: variable changed, bit 2: everything invalidated
    public long dirtyFlags = -1L;

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    public SearchItemListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots, slot 0 for the root and slot 1 for the list view, both located by tag because
        // no id map is given.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private SearchItemListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observable fields and slot 1 as the content view, which later code casts
        // back to SearchItemListView.
        super(bindingComponent, root, 0, (SearchItemListView) bindings[1]);
        ((SearchItemListView)this.contentView).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized(this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }

        // The cast is done on every pass, so data set through another path to a different type
        // throws here.
        SearchInitialItemUi item = (SearchInitialItemUi) this.data;
        // Runs on the first pass because of the -1 start value and the invalidateAll call, and on
        // any set of the item. A null item is passed to the view as is.
        if ((flags & 3L) != 0L) {
            ((SearchItemListView)this.contentView).setItem(item);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        boolean ret;
        if(1 == variableId) {
            // Stored in the base class's data field, which executeBindings reads. A
            // non-SearchInitialItemUi value throws ClassCastException here.
            this.data = ((SearchInitialItemUi)obj);
            synchronized(this) {
                dirtyFlags |= 1;
            }

            this.notifyPropertyChanged(1);
            super.requestRebind();
            ret = true;
        }
        else {
            ret = false;
        }

        return ret;
    }
}
