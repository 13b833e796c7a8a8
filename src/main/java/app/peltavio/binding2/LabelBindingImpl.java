/*
 * Shows one String variable in a title TextView under a ConstraintLayout root. setVariable and
 * invalidateAll set dirty bits; executeBindings later consumes them and pushes the text to the
 * view.
 */
package app.peltavio.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class LabelBindingImpl extends LabelBinding {
    /**
     * Bit 1 means the text changed, bit 2 a full rebind; the constructor's invalidateAll replaces
     * the initial all-ones value with 2.
     */
    public long mDirtyFlags = -1L;

    public final TextView titleView;

    public LabelBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Expects two views: index 0 the root ConstraintLayout, index 1 the title TextView.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        constraintLayout.setTag(null);
        TextView titleView = (TextView) bindings[1];
        this.titleView = titleView;
        titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset under the lock, so a setVariable during this pass sets its bit for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String bindingText = this.text;
        // Mask 3 covers both bits: after invalidateAll (2) or new text (1) the text is written;
        // with flags 0 nothing is.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, bindingText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false without marking anything
        // dirty.
        if (1 == variableId) {
            this.text = (String) variable;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }
}
