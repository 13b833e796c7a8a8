package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.galvimex.coreui.views.tabs.JuventusTabLayoutView;
import androidx.viewbinding.ViewBinding;

/**
 * Plain view holder with no binding pass. It keeps the root layout and the pager, and getRoot() hands
 * back the root.
 */
public final class TabLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ViewPager2 viewPager;

    public TabLayoutBinding(LinearLayout rootView,
                                      JuventusTabLayoutView calendarTabs, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
