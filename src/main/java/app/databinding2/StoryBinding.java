/*
 * Holds the story layout's views so the fragment reaches them without lookups; the constructor
 * only stores the five references it is given. getRoot returns rootView, the swipe-refresh layout
 * at the top of the layout.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvimex.coreui.views.JuventusSwipeRefreshLayout;
import com.galvimex.coreui.views.VideoWebView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout story (StoryFragment): the root is also the pull-to-refresh layout. */
public final class StoryBinding implements ViewBinding {
    public final JuventusSwipeRefreshLayout rootView;
    public final ConstraintLayout constraintLayout;
    /**
     * Same type as rootView; nothing in this class requires the two fields to hold different
     * views.
     */
    public final JuventusSwipeRefreshLayout contentRefreshLayout;
    public final FrameLayout toolbar;
    public final VideoWebView webView;

    public StoryBinding(JuventusSwipeRefreshLayout rootView, ConstraintLayout constraintLayout, JuventusSwipeRefreshLayout contentRefreshLayout, FrameLayout toolbar, VideoWebView webView) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.contentRefreshLayout = contentRefreshLayout;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
