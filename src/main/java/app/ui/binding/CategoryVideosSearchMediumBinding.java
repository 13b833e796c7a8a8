/*
 * Binds one VideoCategoryItemsUi to a CategoryVideosSearchMediumView inside a search result list
 * item. The public two-argument constructor maps the inflated layout into views, clears their tags
 * and schedules a first rebind. setVariable stores the item and flags it dirty, and
 * executeBindings later reads and clears the flags under the object lock and passes the item to
 * the view. Bit 1 marks a new item and bit 2 a full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.coremedia.corevideo.views.CategoryVideosSearchMediumView;

import video.categories.VideoCategoryItemsUi;

public final class CategoryVideosSearchMediumBinding extends CategoryVideosSearchBindingBase {
    /**
     * Maps a view id to its slot in the array that mapBindings returns, for a view that carries no
     * binding tag.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The view with this id lands in slot 2, which the private constructor reads as the
        // container layout.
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

    /** What the module's mapper builds for search_medium_videos_list_item. */
    public CategoryVideosSearchMediumBinding(DataBindingComponent paramSource, View view) {
        this(paramSource, view, ViewDataBinding.mapBindings(paramSource, view, 3, null, CategoryVideosSearchMediumBinding.sViewsWithIds));
    }

    private CategoryVideosSearchMediumBinding(DataBindingComponent paramSource, View view, Object[] searchViews) {
        // Slot 2 is the container, slot 0 the footer and slot 1 the search videos view; the casts
        // fail with ClassCastException if the layout puts other view types there.
        this(paramSource, view, (LinearLayout) searchViews[2], (LinearLayout) searchViews[0], (CategoryVideosSearchMediumView) searchViews[1]);
        this.mDirtyFlags = -1L;
        this.searchFooter.setTag(null);
        this.searchVideosView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        VideoCategoryItemsUi item = this.video;
        // Either bit 1 (new item) or bit 2 (full invalidation) pushes the item into the view, even
        // when it is null.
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
