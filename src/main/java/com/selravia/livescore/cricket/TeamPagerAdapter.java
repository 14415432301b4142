/*
 * Supplies a team screen's pager with a fresh fragment per position: 0 gives a matches page and 1
 * a squad page. The count is whatever the caller passed in.
 */
package com.selravia.livescore.cricket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages for a team screen: page 0 is matches and page 1 is the squad.
 */
public class TeamPagerAdapter extends FragmentStatePagerAdapter {

    int pageCount;

    public TeamPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new TeamMatchesFragment();
            case 1:
                return new SquadFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Only positions 0 and 1 yield a page, so callers keep this at 2 or less.
        return pageCount;
    }
}
