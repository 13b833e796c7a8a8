/*
 * Keeps a screen's views together: two constraint layouts, a scroll view with a divider, a nested
 * VideoDetailBinding and a container for a child fragment, each taken from the constructor and
 * never reassigned.
 */
package databinding.views;

import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holder for a layout with a scroll view, divider, embedded video detail and fragment container.
 * getRoot() returns rootLayout.
 */
public final class ScrollFragmentBinding implements ViewBinding {
    public final ConstraintLayout contentLayout;
    public final View divider;
    public final ScrollView scrollView;
    public final VideoDetailBinding videoDetail;
    public final ConstraintLayout rootLayout;
    public final FragmentContainerView fragmentContainer;

    /**
     * Argument order differs from field declaration order: rootLayout comes first and
     * fragmentContainer last, so callers must pass views by position with care.
     */
    public ScrollFragmentBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout, VideoDetailBinding videoDetail, View divider, ScrollView scrollView, FragmentContainerView fragmentContainer) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.videoDetail = videoDetail;
        this.divider = divider;
        this.scrollView = scrollView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
