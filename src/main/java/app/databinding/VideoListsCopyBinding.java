/*
 * Binds one HomeVideosPageUi to three VideoListView rows under a LinearLayout. Construction maps
 * four slots from the view tree, clears their tags and calls invalidateAll, so a first pass is
 * scheduled; setVariable later stores a new page and requests another. executeBindings reads
 * first, second and third from the page and pushes each into its list only when the dirty flags
 * show a change.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import app.home.videos.HomeVideosPageUi;
import app.news.ui.VideoNewsUi;
import com.jalleria.coremedia.corevideo.views.VideoListView;

public final class VideoListsCopyBinding extends VideoListsBindingBase {
    /**
     * Bit 1 marks a new page and bit 2 a full refresh; executeBindings, setVariable and
     * invalidateAll access it under the instance lock.
     */
    public long dirtyFlags;
    public VideoListsCopyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    // Receives the views mapped once from the layout.
    private VideoListsCopyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order fixes the rows: slot 1 is the first list, 2 the second and 3 the third.
        super(bindingComponent, root, (VideoListView) bindings[1], (VideoListView) bindings[2], (VideoListView) bindings[3]);
        this.dirtyFlags = -1L;
        this.firstVideoList.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.secondVideoList.setTag(null);
        this.thirdVideoList.setTag(null);
        setRootTag(root);
        // Replaces the -1 with 2, so hasPendingBindings is true until the first pass.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        VideoNewsUi videoNewsUi;
        VideoNewsUi videoNewsUi2;
        VideoNewsUi videoNewsUi3;
        // Taking and zeroing the flags together means a page set during the pass raises bit 1
        // again for a later pass.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HomeVideosPageUi homeVideosPageUi2 = this.data;
        // Example: after construction j is 2, so j2 is 2 and all three lists are written even if
        // no page has been set, each receiving null.
        long j2 = j & 3;
        if (j2 == 0 || homeVideosPageUi2 == null) {
            videoNewsUi2 = null;
            videoNewsUi3 = null;
            videoNewsUi = null;
        } else {
            VideoNewsUi videoNewsUi4 = homeVideosPageUi2.third;
            VideoNewsUi videoNewsUi5 = homeVideosPageUi2.first;
            videoNewsUi2 = homeVideosPageUi2.second;
            videoNewsUi3 = videoNewsUi4;
            videoNewsUi = videoNewsUi5;
        }
        if (j2 != 0) {
            this.firstVideoList.setItem(videoNewsUi);
            this.secondVideoList.setItem(videoNewsUi2);
            this.thirdVideoList.setItem(videoNewsUi3);
        }
    }


    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object variable) {
        if (1 != variableId) {
            return false;
        }
        this.data = (HomeVideosPageUi) variable;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }
}
