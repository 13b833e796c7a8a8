/*
 * Binds a SettingsItemUI to a settings row: its title goes to the label, and its withChevron flag
 * drives the end icon's visibility. The constructor maps three tagged views with no id lookups,
 * passes the root FrameLayout up to ViewBaseBinding, clears tags and schedules a first pass.
 * setVariable stores the item in the inherited data field and raises bit 0x1. executeBindings
 * consumes the bits and writes both views together.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.list.SettingsItemUI;

public final class IconLabelBinding extends ViewBaseBinding {

    /**
     * -1L marks everything pending until the constructor's invalidateAll narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final ImageView iconEnd;

    @NonNull
    public final TextView label;

    public IconLabelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // No id map is passed, so all three views come from binding tags: 0 is the root, 1 the
        // label, 2 the end icon.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private IconLabelBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (FrameLayout) bindings[0]);
        iconEnd = (ImageView) bindings[2];
        iconEnd.setTag(null);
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
                // The inherited data field is assigned here; a value that is not a SettingsItemUI
                // throws before any flag changes.
                data = (SettingsItemUI) variable;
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
        // Stays false when no item is set, so on such a pass the icon gets setVisible(false).
        boolean dataWithChevron = false;
        SettingsItemUI data = (SettingsItemUI) this.data;

        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.title
                    dataTitle = data.title;
                    // read data.withChevron
                    dataWithChevron = data.withChevron;
                }
        }
        // Example: an item with withChevron = true set after construction gives flags 0x1; 0x1 &
        // 0x3 = 1, so the label gets its title and setVisible receives true.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.label, dataTitle);
            com.google.android.gms.internal.pal.VisibilityBindingAdapter.setVisible(this.iconEnd, dataWithChevron);
        }
    }

}
