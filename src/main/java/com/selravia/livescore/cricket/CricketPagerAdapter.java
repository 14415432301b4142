/*
 * Supplies the match tabs to a ViewPager, mapping each position to a new fragment; a state pager
 * adapter may call getItem again for a page it destroyed, so each call builds a fresh fragment.
 */
package com.selravia.livescore.cricket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class CricketPagerAdapter extends FragmentStatePagerAdapter {
    int tabCount;

    public CricketPagerAdapter(FragmentManager fm, int tabCount){
        super(fm);
        this.tabCount=tabCount;
    }
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new LiveInfoFragment();
            case 1:
                return new LiveCricketFragment();
            case 2:
                return new ScorecardFragment();
            case 3:
                return new MatchSquadFragment();
            case 4:
                return new PointTableFragment();
            // Positions beyond 4 return null, so only a tabCount up to five is covered.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
