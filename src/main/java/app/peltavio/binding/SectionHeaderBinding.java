/*
 * Binds a label string into the title TextView of a header layout that also holds a divider. The
 * divider is located by id through sViewsWithIds, while the root and title come from tagged views.
 * setVariable casts the label to String, keeps it in the inherited mViewModel field, sets dirty
 * bit 0 and requests a rebind. executeBindings clears the flags under the lock and writes the
 * label with TextViewBindingAdapter when bit 0 or 1 was set.
 */
package app.peltavio.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.databinding.AbstractTextBinding;
import com.jalleria.R;

public final class SectionHeaderBinding extends AbstractTextBinding {
    /**
     * Maps view ids to slots in the binding array, so views without binding tags can still be
     * found.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bit 0: label changed; bit 1: full rebind pending.
    public long mDirtyFlags;

    static {
        // The divider is placed in slot 2, which the private constructor hands to the super
        // constructor as a View.
        sViewsWithIds.put(R.id.divider, 2);
    }

    public SectionHeaderBinding(DataBindingComponent bindable, View view) {
        // The array has 3 slots: 0 is the root ConstraintLayout, 1 is the title TextView and 2 is
        // the divider.
        this(bindable, view, ViewDataBinding.mapBindings(bindable, view, 3, null, sViewsWithIds));
    }

    // The mapped views are needed by the super constructor, so they are resolved first.
    private SectionHeaderBinding(DataBindingComponent bindable, View view, Object[] objects) {
        super(bindable, view, (View) objects[2], (TextView) objects[1]);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) objects[0]).setTag(null);
        this.title.setTag(null);
        setRootTag(view);
        // This leaves the flags at 2, so the first pass writes the label even before setVariable
        // is called, and with no label set null is passed to setText.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The label is read after the flags are cleared, so a string stored during this pass is
        // the one written, and its bit forces a further pass.
        String labelText = (String) this.mViewModel;
        // For example, setVariable after construction makes the flags 3, and 3 & 3 = 3, so a
        // single setText call covers both requests.
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.title, labelText);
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
        if (1 != i) {
            return false;
        }
        // A non-null object that is not a String throws ClassCastException before any flag is set.
        this.mViewModel = (String) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }
}
