/*
 * Base for bindings whose layout is one CategoryVideosLargeView, kept as list, with a
 * VideoCategoryItemsUi slot mData for subclasses; 0 observed fields are passed to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.jalleria.home.video.views.CategoryVideosLargeView;

import video.categories.VideoCategoryItemsUi;

public abstract class VideoBaseBinding extends ViewDataBinding {

    @NonNull
    public final CategoryVideosLargeView list;

    public VideoCategoryItemsUi mData;

    public VideoBaseBinding(@NonNull Object bindingComponent, @NonNull View view, @NonNull CategoryVideosLargeView list) {
        super(bindingComponent, view, 0);
        this.list = list;
    }
}
