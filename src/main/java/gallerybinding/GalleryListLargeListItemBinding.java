/*
 * Binds an album item to a cell's image and title by hand. setVariable stores the item under
 * variable id 1 and marks the binding dirty; executeBindings, run by the data-binding framework
 * while bindings are pending, clears the flag and copies the title and image URL into the views.
 * The tablet and small-cell bindings reuse these views and this logic.
 */
package gallerybinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lansavia.BindingAdapters;
import app.news.ui.AlbumNewsUi;
import com.jalleria.gallery.R;

/** Binding of gallery_list_large_list_item (the album list's large cell): the album's cover and title (variable 1, item). */
public class GalleryListLargeListItemBinding extends ViewDataBinding {
    public final ImageView image;
    public final TextView title;
    protected AlbumNewsUi item;
    private boolean dirty;

    public GalleryListLargeListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Registers zero observable local fields, in line with onFieldChange always returning
        // false.
        super(bindingComponent, root, 0);
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id is refused with false and leaves the stored item unchanged.
        if (variableId != 1) return false;
        item = (AlbumNewsUi) variable;
        dirty = true;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // The flag is cleared first, so a null item still ends the pending state while the views
        // keep their old content.
        if (item == null) return;
        title.setText(item.getTitle());
        BindingAdapters.setImageUrl(image, item.getImageUrl());
    }
}
