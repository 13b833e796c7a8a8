/*
 * Binds a SettingsItemUI's title to the label of a spinner row; the spinner and its container are
 * mapped and passed up but are not written here. Four slots are mapped, two of them by resource
 * id. setVariable stores the item and sets bit 0x1, invalidateAll sets 0x2, and executeBindings
 * drains both under synchronized (this) before writing the label.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.list.SettingsItemUI;
import com.jalleria.R;

public final class SpinnerFormBinding extends SpinnerBaseBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;

    @NonNull
    public final TextView label;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids place the container in slot 2 and the spinner in slot 3; slots 0 and 1 come
        // from binding tags.
        sViewsWithIds.put(R.id.settings_language_container, 2);
        sViewsWithIds.put(R.id.settings_language_spinner, 3);
    }

    public SpinnerFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private SpinnerFormBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot order is not argument order: the container is slot 2, the frame is slot 0 (the
        // root), and the spinner is slot 3.
        super(bindingComponent, view, (LinearLayout) bindings[2], (FrameLayout) bindings[0],
            (AppCompatSpinner) bindings[3]);
        label = (TextView) bindings[1];
        label.setTag(null);
        // frame is the inherited field just set from slot 0, so this clears the root's tag.
        frame.setTag(null);
        setRootTag(view);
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
                // A value of another type throws ClassCastException before the dirty bit is
                // raised.
                mData = (SettingsItemUI) variable;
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
        SettingsItemUI data = mData;

        // Example: flags of 0x1 after setVariable give 0x1 & 0x3 = 1, so the label receives
        // data.title, or null when there is no item.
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
