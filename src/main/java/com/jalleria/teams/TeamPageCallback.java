/*
 * Reports each ViewPager2 page selection to the fragment's analytics as a tab click, naming the
 * StatsTabType at that position.
 */
package com.jalleria.teams;

import app.navigation3.ClickSource;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public final class TeamPageCallback extends ViewPager2.OnPageChangeCallback {
    public final TeamsFragment fragment;
    public final List<StatsTabType> pages;

    public TeamPageCallback(TeamsFragment fragment, List<StatsTabType> pages) {
        this.fragment = fragment;
        this.pages = pages;
    }

    @Override
    public final void onPageSelected(int position) {
        // position indexes pages directly, so the list must follow the pager's page order. An
        // out-of-range position throws.
        this.fragment.getAnalytics().trackTabClick(new ClickSource.TabClick(), this.pages.get(position).type.name());
    }
}
