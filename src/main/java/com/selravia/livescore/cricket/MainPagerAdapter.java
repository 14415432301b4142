package com.selravia.livescore.cricket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Maps the main tab positions to new fragment instances.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    int tabCount;

    public MainPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int index) {

        // Positions 0 to 3 map to home, recent, news and rankings.
        switch (index) {

            case 0:
                // Each call builds a new fragment. A state pager adapter can ask again for a page
                // it dropped, so fields set on the old instance do not carry over.
                return new HomeFragment();
            case 1:
                return new RecentMatchesFragment();
            case 2:
                return new NewsFragment();
            case 3:
                return new RankingFragment();
        }

        // This is reached only for an index above 3, which cannot happen while tabCount is 4 or
        // less.
        return null;
    }

    @Override
    public int getCount() {
        return this.tabCount;
    }

}
