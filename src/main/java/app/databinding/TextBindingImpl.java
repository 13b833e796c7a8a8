/*
 * Sets a MenuItemUI's title on a TextView: the constructor maps two views, clears the tags of the
 * FrameLayout in slot 0 and the label in slot 1, and keeps only the label. The value lives in the
 * inherited data field; setVariable fills it and marks bit 0x1, and executeBindings applies
 * getTitle() when bit 0x1 or 0x2 is set.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.menu.MenuItemUI;

import placeholder.PlaceholderBaseBinding;

public final class TextBindingImpl extends PlaceholderBaseBinding {


    public TextBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, null));
    }
    private TextBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // The base constructor receives no views; label is the only one this class keeps.
        super(component, root, 0);
        ((FrameLayout) bindings[0]).setTag(null);
        this.label = (TextView) bindings[1];
        this.label.setTag(null);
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
        // data is cast to MenuItemUI, so any other type stored in the base field throws
        // ClassCastException here.
        MenuItemUI data = (MenuItemUI) this.data;
        // dataTitle stays null when data is null, and the null is still passed to setText.
        String dataTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    dataTitle = data.getTitle();
                }
        }
        // Example: right after construction the flags are 0x2, so the first pass sets the label
        // even before any setVariable; with data still null it passes null.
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
        // Only id 1 is accepted, and its value must be a MenuItemUI or null.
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

    public long dirtyFlags = -1L;
    public final TextView label;
}
