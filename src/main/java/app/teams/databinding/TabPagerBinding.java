/*
 * Holds a tab page layout: a LinearLayout root, a tab layout view and a ViewPager. getRoot returns
 * the LinearLayout.
 */
package app.teams.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galvimex.coreui.views.tabs.JuventusTabLayoutView;

public final class TabPagerBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final JuventusTabLayoutView tabLayout;
    public final ViewPager viewPager;

    public TabPagerBinding(LinearLayout rootView, JuventusTabLayoutView tabLayout,
            ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
