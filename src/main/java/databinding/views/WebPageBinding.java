/*
 * Keeps a page's views together: two constraint layouts, a toolbar, a web view, a scroll view with
 * a divider and a nested VideoDetailBinding, each taken from the constructor and never reassigned.
 */
package databinding.views;

import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holder for a page layout with a toolbar, web view, scroll view and embedded video detail. getRoot()
 * returns rootLayout.
 */
public final class WebPageBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final View divider;
    public final ScrollView scrollView;
    public final ConstraintLayout rootLayout;
    public final Toolbar toolbar;
    public final VideoDetailBinding videoDetail;
    public final WebView webView;

    /**
     * Argument order differs from field declaration order: rootLayout comes first and webView
     * last, so callers must pass views by position with care.
     */
    public WebPageBinding(ConstraintLayout rootLayout, ConstraintLayout container, VideoDetailBinding videoDetail, View divider, ScrollView scrollView, Toolbar toolbar, WebView webView) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.videoDetail = videoDetail;
        this.divider = divider;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
