/*
 * Supplies the player screen's pages: info at position 0, batting stats at 1 and bowling stats at
 * 2, each built fresh when the pager asks for it.
 */
package com.selravia.livescore.cricket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PlayerStatsPagerAdapter extends FragmentStatePagerAdapter {

    int pageCount;

    public PlayerStatsPagerAdapter(FragmentManager fm, int pageCount){
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0: return new PlayerInfoFragment();
            case 1: return new BattingStatsFragment();
            case 2: return new BowlingStatsFragment();

            // Positions past 2 yield no fragment, so getCount must stay at 3 or below.
            default: return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

}
