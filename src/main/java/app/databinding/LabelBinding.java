/*
 * Puts a NotificationsMainItemUI's title into the single label of a FrameLayout row. Two tagged
 * slots are mapped: 0 for the root frame, which is passed to ViewBaseBinding, and 1 for the label.
 * Tags are then cleared and a first pass is requested. setVariable and invalidateAll mark dirty
 * bits 0x1 and 0x2, and executeBindings clears them under synchronized (this) before its one text
 * write.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.notifications.ui.NotificationsMainItemUI;

/**
 * Binds the title of a NotificationsMainItemUI to label.
 */
public final class LabelBinding extends ViewBaseBinding {

    /**
     * Starts as -1L, so hasPendingBindings reports true from creation; construction leaves it at
     * 0x2.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final TextView label;

    public LabelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null));
    }

    private LabelBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (FrameLayout) bindings[0]);
        label = (TextView) bindings[1];
        label.setTag(null);
        ((FrameLayout) contentView).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object,  int fieldId) {
        return false;    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                // The variable lives in the inherited data field; null is allowed and later
                // produces a null text write.
                data = (NotificationsMainItemUI) variable;
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(1);
                super.requestRebind();
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing in one locked block stops a bit from a concurrent setVariable
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataTitle = null;
        NotificationsMainItemUI data = (NotificationsMainItemUI) this.data;

        // Example: invalidateAll alone gives 0x2 & 0x3 = 2, so the label is rewritten from
        // whatever data holds, or set to null if it holds nothing.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.title
                    dataTitle = data.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.label, dataTitle);
        }
    }

}
