package gallerybinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-sw600dp/gallery_list_large_list_item: the large cell's views as on phones. */
public class GalleryListLargeTabletListItemBinding extends GalleryListLargeListItemBinding {
    public GalleryListLargeTabletListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
