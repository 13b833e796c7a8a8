/*
 * Holds the three ImageViews (ids first, second, third) of an inflated album row as public fields.
 * No variables or observed fields exist, so the overrides below report nothing pending, accept no
 * variable and bind nothing.
 */
package com.jalleria.gallery.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.gallery.R;

/** Binding of gallery_triple_image_right_list_item (an album row of three photos); its root carries the layout tag. */
public class GalleryTripleImageRightListItemBinding extends ViewDataBinding {
    public final ImageView first;
    public final ImageView second;
    public final ImageView third;

    public GalleryTripleImageRightListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // findViewById gives null when the layout has no view with that id, and the final field
        // then stays null.
        first = root.findViewById(R.id.first);
        second = root.findViewById(R.id.second);
        third = root.findViewById(R.id.third);
        root.setTag(null);
        setRootTag(root);
        // invalidateAll is overridden empty below, so this call does nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
