/*
 * Opens TeamActivity for team key 3 in series 2697, then advances the main looper past the delayed
 * first load. Its MATCHES and PLAYERS pages read the "teammatches" and "teamsquad" documents
 * served under "2697_teams_3". The tests check how rows are bound, which intent each tap starts,
 * and that tabs and pager stay in step. They also cover the back button, a pull-to-refresh whose
 * document breaks partway or whose request fails, and the not-found views on a failed or empty
 * load.
 */
package com.selravia.livescore.cricket;

import static com.selravia.livescore.cricket.SeriesScreenTest.list;
import static com.selravia.livescore.cricket.SeriesScreenTest.page;
import static com.selravia.livescore.cricket.SeriesScreenTest.tap;
import static com.selravia.livescore.cricket.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The team screen as the series teams, series points and points table rows open it. */
@RunWith(RobolectricTestRunner.class)
public class TeamScreenTest {

    static TeamActivity open() {
        Intent intent = new Intent().putExtra("teamkey", "3").putExtra("teamtitle", "Pakistan").putExtra("teamsrsid", "2697");
        // setup() runs the activity through its start-up lifecycle before the looper is advanced.
        TeamActivity activity = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        // TestService.advance idles the main looper for 600 ms. That is past the 500 ms first
        // load, so both pages request their documents before open returns.
        TestService.advance(600);
        return activity;
    }

    @Test
    public void titleBackTabsAndTheTeamsMatches() throws Exception {
        new TestService().serve("teammatches", "2697_teams_3", "{'matches':["
                + String.format(SeriesScreenTest.MATCH, "102", "102", "6th Match") + "]}");
        TeamActivity activity = open();
        assertEquals("Pakistan", text(activity.getWindow().getDecorView(), R.id.team_title));
        TabLayout tabs = activity.findViewById(R.id.team_tablyout);
        ViewPager pager = activity.findViewById(R.id.team_viewpager);
        assertEquals("MATCHES", tabs.getTabAt(0).getText());
        assertEquals("PLAYERS", tabs.getTabAt(1).getText());
        // The row's series line joins the match name and the series name with a bullet.
        View row = list(page(activity, TeamMatchesFragment.class), R.id.teammatches_rcycler, 1).getChildAt(0);
        assertEquals("6th Match \u2022 World Cup", text(row, R.id.teammatches_series_name));
        assertEquals("ENG", text(row, R.id.teammatches_team1_name));
        assertEquals("319/8", text(row, R.id.teammatches_team1_run));
        assertEquals("333/4", text(row, R.id.teammatches_team2_run));
        assertEquals("50 Overs", text(row, R.id.teammatches_team2_overs));
        assertEquals("Finished", text(row, R.id.teammatches_match_status));
        assertEquals("PAK won", text(row, R.id.teammatches_status));
        assertEquals("Trent Bridge \u2022 Nottingham", text(row, R.id.teammatches_venue));
        // The tapped row starts LiveActivity. Its extras carry the teams, the match id, the data
        // path built as "p/102/", and the series id from the screen's own intent.
        Intent intent = tap(activity, row);
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ENG vs PAK", intent.getStringExtra("mchDesc"));
        assertEquals("102", intent.getStringExtra("matchid"));
        assertEquals("p/102/", intent.getStringExtra("datapath"));
        assertEquals("2697", intent.getStringExtra("seriesid"));
        // Selecting a tab moves the pager, and moving the pager selects the tab, so both
        // directions are checked.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
        // The back button finishes the activity.
        activity.findViewById(R.id.team_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playersShowPhotoNameGroupAndRoleAndOpenTheProfile() throws Exception {
        new TestService().serve("teamsquad", "2697_teams_3", "[{'id':'8359','f_name':'Babar Azam','group':'Batsmen','role':'Batsman'}]");
        TeamActivity activity = open();
        View row = list(page(activity, SquadFragment.class), R.id.teamplayer_recycler, 1).getChildAt(0);
        assertEquals("Babar Azam", text(row, R.id.tplayer_pname));
        // The role line joins the group and the role as "group (role)".
        assertEquals("Batsmen (Batsman)", text(row, R.id.tplayer_prole));
        // The photo is loaded asynchronously, so the test waits for any drawable to appear.
        TestService.await(() -> ((ImageView) row.findViewById(R.id.tplayer_pprofile)).getDrawable() != null);
        Intent intent = tap(activity, row);
        assertEquals(PlayerProfileActivity.class.getName(), intent.getComponent().getClassName());
        // The profile intent carries the player's id, not his name.
        assertEquals("8359", intent.getStringExtra("playerkey"));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void aRefreshThatFailsPartwayOrOnTheNetworkStopsTheSpinner() throws Exception {
        String match = SeriesScreenTest.MATCH;
        TestService service = new TestService().serve("teammatches", "2697_teams_3", "{'matches':["
                + String.format(match, "1", "1", "First") + "," + String.format(match, "2", "2", "Second") + "]}");
        View page = page(open(), TeamMatchesFragment.class);
        // The first load gives two rows, First and Second.
        RecyclerView list = list(page, R.id.teammatches_rcycler, 2);
        service.serve("teammatches", "2697_teams_3", "{'matches':["
                + String.format(match, "3", "3", "Fresh") + "," + String.format(match, "4", "4", "Broken").replace("'data_path'", "'path'") + "]}");
        SwipeRefreshLayout swipe = page.findViewById(R.id.teammatches_swipe);
        // Sets the spinner on first, as the pull gesture would, so the test can check that the app
        // turns it off again.
        swipe.setRefreshing(true);
        // TestService.pull calls the layout's refresh listener directly, through reflection on
        // mListener.
        TestService.pull(swipe);
        // After the partly broken document, the not-found view shows and the spinner stops.
        TestService.await(() -> page.findViewById(R.id.team_notfound).isShown() && !swipe.isRefreshing());
        // The list keeps only Fresh, the match read before the failure. Both old rows are gone.
        list(page, R.id.teammatches_rcycler, 1);
        assertEquals("Fresh \u2022 World Cup", text(list.getChildAt(0), R.id.teammatches_series_name));

        // A new, empty folder replaces the served documents, so the next refresh's request fails
        // outright.
        new TestService();
        swipe.setRefreshing(true);
        TestService.pull(swipe);
        // Even on a failed request, the refresh must end with the spinner off.
        TestService.await(() -> !swipe.isRefreshing());
    }

    @Test
    public void failedMatchesAndEmptySquadShowNotFound() throws Exception {
        // Only the squad is served, and as an empty array. The matches request fails because it
        // has no document.
        new TestService().serve("teamsquad", "2697_teams_3", "[]");
        TeamActivity activity = open();
        View matches = page(activity, TeamMatchesFragment.class);
        View players = page(activity, SquadFragment.class);
        // One wait covers both pages, because their requests finish independently.
        TestService.await(() -> matches.findViewById(R.id.team_notfound).isShown()
                && players.findViewById(R.id.teamplayer_notfound).isShown());
        // Each page's spinner is GONE after its not-found outcome.
        assertEquals(View.GONE, matches.findViewById(R.id.teammatches_progressbar).getVisibility());
        assertEquals(View.GONE, players.findViewById(R.id.teamplayer_progressbar).getVisibility());
    }
}
