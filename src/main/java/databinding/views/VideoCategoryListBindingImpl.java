/*
 * Passes item to the single list view whenever it is set or the binding is invalidated. The second
 * constructor maps the root, clears its tag, registers the binding and schedules the first bind.
 * The first constructor only builds the base and leaves dirtyFlags at 0.
 */
package databinding.views;

import android.view.View;

import app.news.ui.VideoNewsUi;
import com.jalleria.videos.list.views.VideoCategoryListView;

public final class VideoCategoryListBindingImpl extends VideoCategoryListBinding {
    public long dirtyFlags;

    public VideoCategoryListBindingImpl(Object bindingComponent, View root, VideoCategoryListView listView) {
        super(bindingComponent, root, listView);
    }

    // The layout's root is the row view itself (the module mapper's case, as data binding generates it).
    public VideoCategoryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot, and slot 0 is the root, so listView and the root are the same view.
        this(bindingComponent, root, (VideoCategoryListView) mapBindings(bindingComponent, root, 1, null, null)[0]);
        // Set after this(...) because the delegated constructor leaves the field at 0; -1 marks
        // every bit dirty until invalidateAll narrows it to 2.
        dirtyFlags = -1L;
        listView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            item = (VideoNewsUi) variable;
            synchronized (this) {
                dirtyFlags |= 1L;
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
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        VideoNewsUi videoNewsUi = item;
        // Either bit leads to the same single call; a null item is passed on as null.
        if ((flags & 3) != 0) {
            listView.setItem(videoNewsUi);
        }
    }
}
