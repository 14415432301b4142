/*
 * Hosts four ranking pages (batsmen, bowlers, all-rounders and teams) in a ViewPager tied to a
 * TabLayout. The tabs are created first, and their count sizes the RankPagerAdapter. Two listeners
 * then keep tab and page in step in both directions: picking a tab moves the pager, and swiping
 * the pager selects the tab.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RankingFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_ranking, container, false);
        tabLayout=(TabLayout)view.findViewById(R.id.rank_tablyout);
        viewPager=(ViewPager)view.findViewById(R.id.rank_viewpager);

        // Tab positions follow the order they are added here, from 0 for batsmen to 3 for teams.
        // onTabSelected passes these positions straight to the pager as page indices.
        TabLayout.Tab tabBatsmen=tabLayout.newTab();
        tabBatsmen.setText("BATSMEN");
        tabLayout.addTab(tabBatsmen);

        TabLayout.Tab tabBowlers=tabLayout.newTab();
        tabBowlers.setText("BOWLERS");
        tabLayout.addTab(tabBowlers);

        TabLayout.Tab tabAllrounders=tabLayout.newTab();
        tabAllrounders.setText("ALL ROUNDERS");
        tabLayout.addTab(tabAllrounders);

        TabLayout.Tab tabTeams=tabLayout.newTab();
        tabTeams.setText("TEAMS");
        tabLayout.addTab(tabTeams);

        // The page count is taken from the tabs added above, so add tabs before this line. The
        // child fragment manager ties the pages to this fragment.
        RankPagerAdapter adapter= new RankPagerAdapter(getChildFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as the page index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Swiping to a page selects its tab, which in turn calls onTabSelected with the page that
        // is already showing.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        return view;
    }

}
