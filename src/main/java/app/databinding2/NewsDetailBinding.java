/*
 * Groups the views of a news detail screen: an outer swipe-refresh layout as root, an inner
 * constraint layout, a nested swipe-refresh layout, a header container, a frame container, a video
 * web view and a spacer. The constructor only stores the given references, and getRoot returns the
 * outer swipe-refresh layout.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalleria.news.deatils.NewsDetailsHeaderContainer;
import com.galvimex.coreui.views.JuventusSwipeRefreshLayout;
import com.galvimex.coreui.views.VideoWebView;
import androidx.viewbinding.ViewBinding;

public final class NewsDetailBinding implements ViewBinding {
    public final FrameLayout frameContainer;
    public final NewsDetailsHeaderContainer headerContainer;
    public final JuventusSwipeRefreshLayout nestedRefreshLayout;
    public final ConstraintLayout rootLayout;
    /**
     * The object getRoot returns; a separate field from nestedRefreshLayout though both have the
     * same type.
     */
    public final JuventusSwipeRefreshLayout rootView;
    public final View spacer;
    public final VideoWebView videoView;

    public NewsDetailBinding(JuventusSwipeRefreshLayout rootView, ConstraintLayout rootLayout, JuventusSwipeRefreshLayout nestedRefreshLayout, NewsDetailsHeaderContainer headerContainer, FrameLayout frameContainer, VideoWebView videoView, View spacer) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.nestedRefreshLayout = nestedRefreshLayout;
        this.headerContainer = headerContainer;
        this.frameContainer = frameContainer;
        this.videoView = videoView;
        this.spacer = spacer;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
