/*
 * Shows a MenuItemUI's title in a TextView inside a FrameLayout: the public constructor maps two
 * views out of the root, the base receives the FrameLayout and this class keeps the label.
 * setVariable stores id 1 into the inherited data field, and executeBindings reads getTitle() and
 * sets it on the label whenever dirty bit 0x1 or 0x2 is set.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.menu.MenuItemUI;

public final class FrameTextBindingImpl extends LabelBaseBinding {


    public FrameTextBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, null));
    }
    private FrameTextBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Slot 0 is handed to the base as a FrameLayout and slot 1 becomes label; a view of
        // another type in either slot throws ClassCastException.
        super(component, root, 0, (FrameLayout) bindings[0]
            );
        this.label = (TextView) bindings[1];
        this.label.setTag(null);


        ((FrameLayout) this.contentView).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // data must be a MenuItemUI or null; any other type throws ClassCastException.
        MenuItemUI data = (MenuItemUI) this.data;
        // A null data leaves dataTitle null, and that null is still passed to setText.
        String dataTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    dataTitle = data.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, dataTitle);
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
        boolean variableSet = true;
        if (1 == n) {
                this.data = (MenuItemUI) variable;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(1);
                super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * The -1 from this initializer is set before the constructor body runs, and the body's
     * invalidateAll then replaces it with 0x2.
     */
    public long dirtyFlags = -1L;
    public final TextView label;
}
