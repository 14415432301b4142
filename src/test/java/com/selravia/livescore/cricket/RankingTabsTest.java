/*
 * Robolectric tests of the RANKING tab of MainActivity, opened through
 * PlayerRankTest.openRanking(0) with rankings served by TestService. One test keeps the tab strip
 * and the ViewPager in step in both directions. The other checks that the rankings still show
 * after the main tabs move away and come back.
 */
package com.selravia.livescore.cricket;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tabs of the RANKING tab and their pages. */
@RunWith(RobolectricTestRunner.class)
public class RankingTabsTest {

    @Test
    public void tappingATabOrSwipingShowsThatPageInStep() throws Exception {
        new TestService().serve("teamrankings", "index", TeamRankTest.teams("TEST"));
        MainActivity activity = PlayerRankTest.openRanking(0);
        TabLayout tabs = activity.findViewById(R.id.rank_tablyout);
        ViewPager pager = activity.findViewById(R.id.rank_viewpager);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // After the page change, the team rankings served for "TEST" must reach the first row of
        // the TEAMS list.
        TestService.advance(600);
        TestService.await(() -> PlayerRankTest.row(activity, TeamRankTest.TEAMS, 0).startsWith("1 TEST team"));
        // A swipe ends in the pager's page change.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void leavingTheTabAndComingBackStillShowsTheRankings() throws Exception {
        new TestService().serve("rankings", "index", PlayerRankTest.players("TEST"));
        MainActivity activity = PlayerRankTest.openRanking(0);
        TestService.await(() -> PlayerRankTest.row(activity, PlayerRankTest.BATSMEN, 0).contains("TEST batting"));
        // HOME is far enough from RANKING for the pager to drop the ranking page.
        TabLayout mainTabs = activity.findViewById(R.id.main_tablayout);
        mainTabs.getTabAt(0).select();
        TestService.advance(600);
        // Selecting tab 3 comes back to the rankings, whose first batsman row must fill again
        // without a new serve call.
        mainTabs.getTabAt(3).select();
        TestService.advance(600);
        TestService.await(() -> PlayerRankTest.row(activity, PlayerRankTest.BATSMEN, 0).contains("TEST batting"));
    }
}
