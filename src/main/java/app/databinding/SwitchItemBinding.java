/*
 * Writes a NotificationsItemEntity's title as the text of a SwitchCompat, which, being a TextView
 * subclass, accepts the standard text adapter. The two-argument constructor maps the frame and
 * switch, delegates field setup to the four-argument one, then marks everything dirty, clears tags
 * and requests a pass. setVariable and invalidateAll raise bits that executeBindings clears under
 * synchronized (this) before its write; the switch's checked state is not set here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import editorial.NotificationsItemEntity;

public final class SwitchItemBinding extends SwitchBaseBinding {

    /**
     * Defaults to 0, so a binding built only through the four-argument constructor has nothing
     * pending.
     */
    public long mDirtyFlags;

    public SwitchItemBinding(@NonNull Object bindingComponent, @NonNull View view, @NonNull FrameLayout frame,
            @NonNull SwitchCompat toggle) {
        super(bindingComponent, view, frame, toggle);
    }

    /** The module mapper's construction (R8 had inlined it there): slot 0 the root frame, slot 1 the switch. */
    public SwitchItemBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, null));
    }

    private SwitchItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The chain runs first, so frame and toggle are assigned before their tags are cleared
        // below.
        this(component, root, (FrameLayout) bindings[0], (SwitchCompat) bindings[1]);
        // All bits are set, then immediately narrowed to 0x2 by invalidateAll.
        mDirtyFlags = -1L;
        frame.setTag(null);
        toggle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object,  int fieldId) {
        return false;    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                mData = (NotificationsItemEntity) variable;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataTitle = null;
        NotificationsItemEntity data = mData;

        // Example: invalidateAll gives 0x2 & 0x3 = 2, so the switch text is rewritten from mData,
        // or set to null when no entity is set.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.title
                    dataTitle = data.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.toggle, dataTitle);
        }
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
        requestRebind();
    }

}
