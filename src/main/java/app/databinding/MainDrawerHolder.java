/*
 * Bundles the views of a drawer screen for ViewBinding callers: two menu views, a nested toolbar
 * binding, a fragment host, a constraint container, a privacy-policy text and nine images. The
 * constructor only stores what it is given, with no inflation, lookups or null checks, so whoever
 * builds it must supply each reference in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.jalleria.home.menu.MenuView;

import toolbar.ToolbarBinding;
import androidx.viewbinding.ViewBinding;

/**
 * Holds seventeen views of the main drawer screen. getRoot() returns the outer DrawerLayout.
 */
public final class MainDrawerHolder implements ViewBinding {
    @NonNull
    public final DrawerLayout root;

    @NonNull
    public final MenuView menu;

    /**
     * A second DrawerLayout reference, kept apart from root; getRoot() returns root, not this
     * field.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final MenuView secondaryMenu;

    @NonNull
    public final ImageView facebook;

    @NonNull
    public final ImageView instagram;

    @NonNull
    public final ImageView logoFirst;

    @NonNull
    public final ImageView logoSecond;

    /**
     * A nested binding, not a view; the toolbar's own views are reached through it.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final ConstraintLayout menuView;

    /**
     * The FragmentContainerView that hosts fragments.
     */
    @NonNull
    public final FragmentContainerView navHostContainer;

    @NonNull
    public final TextView privacyPolicy;

    @NonNull
    public final ImageView threads;

    @NonNull
    public final ImageView tikTok;

    @NonNull
    public final ImageView twitter;

    @NonNull
    public final ImageView twitch;

    @NonNull
    public final ImageView youtube;

    /**
     * Arguments are assigned one to one in this order. Adjacent parameters of the same type, such
     * as the ImageViews, can be swapped without a compile error, so callers must match the order
     * exactly.
     */
    public MainDrawerHolder(DrawerLayout root, MenuView menu,
            DrawerLayout drawerLayout, MenuView secondaryMenu,
            ImageView facebook, ImageView instagram, ImageView logoFirst,
            ImageView logoSecond, ToolbarBinding toolbar, ConstraintLayout menuView,
            FragmentContainerView navHostContainer, TextView privacyPolicy, ImageView threads,
            ImageView tikTok, ImageView twitter, ImageView twitch,
            ImageView youtube) {
        this.root = root;
        this.menu = menu;
        this.drawerLayout = drawerLayout;
        this.secondaryMenu = secondaryMenu;
        this.facebook = facebook;
        this.instagram = instagram;
        this.logoFirst = logoFirst;
        this.logoSecond = logoSecond;
        this.toolbar = toolbar;
        this.menuView = menuView;
        this.navHostContainer = navHostContainer;
        this.privacyPolicy = privacyPolicy;
        this.threads = threads;
        this.tikTok = tikTok;
        this.twitter = twitter;
        this.twitch = twitch;
        this.youtube = youtube;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
