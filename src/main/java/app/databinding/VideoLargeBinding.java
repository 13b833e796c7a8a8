/*
 * Feeds a VideoCategoryItemsUi to a CategoryVideosLargeView that is the layout's root. The
 * two-argument constructor maps that view as the single slot, sets every dirty bit, clears its tag
 * and requests a pass, and setVariable stores new data under bit 0x1. executeBindings takes and
 * clears the bits under the lock and calls setItem with the current data.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalleria.home.video.views.CategoryVideosLargeView;

import video.categories.VideoCategoryItemsUi;

public final class VideoLargeBinding extends VideoBaseBinding {

    /**
     * Zero by default; only the two-argument constructor marks it dirty.
     */
    public long mDirtyFlags;

    public VideoLargeBinding(@NonNull Object bindingComponent, @NonNull View view, @NonNull CategoryVideosLargeView list) {
        super(bindingComponent, view, list);
    }

    /** The module mapper's construction (R8 had inlined it there): one slot, the carousel as the root. */
    public VideoLargeBinding(DataBindingComponent component, View root) {
        // Slot 0 is the root view; a root of another type throws ClassCastException.
        this(component, root, (CategoryVideosLargeView) mapBindings(component, root, 1, null, null)[0]);
        mDirtyFlags = -1L;
        list.setTag(null);
        setRootTag(root);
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
                mData = (VideoCategoryItemsUi) variable;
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
        VideoCategoryItemsUi data = mData;

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: setVariable(1, null) gives flags 0x1, so setItem(null) is called; a value
            // of another type fails earlier, at the cast in setVariable.
            this.list.setItem(data);
        }
    }

}
