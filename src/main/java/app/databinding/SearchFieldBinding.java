/*
 * Binds a hint string to the search edit text in a three-slot layout with a constraint root.
 * setVariable stores the hint and sets 0x1, and invalidateAll sets 0x2. The binding pass sets the
 * stored hint on the edit text whenever either bit is pending, including a null hint.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.jalleria.R;

public final class SearchFieldBinding extends SearchFieldBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrim, 2);
    }

    public SearchFieldBinding(DataBindingComponent bindingComponent, View root) {
        // There are three slots: 0 is the root, 1 is the edit text found by its binding tag, and 2
        // is the view whose id sViewsWithIds maps there.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SearchFieldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base stores slot 1 as searchEditText, and the lines below clear the binding tags on
        // it and on the root.
        super(bindingComponent, root, (AppCompatEditText) bindings[1]);
        final ImageView imageView = (ImageView) bindings[2];
        this.searchEditText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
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
            this.hint = (String) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // The change is reported under variable id 1, the same id this method accepts.
            notifyPropertyChanged(1);
            super.requestRebind();
        } else variableSet = false;
        return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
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
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final String hint = this.hint;
        if ((dirtyFlags & 3) != 0) {
            // If setVariable has not been called, the hint is still null, so the first pass after
            // construction calls setHint with null.
            this.searchEditText.setHint(hint);
        }
    }
}
