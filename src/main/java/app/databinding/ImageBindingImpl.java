/*
 * Loads a VideoNewsUi's image URL into one ImageView: setVariable for id 1 stores the value in the
 * inherited data field and marks bit 0x1, invalidateAll marks 0x2, and executeBindings passes the
 * URL to BindingAdapters.setImageUrl. Only a full invalidation also calls
 * BindingAdapters.clearImage first.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.news.ui.VideoNewsUi;

import app.lansavia.BindingAdapters;

import placeholder.PlaceholderBaseBinding;

public final class ImageBindingImpl extends PlaceholderBaseBinding {


    public ImageBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 1, null, null));
    }
    private ImageBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.image = (ImageView) bindings[0];
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Any non-null data that is not a VideoNewsUi throws ClassCastException here.
        VideoNewsUi data = (VideoNewsUi) this.data;
        String dataImageUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    dataImageUrl = data.getImageUrl();
                }
        }
        // Bit 0x2 comes only from invalidateAll, so clearImage runs on a full rebind but not after
        // a plain setVariable.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingAdapters.clearImage(this.image);
        }
        // Example: the constructor leaves the flags at 0x2, then setVariable makes them 0x3, so
        // the next pass clears the image and then sets the URL; a later setVariable alone gives
        // 0x1 and only setImageUrl runs.
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapters.setImageUrl(this.image, dataImageUrl);
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final boolean setVariable(int n, Object variable) {
        boolean variableSet = true;
        if (1 == n) {
                this.data = (VideoNewsUi) variable;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(1);
                super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public long dirtyFlags = -1L;
    public final ImageView image;
}
