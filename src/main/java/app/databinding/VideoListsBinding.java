/*
 * Binds a page of up to three videos to three list views under a LinearLayout. setVariable stores
 * the page and sets bit 1, and invalidateAll sets bit 2. When either bit is set, executeBindings
 * later copies first, second and third into the matching list, and the flags are guarded by the
 * instance lock.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import app.home.videos.HomeVideosPageUi;
import app.news.ui.VideoNewsUi;
import com.jalleria.coremedia.corevideo.views.VideoListView;

public final class VideoListsBinding extends VideoListsBindingBase {
    /**
     * The initializer runs after the base constructor and before the constructor body, whose
     * invalidateAll then replaces -1 with 2.
     */
    public long dirtyFlags = -1;

    @Override
    public final boolean onFieldChange(int i2, Object obj, int i3) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long j;
        VideoNewsUi videoNewsUi;
        VideoNewsUi videoNewsUi2;
        VideoNewsUi videoNewsUi3;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HomeVideosPageUi homeVideosPageUi2 = this.data;
        // A null page still clears the lists when dirty, because each list then gets
        // setItem(null).
        if ((j & 3) == 0 || homeVideosPageUi2 == null) {
            videoNewsUi3 = null;
            videoNewsUi2 = null;
            videoNewsUi = null;
        } else {
            VideoNewsUi videoNewsUi4 = homeVideosPageUi2.third;
            VideoNewsUi videoNewsUi5 = homeVideosPageUi2.first;
            VideoNewsUi videoNewsUi6 = homeVideosPageUi2.second;
            videoNewsUi3 = videoNewsUi4;
            videoNewsUi2 = videoNewsUi6;
            videoNewsUi = videoNewsUi5;
        }
        // The assignments are skipped on a pass with neither bit set, so an unrelated rebind
        // leaves the lists untouched.
        if ((j & 3) != 0) {
            this.firstVideoList.setItem(videoNewsUi);
            this.secondVideoList.setItem(videoNewsUi2);
            this.thirdVideoList.setItem(videoNewsUi3);
        }
    }

    @Override
    public final boolean setVariable(int i2, Object obj) {
        // Ids other than 1 are not variables of this layout and are rejected without changes.
        if (1 != i2) {
            return false;
        }
        this.data = (HomeVideosPageUi) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public VideoListsBinding(DataBindingComponent bindingComponent, View view) {
        // Four slots: slot 0 is the LinearLayout and slots 1 to 3 are the three lists; no id table
        // is passed.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }

    // Receives the views mapped once from the layout.
    private VideoListsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (VideoListView) bindings[1], (VideoListView) bindings[2], (VideoListView) bindings[3]);
        this.firstVideoList.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.secondVideoList.setTag(null);
        this.thirdVideoList.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
