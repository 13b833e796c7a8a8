/*
 * Binds one ContentItem into a row made of a toggle, texts and images. mapBindings returns eight
 * views, and the private constructor splits them between the base class fields and rootLayout.
 * executeBindings takes a snapshot of dirtyFlags and applies the item's title, subtitle, caption,
 * checked state, images and content descriptions whenever either flag bit is set. The root styling
 * call runs only on a full invalidation.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lansavia.BindingAdapters;
import app.news.ui.ContentItem;

import com.google.android.gms.internal.pal.NewsImageBindingAdapters;

public final class ItemBinding extends ToggleItemBindingBase {
    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1;

    private ItemBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slot mapping: 6 toggle, 1 title, 4 subtitle, 2 thumbnail, 5 share icon, 3 badge, 7
        // status text. Slot 0 is the ConstraintLayout root, handled below.
        super(bindingComponent, view, (ToggleButton) objArr[6], (TextView) objArr[1], (TextView) objArr[4], (ImageView) objArr[2], (ImageView) objArr[5], (ImageView) objArr[3], (TextView) objArr[7]);
        this.toggleButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.thumbImage.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.shareIcon.setTag(null);
        this.badgeIcon.setTag(null);
        this.statusText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public ItemBinding(DataBindingComponent bindingComponent, View view) {
        // Eight slots and no id map: every view is found through its binding tag.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, null));
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final void executeBindings() {
        String str;
        boolean z;
        String str2;
        String str3;
        String str4;
        String str5;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ContentItem contentItem = this.item;
        // Bit 1 comes from setVariable and bit 2 from invalidateAll, so j2 is nonzero after either
        // of them.
        long j2 = j & 3;
        // A null item clears the texts and unchecks the toggle, but NewsImageBindingAdapters.bindTitleFirstImage and NewsImageBindingAdapters.bindOtherImage still receive
        // null.
        if (j2 == 0 || contentItem == null) {
            z = false;
            str3 = null;
            str4 = null;
            str2 = null;
            str = null;
            str5 = null;
        } else {
            str = contentItem.getTitle();
            str4 = contentItem.getSubtitle();
            str3 = contentItem.getIconDescription();
            str2 = contentItem.getCaption();
            z = contentItem.isChecked();
            str5 = contentItem.getToggleDescription();
        }
        // For j2 of 0, such as an empty snapshot, no view is touched here.
        if (j2 != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleButton, z);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, str);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, str4);
            NewsImageBindingAdapters.bindTitleFirstImage(this.thumbImage, contentItem);
            NewsImageBindingAdapters.bindOtherImage(this.badgeIcon, contentItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, str2);
            // Content descriptions for the toggle and share icon are applied only when the build
            // SDK int is at least 4. The share icon gets only a description, never an image.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.toggleButton.setContentDescription(str5);
                this.shareIcon.setContentDescription(str3);
            }
        }
        // Only bit 2 reaches bindRoot. After construction flags are 2, so the root is bound; a
        // later setVariable alone gives 1, and 1 & 2 = 0 skips it.
        if ((j & 2) != 0) {
            BindingAdapters.bindRoot(this.rootLayout);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Only id 1 stores the item; any other id returns false. notifyPropertyChanged and the
        // rebind request follow only an accepted value.
        if (1 != i) {
            return false;
        }
        this.item = (ContentItem) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }
}
