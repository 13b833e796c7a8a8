/*
 * Fills a logo image and a name text from one team logo item inside a LinearLayout root.
 * setVariable stores the item and sets 0x1, and invalidateAll sets 0x2. The binding pass reads the
 * name and logo address from the item and passes them to the text view and to the image adapter.
 * The image adapter's init step runs only on an invalidate pass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lansavia.BindingAdapters;
import app.home.model.TeamLogoItem;

public final class TeamLogoBinding extends TeamLogoBaseBinding {

    public long mDirtyFlags = -1L;
    public final TextView nameText;

    public TeamLogoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private TeamLogoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are 0 for the root LinearLayout, 1 for the name text and 2 for the logo image.
        // The base receives slot 2 as logoView.
        super(bindingComponent, root, (ImageView) bindings[2]);
        this.logoView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.nameText = ((TextView) bindings[1]);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.logoData = (TeamLogoItem) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        } else variableSet = false;
        return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TeamLogoItem logoData = this.logoData;
        String logoDataName = null;
        String logoDataLogoUrl = null;
        // If the item is null, both strings stay null, and the pass still calls loadImage and
        // setText with null.
        if ((dirtyFlags & 3) != 0 && logoData != null) {
            // read logoData.name
            logoDataName = logoData.name;
            // read logoData.logoUrl
            logoDataLogoUrl = logoData.logoUrl;
        }
        // flag 2 is only set by invalidateAll
        if ((dirtyFlags & 2) != 0) {
            // Worked order: after construction the flags are 2, so initImage runs, then loadImage
            // and setText, because 2 & 3 is non-zero. After a setVariable the flags are 1, which
            // skips initImage and updates only the image and the text.
            BindingAdapters.initImage(this.logoView);
        }
        if ((dirtyFlags & 3) != 0) {
            BindingAdapters.loadImage(this.logoView, logoDataLogoUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, logoDataName);
        }
    }
}
