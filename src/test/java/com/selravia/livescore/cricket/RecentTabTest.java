/*
 * Robolectric tests of the Recent tab of MainActivity, reached by selecting tab 1. TestService
 * serves a JSON array under "recent"/"index". The tests check the row texts, the intent a tapped
 * row starts, pull-to-refresh, and which of the progress bar, not-found view and list show.
 * startTab, rows and visibility are helpers shared by every test; match builds one entry whose id
 * and first team name vary.
 */
package com.selravia.livescore.cricket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Recent tab: one row per recent match, pull-to-refresh, and the not-found view. */
@RunWith(RobolectricTestRunner.class)
public class RecentTabTest {

    /**
     * Builds one recent-match entry in which only matchId, reused in datapath, and team1's short
     * name change; match("202", "NZ") has datapath 'r/m202/'.
     */
    static String match(String id, String sName) {
        return "{'matchId':'" + id + "','srsid':'3002','srs':'PAK v AUS','datapath':'r/m" + id + "/',"
                + "'header':{'startdt':'Mar 27, 2019','stTme':'15:00','mnum':'3rd ODI','mchDesc':'PAK vs AUS','status':'AUS won'},"
                + "'team1':{'id':'3','sName':'" + sName + "'},'team2':{'id':'4','sName':'AUS'}}";
    }

    /** MainActivity with the tab at position selected, as a tap on it does. */
    static Activity startTab(int position) {
        // setup() takes the activity through create, start and resume before the tab is selected.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.main_tablayout)).getTabAt(position).select();
        TestService.advance(600);
        return activity;
    }

    /** Waits for the list to show count rows. */
    static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // Waits until the adapter exists and holds exactly count items, then advances TestService
        // by 50 before the caller reads the rows.
        TestService.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        TestService.advance(50);
        return list;
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void recentListShowsEachMatchAndATapOpensIt() throws Exception {
        new TestService().serve("recent", "index", "[" + match("201", "PAK") + "," + match("202", "NZ") + "]");
        Activity activity = startTab(1);
        RecyclerView list = rows(activity, R.id.recent_match_recycler, 2);

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The series line joins mnum and srs with a bullet, and the time line shows stTme 15:00 as
        // 03:00 PM ahead of the start date.
        assertEquals("3rd ODI \u2022 PAK v AUS", TestService.text(row, R.id.recent_srsname));
        assertEquals("03:00 PM \u2022 Mar 27, 2019", TestService.text(row, R.id.recent_tdate));
        assertEquals("NZ", TestService.text(row, R.id.recent_t1name));
        assertEquals("AUS", TestService.text(row, R.id.recent_t2name));
        assertEquals("AUS won", TestService.text(row, R.id.recent_status));
        assertEquals(View.GONE, visibility(activity, R.id.recent_progressbar));

        // The tapped row's intent carries the mchDesc, matchId, datapath and srsid of entry 202.
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("PAK vs AUS", intent.getStringExtra("mchDesc"));
        assertEquals("202", intent.getStringExtra("matchid"));
        assertEquals("r/m202/", intent.getStringExtra("datapath"));
        assertEquals("3002", intent.getStringExtra("seriesid"));
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        TestService service = new TestService().serve("recent", "index", "[" + match("201", "PAK") + "]");
        Activity activity = startTab(1);
        rows(activity, R.id.recent_match_recycler, 1);

        // The new answer replaces the old one, and the pull must bring in the two-entry list.
        service.serve("recent", "index", "[" + match("201", "PAK") + "," + match("202", "NZ") + "]");
        TestService.pull(activity.findViewById(R.id.swiperefresh_recent));
        RecyclerView list = rows(activity, R.id.recent_match_recycler, 2);
        assertEquals("NZ", TestService.text(list.findViewHolderForAdapterPosition(1).itemView, R.id.recent_t1name));
    }

    @Test
    public void entryWithoutHeaderOrTeamsStillGetsItsRow() throws Exception {
        // An entry with no header, team1 or team2 still gets a row, with empty series and team
        // texts.
        new TestService().serve("recent", "index", "[{'matchId':'1','srsid':'2','srs':'S','datapath':'d'}]");
        RecyclerView list = rows(startTab(1), R.id.recent_match_recycler, 1);

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("", TestService.text(row, R.id.recent_srsname));
        assertEquals("", TestService.text(row, R.id.recent_t1name));
    }

    @Test
    public void failedRequestOrBadDocumentShowsNotFound() throws Exception {
        // Nothing is served yet, so the first load fails.
        TestService service = new TestService();
        Activity activity = startTab(1);
        TestService.await(() -> visibility(activity, R.id.recent_notfound) == View.VISIBLE);
        assertEquals(View.GONE, visibility(activity, R.id.recent_progressbar));

        service.serve("recent", "index", "[" + match("201", "PAK") + "]");
        TestService.pull(activity.findViewById(R.id.swiperefresh_recent));
        TestService.await(() -> visibility(activity, R.id.recent_notfound) == View.GONE);

        // A single object given in place of an array is a bad document and brings the not-found
        // view back.
        service.serve("recent", "index", "{'matchId':'1'}");
        TestService.pull(activity.findViewById(R.id.swiperefresh_recent));
        TestService.await(() -> visibility(activity, R.id.recent_notfound) == View.VISIBLE);
    }

    @Test
    public void emptyListShowsNoRows() throws Exception {
        new TestService().serve("recent", "index", "[]");
        Activity activity = startTab(1);
        RecyclerView list = rows(activity, R.id.recent_match_recycler, 0);

        // An empty array shows no rows, no spinner and no not-found view.
        assertEquals(0, list.getChildCount());
        assertEquals(View.GONE, visibility(activity, R.id.recent_progressbar));
        assertEquals(View.GONE, visibility(activity, R.id.recent_notfound));
    }
}
