/*
 * Robolectric tests of SeriesActivity, started with serieskey "2697" and seriesname "World Cup",
 * and its four tabs. open selects a tab, page finds a tab's fragment view by class, list waits for
 * a recycler to hold and lay out a given number of rows, and tap clicks a view and returns the
 * intent it started. TestService serves "seriesmatches" pages keyed "2697_page_" plus the page
 * number, and "seriesteams" and "seriespoints" keyed "2697". MATCH fills one match card for the
 * matches tests, which cover paging, refreshes racing a scroll or the first load, a card missing
 * team2 and an empty state.
 */
package com.selravia.livescore.cricket;

import static com.selravia.livescore.cricket.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The series screen as HomeFragment and SeriesAdapter open it, and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class SeriesScreenTest {

    /**
     * String.format fills match_id, the number in data_path and match_desc; bat_team is team 3,
     * PAK, on 333/4, and bow_team is team 9, ENG, on 319/8.
     */
    static final String MATCH = "{'match_id':'%s','series_id':'2697','series_name':'World Cup','data_path':'p/%s/',"
            + "'header':{'match_desc':'%s','start_time':'1559554200','state_title':'Complete','status':'PAK won'},"
            + "'team1':{'id':'9','s_name':'ENG'},'team2':{'id':'3','s_name':'PAK'},"
            + "'venue':{'name':'Trent Bridge','location':'Nottingham'},"
            + "'bat_team':{'id':'3','innings':[{'score':'333','wkts':'4','overs':'50'}]},"
            + "'bow_team':{'id':'9','innings':[{'score':'319','wkts':'8','overs':'50'}]}}";

    static SeriesActivity open(int tab) {
        Intent intent = new Intent().putExtra("serieskey", "2697").putExtra("seriesname", "World Cup");
        // setup() creates and resumes the activity with the intent's extras before the tab is
        // selected.
        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
        ((TabLayout) activity.findViewById(R.id.series_tablyout)).getTabAt(tab).select();
        TestService.advance(600);
        return activity;
    }

    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given class held by the support fragment
        // manager, or throws AssertionError when none is held.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(View root, int id, int rows) {
        RecyclerView list = root.findViewById(id);
        // Both the adapter's item count and the laid-out child count must equal rows, so the rows
        // are on screen and not only in the adapter.
        TestService.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.getChildCount() == rows);
        return list;
    }

    static Intent tap(Activity activity, View view) {
        view.performClick();
        // getNextStartedActivity hands back the next intent the shadow recorded as started, or
        // null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void titleBackAndTabsInStep() throws Exception {
        new TestService();
        SeriesActivity activity = open(0);
        assertEquals("World Cup", text(activity.getWindow().getDecorView(), R.id.series_title));
        TabLayout tabs = activity.findViewById(R.id.series_tablyout);
        ViewPager pager = activity.findViewById(R.id.series_viewpager);
        // The pager holds four pages, named in order by the tabs.
        assertEquals(4, pager.getAdapter().getCount());
        String[] names = {"MATCHES", "TEAMS", "STATS", "POINT TABLE"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText());
        }
        // Selecting tab 2 moves the pager, and setting page 3 moves the tab selection the other
        // way.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, tabs.getSelectedTabPosition());
        // The back view finishes the activity.
        activity.findViewById(R.id.series_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void matchCardShowsTheMatchAndOpensIt() throws Exception {
        new TestService().serve("seriesmatches", "2697_page_0", "{'matches':[" + String.format(MATCH, "102", "102", "6th Match") + "]}");
        SeriesActivity activity = open(0);
        View row = list(page(activity, SeriesMatchesFragment.class), R.id.srsmatches_rcycler, 1).getChildAt(0);
        assertEquals("6th Match \u2022 World Cup", text(row, R.id.srsmatches_series_name));
        assertTrue(text(row, R.id.srsmatches_time_date).endsWith("03 Jun 2019"));
        assertEquals("ENG", text(row, R.id.srsmatches_team1_name));
        assertEquals("PAK", text(row, R.id.srsmatches_team2_name));
        // Team 1, ENG, is bow_team, so its run line is 319/8, while team 2, PAK, shows bat_team's
        // 333/4.
        assertEquals("319/8", text(row, R.id.srsmatches_team1_run));
        assertEquals("333/4", text(row, R.id.srsmatches_team2_run));
        assertEquals("50 Overs", text(row, R.id.srsmatches_team1_overs));
        // A state_title of 'Complete' shows as "Finished", while the status text passes through as
        // served.
        assertEquals("Finished", text(row, R.id.srsmatches_match_status));
        assertEquals("PAK won", text(row, R.id.srsmatches_status));
        assertEquals("Trent Bridge \u2022 Nottingham", text(row, R.id.srsmatches_venue));
        Intent intent = tap(activity, row);
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        // mchDesc is built from the two short names as "ENG vs PAK", not taken from match_desc.
        assertEquals("ENG vs PAK", intent.getStringExtra("mchDesc"));
        assertEquals("102", intent.getStringExtra("matchid"));
        assertEquals("p/102/", intent.getStringExtra("datapath"));
        assertEquals("2697", intent.getStringExtra("seriesid"));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void endOfListLoadsTheNextPageAndRefreshStartsAgain() throws Exception {
        // Page 0 and page 1 hold one match each, so two rows show only once page 1 has loaded.
        TestService service = new TestService()
                .serve("seriesmatches", "2697_page_0", "{'matches':[" + String.format(MATCH, "1", "1", "First") + "]}")
                .serve("seriesmatches", "2697_page_1", "{'matches':[" + String.format(MATCH, "2", "2", "Second") + "]}");
        SeriesActivity activity = open(0);
        View page = page(activity, SeriesMatchesFragment.class);
        // A screen tall enough that the first page's last card is fully visible: the end of the list.
        RecyclerView list = list(page, R.id.srsmatches_rcycler, 2);
        assertEquals("Second \u2022 World Cup", text(list.getChildAt(1), R.id.srsmatches_series_name));

        // The refresh serves a new page 0, and the list then again holds two items, Fresh followed
        // by page 1's Second, so the refresh starts from page 0 and the next page follows it.
        service.serve("seriesmatches", "2697_page_0", "{'matches':[" + String.format(MATCH, "3", "3", "Fresh") + "]}");
        SwipeRefreshLayout swipe = page.findViewById(R.id.seriesmatches_swipe);
        TestService.pull(swipe);
        TestService.await(() -> list.getChildCount() == 2
                && text(list.getChildAt(0), R.id.srsmatches_series_name).startsWith("Fresh"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Second \u2022 World Cup", text(list.getChildAt(1), R.id.srsmatches_series_name));
    }

    @Test
    public void aScrollBeforeTheRefreshAnswersThenPageZeroShows() throws Exception {
        StringBuilder cards = new StringBuilder();
        // Six cards, "Old 1" to "Old 6", all on page 0.
        for (int i = 1; i <= 6; i++) {
            cards.append(i > 1 ? "," : "").append(String.format(MATCH, i, i, "Old " + i));
        }
        TestService service = new TestService().serve("seriesmatches", "2697_page_0", "{'matches':[" + cards + "]}");
        View page = page(open(0), SeriesMatchesFragment.class);
        RecyclerView list = page.findViewById(R.id.srsmatches_rcycler);
        TestService.await(() -> list.getAdapter().getItemCount() == 6);

        service.serve("seriesmatches", "2697_page_0", "{'matches':[" + String.format(MATCH, "3", "3", "Fresh") + "]}");
        TestService.pull(page.findViewById(R.id.seriesmatches_swipe));
        // The scroll comes after the pull but before its answer, and the list must end with the
        // refresh's single Fresh card rather than keep the old ones.
        list.scrollBy(0, list.getHeight());
        TestService.await(() -> list.getChildCount() == 1
                && text(list.getChildAt(0), R.id.srsmatches_series_name).startsWith("Fresh"));
    }

    @Test
    public void aRefreshWhileTheFirstLoadIsInFlightAddsPageZeroOnce() throws Exception {
        new TestService().serve("seriesmatches", "2697_page_0", "{'matches':[" + String.format(MATCH, "1", "1", "First") + "]}");
        Intent intent = new Intent().putExtra("serieskey", "2697").putExtra("seriesname", "World Cup");
        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
        // No tab is selected here; the pull below starts a second page-0 request while the first
        // load's request is still in flight.
        TestService.advance(500);
        View page = page(activity, SeriesMatchesFragment.class);
        TestService.pull(page.findViewById(R.id.seriesmatches_swipe));
        RecyclerView list = list(page, R.id.srsmatches_rcycler, 1);
        // Time for the second answer to page 0 to come in.
        Thread.sleep(500);
        TestService.advance(10);
        // Page 0 answered twice must still give one item, not two copies.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void aMatchWithoutTeam2EndsItsPageAndTheNextPageFollows() throws Exception {
        // The broken copy has no team2; page 0 then shows only First, and the next page's Next
        // follows as row 1.
        String broken = String.format(MATCH, "2", "2", "Broken").replace(",'team2':{'id':'3','s_name':'PAK'}", "");
        new TestService()
                .serve("seriesmatches", "2697_page_0", "{'matches':[" + String.format(MATCH, "1", "1", "First") + "," + broken + "]}")
                .serve("seriesmatches", "2697_page_1", "{'matches':[" + String.format(MATCH, "3", "3", "Next") + "]}");
        RecyclerView list = list(page(open(0), SeriesMatchesFragment.class), R.id.srsmatches_rcycler, 2);
        assertEquals("Next \u2022 World Cup", text(list.getChildAt(1), R.id.srsmatches_series_name));
    }

    @Test
    public void aMatchWithAnEmptyStateShowsItsCard() throws Exception {
        // An empty state_title leaves the state text empty, while the status still shows.
        new TestService().serve("seriesmatches", "2697_page_0", "{'matches':["
                + String.format(MATCH, "1", "1", "First").replace("'state_title':'Complete'", "'state_title':''") + "]}");
        View row = list(page(open(0), SeriesMatchesFragment.class), R.id.srsmatches_rcycler, 1).getChildAt(0);
        assertEquals("", text(row, R.id.srsmatches_match_status));
        assertEquals("PAK won", text(row, R.id.srsmatches_status));
    }

    @Test
    public void anEmptyPageOrAFailedRefreshStopsEachSpinner() throws Exception {
        // The empty matches page hides the progress bar; the fresh TestService below serves
        // nothing, so all three pulls fail.
        new TestService().serve("seriesmatches", "2697_page_0", "{'matches':[]}");
        SeriesActivity activity = open(0);
        // A second activity opened on tab 3 gives a point-table page to pull, beside the matches
        // and teams pages of the first.
        SeriesActivity points = open(3);
        View matches = page(activity, SeriesMatchesFragment.class);
        TestService.await(() -> matches.findViewById(R.id.srsmatches_progressbar).getVisibility() == View.GONE);
        new TestService();
        SwipeRefreshLayout[] swipes = {matches.findViewById(R.id.seriesmatches_swipe),
                page(activity, SeriesTeamsFragment.class).findViewById(R.id.swiperefresh_teams),
                page(points, SeriesPointFragment.class).findViewById(R.id.swiperefresh_srspointt)};
        for (SwipeRefreshLayout swipe : swipes) {
            // Each spinner is turned on by hand, so the await shows that each failed refresh
            // turned it off.
            swipe.setRefreshing(true);
            TestService.pull(swipe);
        }
        TestService.await(() -> !swipes[0].isRefreshing() && !swipes[1].isRefreshing() && !swipes[2].isRefreshing());
    }

    @Test
    public void teamsAreNumberedAndOpenTheTeamScreen() throws Exception {
        new TestService().serve("seriesteams", "2697", "{'teams':[{'id':'2','name':'India','group':'Group A'},"
                + "{'id':'4','name':'Australia','group':'Group B'}]}");
        SeriesActivity activity = open(1);
        RecyclerView list = list(page(activity, SeriesTeamsFragment.class), R.id.teams_recycler, 2);
        View row = list.getChildAt(1);
        // Rows are numbered from 1 with a trailing dot, so row index 1 reads "2.".
        assertEquals("2.", text(row, R.id.srsteams_no));
        assertEquals("Australia", text(row, R.id.srsteams_name));
        assertEquals("Group B", text(row, R.id.srsteams_group));
        Intent intent = tap(activity, row);
        assertEquals(TeamActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("teamkey"));
        assertEquals("Australia", intent.getStringExtra("teamtitle"));
        assertEquals("2697", intent.getStringExtra("teamsrsid"));
    }

    @Test
    public void eachStatTileOpensItsStat() throws Exception {
        new TestService();
        SeriesActivity activity = open(2);
        View page = page(activity, SeriesStatsFragment.class);
        // tiles[i] pairs with urls[i], and each intent carries stateview i + 1, so mostrun gives 1
        // and mostbowling gives 8.
        int[] tiles = {R.id.mostrun, R.id.mostwickets, R.id.mostfiftes, R.id.mosthundreds,
                R.id.mostfours, R.id.mostsixes, R.id.heighestscore, R.id.mostbowling};
        String[] urls = {"mostRuns", "mostWickets", "mostFifties", "mostHundreds", "mostFours",
                "mostSixes", "highestScores", "bestBowling"};
        for (int i = 0; i < 8; i++) {
            Intent intent = tap(activity, page.findViewById(tiles[i]));
            assertEquals(StatsActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra("stateview", 0));
            assertEquals(urls[i], intent.getStringExtra("stateurl"));
            assertEquals("2697", intent.getStringExtra("statesrsid"));
            assertEquals("World Cup", intent.getStringExtra("statesrsname"));
        }
    }

    @Test
    public void pointTableRowsOpenTheTeamScreen() throws Exception {
        new TestService().serve("seriespoints", "2697", "{'group':{'Teams':[{'id':'2','name':'India','p':'5',"
                + "'w':'4','l':'0','t':'1','points':'9','nrr':'+0.80'}]}}");
        SeriesActivity activity = open(3);
        View row = list(page(activity, SeriesPointFragment.class), R.id.srspointtable_recycler, 1).getChildAt(0);
        int[] ids = {R.id.srspoint_team, R.id.srspoint_p, R.id.srspoint_w, R.id.srspoint_l,
                R.id.srspoint_t, R.id.srspoint_pts, R.id.srspoint_nrr};
        String[] values = {"India", "5", "4", "0", "1", "9", "+0.80"};
        // ids and values pair up column by column.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(row, ids[i]));
        }
        Intent intent = tap(activity, row);
        assertEquals(TeamActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("teamkey"));
        assertEquals("India", intent.getStringExtra("teamtitle"));
        assertEquals("2697", intent.getStringExtra("teamsrsid"));
    }

    @Test
    public void aPointTableRefreshThatFailsPartwayShowsTheRowsItRead() throws Exception {
        String team = "{'id':'%s','name':'%s','p':'5','w':'4','l':'0','t':'1','points':'9','nrr':'+0.80'}";
        TestService service = new TestService().serve("seriespoints", "2697", "{'group':{'Teams':["
                + String.format(team, "2", "India") + "," + String.format(team, "4", "Australia") + "]}}");
        View page = page(open(3), SeriesPointFragment.class);
        RecyclerView list = list(page, R.id.srspointtable_recycler, 2);
        // The refresh answer has England whole and a team with only an id; the not-found view
        // shows and the spinner stops, yet the list keeps England, the one row read.
        service.serve("seriespoints", "2697", "{'group':{'Teams':[" + String.format(team, "1", "England") + ",{'id':'3'}]}}");
        SwipeRefreshLayout swipe = page.findViewById(R.id.swiperefresh_srspointt);
        swipe.setRefreshing(true);
        TestService.pull(swipe);
        TestService.await(() -> page.findViewById(R.id.srs_pointt_notfound).isShown() && !swipe.isRefreshing());
        list(page, R.id.srspointtable_recycler, 1);
        assertEquals("England", text(list.getChildAt(0), R.id.srspoint_team));
    }

    @Test
    public void failedTeamsAndPointTableShowNotFound() throws Exception {
        new TestService();
        // Opened on tab 2, the activity has both the teams and point-table pages; with nothing
        // served, both show not-found and hide their progress bars.
        SeriesActivity activity = open(2);
        View teams = page(activity, SeriesTeamsFragment.class);
        View points = page(activity, SeriesPointFragment.class);
        TestService.await(() -> teams.findViewById(R.id.teams_notfound).getVisibility() == View.VISIBLE
                && points.findViewById(R.id.srs_pointt_notfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, teams.findViewById(R.id.teams_progressbar).getVisibility());
        assertEquals(View.GONE, points.findViewById(R.id.srs_pointt_progressbar).getVisibility());
    }
}
