/*
 * Opens PlayerProfileActivity with player key "1413" against player documents served through
 * TestService, then checks its INFO, BATTING and BOWLING tabs. rank and group build the rankings
 * part of a document. The SeriesScreenTest helpers page and list find each tab's fragment view and
 * its rows. Other tests cover a failed request and fragments whose views are made again. One test
 * covers answers that arrive after the screen was destroyed, and another a document without the
 * expected sections.
 */
package com.selravia.livescore.cricket;

import static com.selravia.livescore.cricket.SeriesScreenTest.list;
import static com.selravia.livescore.cricket.SeriesScreenTest.page;
import static com.selravia.livescore.cricket.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import scoreservice.ScoreService;

/** The player screen as the squad, scorecard, ranking and live rows open it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    /**
     * The extra "1413" is the same key every test serves its "player" document under.
     */
    static PlayerProfileActivity open(int tab) {
        Intent intent = new Intent().putExtra("playerkey", "1413");
        PlayerProfileActivity activity = Robolectric.buildActivity(PlayerProfileActivity.class, intent).setup().get();
        ((TabLayout) activity.findViewById(R.id.player_tablyout)).getTabAt(tab).select();
        TestService.advance(100);
        return activity;
    }

    /**
     * Builds one ranking object; for example, rank("2", "Up", "1", "1") is expected to show "2",
     * "+1" in green and "Best: 1".
     */
    static String rank(String current, String trend, String deviation, String best) {
        return "{'current':'" + current + "','trend':'" + trend + "','deviation':'" + deviation + "','best':'" + best + "'}";
    }

    /**
     * Puts one ranking under each of test, odi and t20.
     */
    static String group(String test, String odi, String t20) {
        return "{'test':" + test + ",'odi':" + odi + ",'t20':" + t20 + "}";
    }

    @Test
    public void nameCountryAndInfoWithRankings() throws Exception {
        // An empty current and best with a Flat trend, used for every bowling format and two
        // all-round formats.
        String none = rank("", "Flat", "0", "");
        new TestService().serve("player", "1413", "{'info':{'name':'Virat Kohli','nationality':'India','DoB':'Nov 05, 1988',"
                + "'birth_place':'Delhi','role':'Batsman','style':{'bat':'Right-handed','bowl':'Right-arm medium'},'teams':['India','RCB']},"
                + "'rankings':{'batting':" + group(rank("2", "Up", "1", "1"), rank("1", "Down", "2", "1"), rank("9", "Flat", "3", "")) + ","
                + "'bowling':" + group(none, none, none) + ","
                + "'allround':" + group(rank("50", "Down", "4", "12"), none, rank("30", "Up", "5", "20")) + "},"
                + "'bio':'<b>Captain</b> of India'}");
        PlayerProfileActivity activity = open(0);
        View root = activity.getWindow().getDecorView();
        // The name appears only after the document is read, so it gates the later checks.
        TestService.await(() -> text(root, R.id.p_name).length() > 0);
        assertEquals("India", text(root, R.id.p_country));
        TabLayout tabs = activity.findViewById(R.id.player_tablyout);
        assertEquals("INFO", tabs.getTabAt(0).getText());
        assertEquals("BATTING", tabs.getTabAt(1).getText());
        assertEquals("BOWLING", tabs.getTabAt(2).getText());

        View info = page(activity, PlayerInfoFragment.class);
        // The info fragment fills its fields from the same load; TestService.advance(600)
        // afterwards lets its progress bar hide before it is checked.
        TestService.await(() -> text(info, R.id.p_born).length() > 0);
        TestService.advance(600);
        assertEquals(View.GONE, info.findViewById(R.id.p_progressbar).getVisibility());
        assertEquals("Nov 05, 1988", text(info, R.id.p_born));
        assertEquals("Delhi", text(info, R.id.p_birthp));
        assertEquals("Batsman", text(info, R.id.p_role));
        assertEquals("Right-handed", text(info, R.id.p_batting));
        assertEquals("Right-arm medium", text(info, R.id.p_bowling));
        // startsWith is used because only the beginning of the text is pinned down: the team names
        // joined with ", ".
        assertTrue(text(info, R.id.teams_dec).startsWith("India, RCB"));
        // The bio's HTML is shown as text, so "<b>Captain</b> of India" reads "Captain of India".
        assertEquals("Captain of India", text(info, R.id.profile_dec));
        // Up: "+" and green; Down: "-"; another trend: nothing; an empty current: "- -"; an empty best: nothing.
        assertEquals("2", text(info, R.id.bat_test));
        assertEquals("+1", text(info, R.id.bat_test_deviation));
        assertEquals(Color.parseColor("#39ac39"), ((TextView) info.findViewById(R.id.bat_test_deviation)).getCurrentTextColor());
        assertEquals("Best: 1", text(info, R.id.bat_test_best));
        assertEquals("-2", text(info, R.id.bat_odi_deviation));
        assertEquals("", text(info, R.id.bat_t20_deviation));
        assertEquals("", text(info, R.id.bat_t20_best));
        assertEquals("- -", text(info, R.id.bowl_odi));
        assertEquals("-4", text(info, R.id.all_test_deviation));
        assertEquals("Best: 12", text(info, R.id.all_test_best));
        assertEquals("30", text(info, R.id.all_t20));
        assertEquals("+5", text(info, R.id.all_t20_deviation));
        assertEquals("Best: 20", text(info, R.id.all_t20_best));

        activity.findViewById(R.id.p_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void battingAndBowlingRowsWithMissingFormats() throws Exception {
        // Each header key names one row, whose title comes from the matching title entry; each
        // format's stats hold a value per key. T20 is absent from batting, and only ODI is present
        // in bowling.
        new TestService().serve("player", "1413", "{'batting':{'header':['runs','avg'],'title':['Runs','Average'],"
                + "'stats':{'test':{'runs':'7000','avg':'53.4'},'odi':{'runs':'11000','avg':'59.3'},'ipl':{'runs':'5400','avg':'37.9'}}},"
                + "'bowling':{'header':['wkts'],'title':['Wickets'],'stats':{'odi':{'wkts':'4'}}}}");
        PlayerProfileActivity activity = open(1);
        RecyclerView batting = list(page(activity, BattingStatsFragment.class), R.id.p_batting_recycler, 2);
        // Row 1 is the second header, 'avg', so it shows "Average" and each format's average.
        View row = batting.getChildAt(1);
        assertEquals("Average", text(row, R.id.bat_bat));
        assertEquals("53.4", text(row, R.id.bat_test));
        assertEquals("59.3", text(row, R.id.bat_odi));
        // A format without stats shows "--".
        assertEquals("--", text(row, R.id.bat_t20));
        assertEquals("37.9", text(row, R.id.bat_ipl));

        ((TabLayout) activity.findViewById(R.id.player_tablyout)).getTabAt(2).select();
        row = list(page(activity, BowlingStatsFragment.class), R.id.p_bowling_recycler, 1).getChildAt(0);
        assertEquals("Wickets", text(row, R.id.bowl_bowl));
        assertEquals("--", text(row, R.id.bowl_test));
        assertEquals("4", text(row, R.id.bowl_odi));
        assertEquals("--", text(row, R.id.bowl_t20));
        assertEquals("--", text(row, R.id.bowl_ipl));
    }

    @Test
    public void failedRequestShowsNotFound() throws Exception {
        // Nothing is served, so every part of the player request fails.
        new TestService();
        PlayerProfileActivity activity = open(1);
        View batting = page(activity, BattingStatsFragment.class);
        View info = page(activity, PlayerInfoFragment.class);
        TestService.await(() -> info.findViewById(R.id.p_progressbar).getVisibility() == View.GONE);
        ((TabLayout) activity.findViewById(R.id.player_tablyout)).getTabAt(2).select();
        View bowling = page(activity, BowlingStatsFragment.class);
        // isShown also requires the bowling view's ancestors to be visible, so the BOWLING tab
        // must be laid out.
        TestService.await(() -> batting.findViewById(R.id.p_bat_notfound).getVisibility() == View.VISIBLE
                && bowling.findViewById(R.id.p_bowl_notfound).isShown());
        assertEquals(View.GONE, batting.findViewById(R.id.p_bat_progressbar).getVisibility());
        assertEquals(View.GONE, bowling.findViewById(R.id.p_bowl_progressbar).getVisibility());
        // The name stays empty after a failed load.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.p_name));
    }

    @Test
    public void statsRowsShowOnceWhenTheirViewIsMadeAgain() throws Exception {
        // With one header per section and empty stats, each list has exactly one row.
        new TestService().serve("player", "1413", "{'batting':{'header':['runs'],'title':['Runs'],'stats':{}},"
                + "'bowling':{'header':['wkts'],'title':['Wickets'],'stats':{}}}");
        PlayerProfileActivity activity = open(1);
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (Fragment fragment : fragments.getFragments()) {
            // Detaching then attaching each fragment makes its view again before the lists are
            // read.
            fragments.beginTransaction().detach(fragment).commitNow();
            fragments.beginTransaction().attach(fragment).commitNow();
        }
        list(page(activity, BattingStatsFragment.class), R.id.p_batting_recycler, 1);
        list(page(activity, BowlingStatsFragment.class), R.id.p_bowling_recycler, 1);
    }

    @Test
    public void statsThatAnswerAfterTheScreenClosedAreDropped() throws Exception {
        new TestService().serve("player", "1413", "{'batting':{'header':[],'title':[]},'bowling':{'header':[],'title':[]}}");
        ActivityController<PlayerProfileActivity> screen;
        // The screen is built and tab 1 is selected while this lock is held, so no document can be
        // looked up until the block ends.
        synchronized (ScoreService.class) { // a slow service: it looks up each document under this lock
            screen = Robolectric.buildActivity(PlayerProfileActivity.class, new Intent().putExtra("playerkey", "1413")).setup();
            ((TabLayout) screen.get().findViewById(R.id.player_tablyout)).getTabAt(1).select();
        }
        Thread.sleep(500); // the answers come back meanwhile; the main looper runs them only once idled
        // The screen is destroyed before the main looper runs the answers; with no asserts, the
        // test passes if delivering them after destroy throws nothing.
        screen.pause().stop().destroy();
        // Runs the queued answers against the destroyed screen.
        TestService.advance(600);
    }

    @Test
    public void aDocumentWithoutItsSectionsEndsTheLoading() throws Exception {
        // A document with only an empty rankings object has no info, batting or bowling section.
        new TestService().serve("player", "1413", "{'rankings':{}}");
        PlayerProfileActivity activity = open(1);
        View info = page(activity, PlayerInfoFragment.class);
        View bowling = page(activity, BowlingStatsFragment.class);
        // Loading must still end: the info progress hides and the bowling page shows not-found.
        TestService.await(() -> info.findViewById(R.id.p_progressbar).getVisibility() == View.GONE
                && bowling.findViewById(R.id.p_bowl_notfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bowling.findViewById(R.id.p_bowl_progressbar).getVisibility());
    }
}
