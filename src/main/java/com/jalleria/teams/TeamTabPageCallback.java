/*
 * Reports each ViewPager2 page selection to the fragment's analytics as a tab click, naming the
 * TeamsTabType at that position.
 */
package com.jalleria.teams;

import app.navigation3.ClickSource;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public final class TeamTabPageCallback extends ViewPager2.OnPageChangeCallback {
    public final TeamsFragment fragment;
    public final List<TeamsTabType> tabs;

    public TeamTabPageCallback(TeamsFragment fragment, List<TeamsTabType> tabs) {
        this.fragment = fragment;
        this.tabs = tabs;
    }

    @Override
    public final void onPageSelected(int position) {
        // position indexes tabs directly, so the list must follow the pager's page order. An
        // out-of-range position throws.
        this.fragment.getAnalytics().trackTabClick(new ClickSource.TabClick(), this.tabs.get(position).type.name());
    }
}
