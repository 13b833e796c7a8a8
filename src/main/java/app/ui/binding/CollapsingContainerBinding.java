/*
 * Binds a collapsing-header screen layout by view lookup rather than by data binding. inflate
 * loads the layout without attaching it to the parent, checks each required child in a fixed
 * order, and either returns a binding holding all eight views or throws for the first one it
 * cannot find. getRoot hands back the CoordinatorLayout at the top.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galvimex.components.views2.base.container.ContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalleria.R;

public final class CollapsingContainerBinding implements ViewBinding {
    public final AppBarLayout appBar;
    public final FrameLayout bottomFrame;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ContainerView containerView;
    public final FrameLayout contentFrame;
    public final ImageView headerImage;
    public final CoordinatorLayout rootLayout;
    public final TextView titleText;

    /**
     * Stores the views as given; the constructor does no checks, so callers other than inflate
     * must pass non-null views themselves.
     */
    public CollapsingContainerBinding(CoordinatorLayout rootLayout, AppBarLayout appBar, FrameLayout contentFrame,
            CollapsingToolbarLayout collapsingToolbar, ContainerView containerView, ImageView headerImage,
            TextView titleText, FrameLayout bottomFrame) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.contentFrame = contentFrame;
        this.collapsingToolbar = collapsingToolbar;
        this.containerView = containerView;
        this.headerImage = headerImage;
        this.titleText = titleText;
        this.bottomFrame = bottomFrame;
    }

    public static CollapsingContainerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the caller still has to add the returned root to parent.
        View rootView = inflater.inflate(R.layout.collapsing_container, parent, false);
        // The layout's top view must be a CoordinatorLayout; any other type fails this cast with
        // ClassCastException before any lookup runs.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)rootView;
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.appBar;
        AppBarLayout appBarLayout = (AppBarLayout)ViewBindings.findChildViewById(rootView, R.id.appBar);
        if(appBarLayout != null) {
            // Each step advances missingId before its lookup, so when a lookup returns null the id
            // left behind names exactly that view; for example, with appBar and scrim found but
            // collapsingToolbar absent, the message reports the collapsingToolbar id.
            missingId = R.id.scrim;
            // The contentFrame field is filled from the view whose id is scrim; likewise
            // headerImage comes from cover and bottomFrame from toolbar.
            FrameLayout contentFrameLayout = (FrameLayout)ViewBindings.findChildViewById(rootView, R.id.scrim);
            if(contentFrameLayout != null) {
                missingId = R.id.collapsingToolbar;
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)ViewBindings.findChildViewById(rootView, R.id.collapsingToolbar);
                if(collapsingToolbarLayout != null) {
                    missingId = R.id.containerView;
                    ContainerView container = (ContainerView)ViewBindings.findChildViewById(rootView, R.id.containerView);
                    if(container != null) {
                        missingId = R.id.cover;
                        ImageView headerImageView = (ImageView)ViewBindings.findChildViewById(rootView, R.id.cover);
                        if(headerImageView != null) {
                            missingId = R.id.title;
                            TextView titleTextView = (TextView)ViewBindings.findChildViewById(rootView, R.id.title);
                            if(titleTextView != null) {
                                missingId = R.id.toolbar;
                                FrameLayout bottomFrameLayout = (FrameLayout)ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                if(bottomFrameLayout != null) {
                                    return new CollapsingContainerBinding(coordinatorLayout, appBarLayout, contentFrameLayout, collapsingToolbarLayout, container, headerImageView, titleTextView, bottomFrameLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the integer id into a
        // readable name for the message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override  // viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
