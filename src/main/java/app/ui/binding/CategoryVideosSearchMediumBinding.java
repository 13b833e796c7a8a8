package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jalleria.coremedia.corevideo.views.CategoryVideosSearchMediumView;

import video.categories.VideoCategoryItemsUi;

/**
 * Binds the video item to searchVideosView. The constructor sets no dirty flags, so nothing is
 * bound until s1 or v0 marks it dirty.
 */
public final class CategoryVideosSearchMediumBinding extends CategoryVideosSearchBindingBase {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Maps one view id to slot 2 of the views array.
        sparseIntArray.put(2131427559, 2);
    }

    public CategoryVideosSearchMediumBinding(
            Object bindingComponent,
            View rootView,
            LinearLayout containerLayout,
            LinearLayout footerLayout,
            CategoryVideosSearchMediumView searchVideosView) {
        super(bindingComponent, rootView, containerLayout, footerLayout, searchVideosView);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        // Flags are taken and cleared under the lock and applied outside it, so a change made
        // meanwhile sets fresh flags for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        VideoCategoryItemsUi item = this.video;
        // Bit 1 comes from s1 and bit 2 from v0. Either one rebinds.
        if((dirtyFlags & 3L) != 0L) {
            this.searchVideosView.setItem(item);
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object data) {
        if(1 == variableId) {
            this.video = (VideoCategoryItemsUi)data;
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            this.notifyPropertyChanged(1);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
