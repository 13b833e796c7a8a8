package com.jalleria.coremedia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;

import app.news.ui.VideoNewsUi;

/**
 * The binding of layout list_category_video_item (CategoryVideoItem: a video card of a category carousel, the search's
 * video results among them), as the data binding compiler would generate it; com.jalleria.search.DataBinderMapperImpl
 * builds it from the layout's tag. Slots: 0 the root, 1 the thumbnail (logo), 2 the rights badge (leftBadge), 3 the
 * play badge (centerBadge), 4 the play icon (icon), 5 the title, 6 share (rightBadge), 7 add to favourites (add).
 * Variable 1 is the video; the title and thumbnail show it.
 */
public class CategoryVideoItemListItemBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView logo;
    public final ImageView leftBadge;
    public final ImageView centerBadge;
    public final ImageView icon;
    public final TextView title;
    public final ImageView rightBadge;
    public final ImageView add;
    public VideoNewsUi item;
    private long dirtyFlags = -1L;

    public CategoryVideoItemListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, null));
    }

    private CategoryVideoItemListItemBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0);
        rootLayout = (ConstraintLayout) views[0];
        logo = (ImageView) views[1];
        leftBadge = (ImageView) views[2];
        centerBadge = (ImageView) views[3];
        icon = (ImageView) views[4];
        title = (TextView) views[5];
        rightBadge = (ImageView) views[6];
        add = (ImageView) views[7];
        rootLayout.setTag(null);
        logo.setTag(null);
        leftBadge.setTag(null);
        centerBadge.setTag(null);
        icon.setTag(null);
        title.setTag(null);
        rightBadge.setTag(null);
        add.setTag(null);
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
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 1) return false;
        item = (VideoNewsUi) value;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        if ((flags & 3L) != 0L) {
            VideoNewsUi video = item;
            title.setText(video == null ? null : video.getTitle());
            Glide.with(logo).load(video == null ? null : video.getImageUrl()).into(logo);
        }
    }
}
