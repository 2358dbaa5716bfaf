package com.dalvavio.malayalamnewspaper;

import com.google.android.material.tabs.TabLayout;

/**
 * Moves the pager when the user picks a tab.
 */
class TabSelectedListener implements TabLayout.d_2 {
    final Home home;

    @Override
    public void a(TabLayout.g_2 tab) { }

    @Override
    public void b(TabLayout.g_2 tab) { }

    @Override
    public void c(TabLayout.g_2 tab) {
        // The page index is taken from the tab, so tab order and page order must match.
        home.viewPager.setCurrentItem(tab.g());
    }

    TabSelectedListener(Home home) {
        this.home = home;
    }
}
