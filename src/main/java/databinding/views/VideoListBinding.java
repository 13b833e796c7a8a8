/*
 * Base of a data binding whose layout holds one VideoListView and the VideoNewsUi item that a
 * subclass passes to it.
 */
package databinding.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.news.ui.VideoNewsUi;
import com.jalleria.coremedia.corevideo.views.VideoListView;

public abstract class VideoListBinding extends ViewDataBinding {

    @NonNull
    public final VideoListView listView;

    public VideoNewsUi item;

    public VideoListBinding(Object dataBindingComponent, View root, VideoListView listView) {
        super(dataBindingComponent, root, 0);
        this.listView = listView;
    }
}
