/*
 * Base of a data binding whose layout holds one VideoCategoryListView and the VideoNewsUi item
 * that a subclass passes to it.
 */
package databinding.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.news.ui.VideoNewsUi;
import com.jalleria.videos.list.views.VideoCategoryListView;

public abstract class VideoCategoryListBinding extends ViewDataBinding {

    @NonNull
    public final VideoCategoryListView listView;

    public VideoNewsUi item;

    public VideoCategoryListBinding(Object dataBindingComponent, View root, VideoCategoryListView listView) {
        super(dataBindingComponent, root, 0);
        this.listView = listView;
    }
}
