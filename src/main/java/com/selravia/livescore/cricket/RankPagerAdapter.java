/*
 * Supplies the four ranking pages to a view pager. Indexes 0 to 3 map to the batsman, bowler,
 * all-rounder and team fragments, each created new when requested, and the page count is the
 * tabCount passed in.
 */
package com.selravia.livescore.cricket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class RankPagerAdapter extends FragmentStatePagerAdapter {

    int tabCount;

    public RankPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }


    @Override
    public Fragment getItem(int index) {

        // Indexes outside 0 to 3 return null, so tabCount is expected to be no more than 4.
        switch (index) {

            case 0:
                return new BatsmanRankFragment();
            case 1:
                return new BowlerRankFragment();
            case 2:
                return new AllRounderRankFragment();
            case 3:
                return new RankTeamFragment();
        }

        return null;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return this.tabCount;
    }

}
