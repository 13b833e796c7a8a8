/*
 * Binds a VideoCategoryItemsUi into a layout whose root view is itself the
 * CategoryVideosMediumView. It uses the same dirtyFlags scheme as the album row: bit 1 marks a new
 * video, bit 2 a full invalidation. Either bit makes executeBindings pass the current video to
 * setItem, and a null video is passed through unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import video.categories.VideoCategoryItemsUi;

import com.jalleria.coremedia.corevideo.views.CategoryVideosMediumView;

public final class CategoryVideosMediumBinding extends CategoryVideosMediumBindingBase {
    public long dirtyFlags;

    public CategoryVideosMediumBinding(Object obj, View view, CategoryVideosMediumView categoryVideosMediumView) {
        super(obj, view, categoryVideosMediumView);
    }

    /** What the module's mapper builds for medium_videos_list_item (the carousel is the root). */
    public CategoryVideosMediumBinding(DataBindingComponent paramSource, View view) {
        // The request is for one slot with no id map, so index 0 is the root view, cast straight
        // to the carousel view.
        this(paramSource, view, (CategoryVideosMediumView) ViewDataBinding.mapBindings(paramSource, view, 1, null, null)[0]);
        this.dirtyFlags = -1L;
        this.videosView.setTag(null);
        setRootTag(view);
        // Replaces the -1 with 2, so a first pass is pending before any video arrives.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        VideoCategoryItemsUi videoCategoryItemsUi = this.video;
        // Mask 3 covers both bits. For example, flags of 1 left by setVariable still reach
        // setItem.
        if ((j & 3) != 0) {
            this.videosView.setItem(videoCategoryItemsUi);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Ids other than 1 return false without changing state. A value of the wrong type fails at
        // the cast.
        if (1 != i) {
            return false;
        }
        this.video = (VideoCategoryItemsUi) obj;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }
}
