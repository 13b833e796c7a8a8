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

/**
 * All eight views are required. inflate either returns a binding with every field non-null or
 * throws.
 */
public final class CollapsingContainerBinding implements ViewBinding {
    public final AppBarLayout appBar;
    public final FrameLayout bottomFrame;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ContainerView containerView;
    public final FrameLayout contentFrame;
    public final ImageView headerImage;
    public final CoordinatorLayout rootLayout;
    public final TextView titleText;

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
        // attachToRoot is false, so the caller must add the returned root to parent itself.
        View rootView = inflater.inflate(2131623992, parent, false);
        // Throws ClassCastException if the layout root is not a CoordinatorLayout.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)rootView;
        // id of the view being looked up, reported if it is missing
        int missingId = 2131427487;
        // Lookups run in a fixed order and stop at the first missing view, so the error names only
        // that view. Views after it are never checked.
        AppBarLayout appBarLayout = (AppBarLayout)ViewBindings.findChildViewById(rootView, 2131427487);
        if(appBarLayout != null) {
            missingId = 2131427518;
            FrameLayout contentFrameLayout = (FrameLayout)ViewBindings.findChildViewById(rootView, 2131427518);
            if(contentFrameLayout != null) {
                missingId = 2131427651;
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)ViewBindings.findChildViewById(rootView, 2131427651);
                if(collapsingToolbarLayout != null) {
                    missingId = 2131427686;
                    ContainerView container = (ContainerView)ViewBindings.findChildViewById(rootView, 2131427686);
                    if(container != null) {
                        missingId = 2131428167;
                        ImageView headerImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131428167);
                        if(headerImageView != null) {
                            missingId = 2131428896;
                            TextView titleTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131428896);
                            if(titleTextView != null) {
                                missingId = 2131428904;
                                FrameLayout bottomFrameLayout = (FrameLayout)ViewBindings.findChildViewById(rootView, 2131428904);
                                if(bottomFrameLayout != null) {
                                    return new CollapsingContainerBinding(coordinatorLayout, appBarLayout, contentFrameLayout, collapsingToolbarLayout, container, headerImageView, titleTextView, bottomFrameLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // If the id is unknown to these resources, getResourceName throws
        // Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // A missing view surfaces as a NullPointerException carrying the resource name, never as a
        // null return.
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override  // viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
