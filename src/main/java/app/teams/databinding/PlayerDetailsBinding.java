/*
 * Declares the player details screen binding, which holds the app bar, collapsing toolbar,
 * coordinator, tabs, pager and an included header binding. Subclasses supply setPlayerInfo, which
 * is expected to pass the player down to the header.
 */
package app.teams.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.teams.models.PlayerInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class PlayerDetailsBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final CoordinatorLayout coordinatorLayout;

    public PlayerInfo playerInfo;

    public final PlayerHeaderBinding playerHeader;

    public final TabLayout tabLayout;

    public final ViewPager viewPager;

    public PlayerDetailsBinding(final Object obj, final View view, final AppBarLayout appBarLayout, final CollapsingToolbarLayout collapsingToolbar, final CoordinatorLayout coordinatorLayout, final PlayerHeaderBinding playerHeader, final TabLayout tabLayout, final ViewPager viewPager) {
        // The 1 is the count of observed local fields. The implementation uses field 0 to watch
        // the included header binding.
        super(obj, view, 1);
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinatorLayout = coordinatorLayout;
        this.playerHeader = playerHeader;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    static {
        // The static block assigns the constant before its declaration; Java allows this because
        // the block only assigns and never reads it.
        DEFAULT_ID = 0;
    }

    public static final int DEFAULT_ID;

    public abstract void setPlayerInfo(final PlayerInfo playerInfo);
}
