/*
 * Maps pager positions 0, 1 and 2 to new OnlineNewsFragment, NewsFragment and NewsLiveFragment
 * instances and to the tab titles Home shows.
 */
package com.dalvavio.malayalamnewspaper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    int tabCount;
    String title;

    public TabPagerAdapter(@NonNull FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for a position; any
     * position above 2 yields null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment frag = null;
        switch (position) {
            case 0:
                frag = new OnlineNewsFragment();
                break;

            case 1:
                frag = new NewsFragment();
                break;

            case 2:
                frag = new NewsLiveFragment();
                break;
        }
        return frag;
    }

    @Override
    public int getCount() {
        // Fixed at 3, independent of the tabCount field.
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                title = "Online News";
                break;

            case 1:
                title = "E-Paper";
                break;

            case 2:
            title = "News TV Live";
            break;

        }
        return title;
    }
}
