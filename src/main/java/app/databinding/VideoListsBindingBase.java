/*
 * Holds the three video list views and the page being shown, for subclasses to fill on rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.home.videos.HomeVideosPageUi;
import com.jalleria.coremedia.corevideo.views.VideoListView;

public abstract class VideoListsBindingBase extends ViewDataBinding {
    public final VideoListView firstVideoList;
    public final VideoListView secondVideoList;
    public final VideoListView thirdVideoList;
    /**
     * Public and mutable; it is set through setVariable and may be null.
     */
    public HomeVideosPageUi data;

    public VideoListsBindingBase(Object _bindingComponent, View _root, VideoListView firstVideoListView,
            VideoListView secondVideoListView, VideoListView thirdVideoListView) {

        // Passes zero local observable fields, so field changes never trigger a rebind.
        super(_bindingComponent, _root, 0);

        this.firstVideoList = firstVideoListView;
        this.secondVideoList = secondVideoListView;
        this.thirdVideoList = thirdVideoListView;
    }
}
