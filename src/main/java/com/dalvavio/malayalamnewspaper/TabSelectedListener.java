/*
 * Moves Home's pager to the tapped tab's position; reselect and unselect do nothing.
 */
package com.dalvavio.malayalamnewspaper;

import com.google.android.material.tabs.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    /**
     * viewPager is read at selection time, so it must be set before a tab is selected.
     */
    final Home home;

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        home.viewPager.setCurrentItem(tab.getPosition());
    }

    TabSelectedListener(Home home) {
        this.home = home;
    }
}
