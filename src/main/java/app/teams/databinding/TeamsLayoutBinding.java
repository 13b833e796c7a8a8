/*
 * Holds the teams screen views: the coordinator root, collapsing toolbar and toolbar, competitions
 * list, logo, scroll view, team spinner, two tab layouts, a content layout, a title and two
 * ViewPager2 instances. Nothing wires them together here; getRoot only returns the
 * CoordinatorLayout.
 */
package app.teams.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jalleria.teams.TeamsRolesTabLayout;
import com.jalleria.teams.views.CompetitionsRecyclerView;
import com.galvimex.coreui.views.tabs.JuventusTabLayoutView;

public final class TeamsLayoutBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final CompetitionsRecyclerView competitionsList;
    public final ImageView logoImage;
    public final NestedScrollView scrollView;
    public final AppCompatSpinner teamSpinner;
    public final JuventusTabLayoutView tabLayout;
    /**
     * One of two separate ViewPager2 fields; viewPager below is the other, and each holds whatever
     * view the constructor was given.
     */
    public final ViewPager2 pager;
    public final TeamsRolesTabLayout rolesTabLayout;
    public final LinearLayout contentLayout;
    public final TextView titleText;
    public final Toolbar toolbar;
    public final ViewPager2 viewPager;

    /**
     * All thirteen parameters are positional and several share a type, so callers must follow this
     * order exactly. Passing two ViewPager2 or two tab layouts in swapped order compiles but fills
     * the wrong fields.
     */
    public TeamsLayoutBinding(CoordinatorLayout rootView, CollapsingToolbarLayout collapsingToolbar,
            CompetitionsRecyclerView competitionsList, ImageView logoImage, NestedScrollView scrollView,
            AppCompatSpinner teamSpinner, JuventusTabLayoutView tabLayout, ViewPager2 pager,
            TeamsRolesTabLayout rolesTabLayout, LinearLayout contentLayout, TextView titleText,
            Toolbar toolbar, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.collapsingToolbar = collapsingToolbar;
        this.competitionsList = competitionsList;
        this.logoImage = logoImage;
        this.scrollView = scrollView;
        this.teamSpinner = teamSpinner;
        this.tabLayout = tabLayout;
        this.pager = pager;
        this.rolesTabLayout = rolesTabLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
