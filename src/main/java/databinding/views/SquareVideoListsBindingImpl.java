/*
 * Renders the first two entries of items: the first into leftList, the second into rightList,
 * which becomes invisible when there is no second entry. It uses the same dirty bits as the other
 * bindings: 1 for a new list, 2 for a full rebind.
 */
package databinding.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.news.ui.VideoNewsUi;
import com.jalleria.coremedia.corevideo.views.SquareVideoListView;

import java.util.List;

public final class SquareVideoListsBindingImpl extends SquareVideoListsBinding {
    public long mDirtyFlags = -1L;

    public SquareVideoListsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 the LinearLayout root, 1 and 2 the two list views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private SquareVideoListsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (SquareVideoListView) bindings[1],
                (SquareVideoListView) bindings[2]);
        this.leftList.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.rightList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            items = (List) variable;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long j;
        VideoNewsUi videoNewsUi;
        VideoNewsUi videoNewsUi2;
        int i;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        List<VideoNewsUi> list = this.items;
        int i2 = 0;
        if ((j & 3) != 0) {
            // A null list gives both views a null item and hides rightList.
            if (list != null) {
                // getFromList returns null for an index out of range, so a one-entry list gives a
                // null second item.
                videoNewsUi2 = ViewDataBinding.getFromList(list, 0);
                videoNewsUi = ViewDataBinding.getFromList(list, 1);
            } else {
                videoNewsUi = null;
                videoNewsUi2 = null;
            }
            // Example: with one entry the second is null, so rightList gets 4 (View.INVISIBLE,
            // keeping its space) and a null item; with two or more it gets 0 (View.VISIBLE).
            boolean z = videoNewsUi == null;
            if ((j & 3) != 0) {
                j |= z ? 8L : 4L;
            }
            if (z) {
                i = 4;
            } else {
                i = 0;
            }
            i2 = i;
        } else {
            videoNewsUi = null;
            videoNewsUi2 = null;
        }
        // When neither bit is set, no view is touched.
        if ((j & 3) != 0) {
            this.leftList.setItem(videoNewsUi2);
            this.rightList.setVisibility(i2);
            this.rightList.setItem(videoNewsUi);
        }
    }
}
