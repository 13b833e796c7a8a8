/*
 * Holds the views of a search-style video category row: a container, a search footer and a
 * CategoryVideosSearchMediumView. It also holds a mutable video variable for a binding subclass to
 * fill.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import video.categories.VideoCategoryItemsUi;

import com.jalleria.coremedia.corevideo.views.CategoryVideosSearchMediumView;

public abstract class CategoryVideosSearchBindingBase extends ViewDataBinding {
    /**
     * Arguments must come in this order: the first LinearLayout becomes container and the second
     * becomes searchFooter. Swapping them would silently assign the wrong views.
     */
    public CategoryVideosSearchBindingBase(Object obj, View view, LinearLayout linearLayout, LinearLayout linearLayout2, CategoryVideosSearchMediumView categoryVideosSearchMediumView) {
        super(obj, view, 0);
        this.container = linearLayout;
        this.searchFooter = linearLayout2;
        this.searchVideosView = categoryVideosSearchMediumView;
    }

    public final CategoryVideosSearchMediumView searchVideosView;
    public VideoCategoryItemsUi video;
    public final LinearLayout container;
    public final LinearLayout searchFooter;
}
