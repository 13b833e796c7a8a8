/*
 * Holds the views of the search screen as they are passed to the constructor: a FrameLayout root,
 * a ContainerView, a progress bar, a SearchLoadingView, the text input and a content frame.
 * getRoot returns the outer FrameLayout, which is the view a caller attaches.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;

import com.jalleria.search.views.SearchLoadingView;
import com.galvimex.components.views2.base.container.ContainerView;

import androidx.viewbinding.ViewBinding;

/**
 * It has no lookup method, so each view must be supplied already resolved and of the declared
 * type.
 */
public final class SearchFragmentBinding implements ViewBinding {
    public final FrameLayout root;
    public final ContainerView container;
    public final ProgressBar progress;
    public final SearchLoadingView loading;
    public final AppCompatEditText input;
    public final FrameLayout content;

    @Override
    public final View getRoot() {
        return this.root;
    }

    public SearchFragmentBinding(FrameLayout root, ContainerView container, ProgressBar progress, SearchLoadingView loading, AppCompatEditText input, FrameLayout content) {
        this.root = root;
        this.container = container;
        this.progress = progress;
        this.loading = loading;
        this.input = input;
        this.content = content;
    }
}
