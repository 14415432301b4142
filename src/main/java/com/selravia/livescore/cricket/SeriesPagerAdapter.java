/*
 * Supplies the series screen's view pager with its tabs: getItem builds a new matches, teams,
 * stats or points fragment for positions 0 to 3, and getCount reports whatever page count the
 * constructor received.
 */
package com.selravia.livescore.cricket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class SeriesPagerAdapter extends FragmentStatePagerAdapter {

    int pageCount;

    public SeriesPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a fresh fragment, and FragmentStatePagerAdapter saves and restores the
        // state of pages it drops. Any position past 3 falls through to null.
        switch(position){
            case 0:
                SeriesMatchesFragment tab1 = new SeriesMatchesFragment();
                return tab1;
            case 1:
                SeriesTeamsFragment tab2 = new SeriesTeamsFragment();
                return tab2;
            case 2:
                SeriesStatsFragment tab3 = new SeriesStatsFragment();
                return tab3;
            case 3:
                SeriesPointFragment tab4 = new SeriesPointFragment();
                return tab4;
        }
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
