package gallerybinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of gallery_list_small_list_item (the album list's small cell, a card): the same views and item as the large cell. */
public class GalleryListSmallListItemBinding extends GalleryListLargeListItemBinding {
    public GalleryListSmallListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
