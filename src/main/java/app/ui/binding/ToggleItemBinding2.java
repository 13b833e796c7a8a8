/*
 * Binds one ContentItem into a toggle row built on ToggleRowBinding. The flow matches ItemBinding,
 * with two differences: nine slots are mapped, one of them reached through idMap, and the item's
 * image string is also bound onto the thumbnail. dirtyFlags is shared by setVariable,
 * invalidateAll, hasPendingBindings and executeBindings under the binding's monitor. Bit 1 marks a
 * new item and bit 2 a full invalidation, which is also the only case that restyles the root.
 */
package app.ui.binding;

import android.util.SparseIntArray;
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
import com.jalleria.R;

public final class ToggleItemBinding2 extends ToggleRowBinding {
    public static final SparseIntArray idMap = new SparseIntArray();
    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1;

    private ToggleItemBinding2(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Casts from the array: slot 5 is the ToggleButton, slots 1, 3 and 2 are TextViews, and
        // slots 6, 4 and 7 are ImageViews. Slot 0 is taken as the root below.
        super(bindingComponent, view, (ToggleButton) objArr[5], (TextView) objArr[1], (TextView) objArr[3], (ImageView) objArr[6], (ImageView) objArr[4], (TextView) objArr[2], (ImageView) objArr[7]);
        this.toggle.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.logo.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.icon.setTag(null);
        this.caption.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        // Adds slot 8, which is found by id rather than by binding tag; the constructor passes
        // only slots 0 to 7 on.
        idMap.put(R.id.latest_news_guide, 8);
    }

    public ToggleItemBinding2(DataBindingComponent bindingComponent, View view) {
        // The slot count of 9 must cover the highest index, 8, placed in idMap.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, idMap));
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final void executeBindings() {
        String str;
        String str2;
        String str3;
        String str4;
        String str5;
        String str6;
        boolean z;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ContentItem contentItem = this.newsItem;
        // Nonzero after setVariable (bit 1) or invalidateAll (bit 2). Either bit rebinds every
        // field.
        long j2 = j & 3;
        // With no item, the texts are set to null and the toggle is unchecked. NewsImageBindingAdapters.bindTitleFirstImage and NewsImageBindingAdapters.bindOtherImage
        // still receive the null item.
        if (j2 == 0 || contentItem == null) {
            str2 = null;
            str = null;
            str6 = null;
            str5 = null;
            str4 = null;
            str3 = null;
            z = false;
        } else {
            // getImage feeds the extra bindImage call on the thumbnail; the other getters feed the
            // text and description setters.
            str2 = contentItem.getImage();
            str = contentItem.getTitle();
            str6 = contentItem.getSubtitle();
            str5 = contentItem.getIconDescription();
            str4 = contentItem.getCaption();
            z = contentItem.isChecked();
            str3 = contentItem.getToggleDescription();
        }
        // With a null item, str2 is null, so bindImage also receives null.
        if (j2 != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggle, z);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, str);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, str6);
            NewsImageBindingAdapters.bindTitleFirstImage(this.logo, contentItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.caption, str4);
            NewsImageBindingAdapters.bindOtherImage(this.thumbnail, contentItem);
            // bindImage runs after NewsImageBindingAdapters.bindOtherImage on the same thumbnail view.
            BindingAdapters.bindImage(this.thumbnail, str2);
            // Descriptions are set only when the build SDK int is at least 4.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.toggle.setContentDescription(str3);
                this.icon.setContentDescription(str5);
            }
        }
        // Root styling follows bit 2 only. A snapshot of 1 from setVariable skips it, while 3 runs
        // both blocks.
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
        // Ids other than 1 return false and change nothing. The cast throws for a value that is
        // not a ContentItem.
        if (1 != i) {
            return false;
        }
        this.newsItem = (ContentItem) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }
}
