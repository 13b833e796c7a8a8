/*
 * Base of a data binding for a layout with two square list views, holding the list of VideoNewsUi
 * that a subclass splits between them.
 */
package databinding.views;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.news.ui.VideoNewsUi;
import com.jalleria.coremedia.corevideo.views.SquareVideoListView;

import java.util.List;

public abstract class SquareVideoListsBinding extends ViewDataBinding {
    /**
     * The implementation shows only the first two entries.
     */
    public List<VideoNewsUi> items;
    public final SquareVideoListView leftList;
    public final SquareVideoListView rightList;

    public SquareVideoListsBinding(Object dataBindingComponent, View root, SquareVideoListView leftList2, SquareVideoListView rightList2) {
        super(dataBindingComponent, root, 0);
        leftList = leftList2;
        rightList = rightList2;
    }
}
