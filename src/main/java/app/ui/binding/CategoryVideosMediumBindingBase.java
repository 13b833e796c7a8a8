/*
 * Holds the carousel view, fixed at construction, and the video variable that the subclass writes
 * in setVariable and reads in executeBindings.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import video.categories.VideoCategoryItemsUi;

import com.jalleria.coremedia.corevideo.views.CategoryVideosMediumView;

public abstract class CategoryVideosMediumBindingBase extends ViewDataBinding {
    public CategoryVideosMediumBindingBase(Object obj, View view, CategoryVideosMediumView categoryVideosMediumView) {
        super(obj, view, 0);
        this.videosView = categoryVideosMediumView;
    }

    public final CategoryVideosMediumView videosView;
    public VideoCategoryItemsUi video;
}
