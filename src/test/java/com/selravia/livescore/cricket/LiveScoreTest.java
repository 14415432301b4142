/*
 * Opens the match screen on its LIVE page and checks how a served match document fills the score
 * panel, the batsman and bowler rows, the not-live panel and the man-of-the-match panel. match()
 * fixes the header and both teams, and takes the man-of-the-match id and any extra keys. tick
 * moves the clock 2 s in small steps. Later tests check that a recreated view runs one reload loop
 * and a removed one none, and that a failed request shows the not-found view.
 */
package com.selravia.livescore.cricket;

import static com.selravia.livescore.cricket.MatchScreen.shown;
import static com.selravia.livescore.cricket.MatchScreen.text;
import static com.selravia.livescore.cricket.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The LIVE tab: the score, batsmen, bowlers, toss of a match not started, man of the match. */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {
    /**
     * Batsman rows are read as runs, balls, fours and sixes.
     */
    private static final String SMITH = "{'id':'1739','sName':'Smith','runs':'48','ballsFaced':'42','fours':'5','sixes':'0'}";
    private static final String MAXWELL = "{'id':'1741','sName':'Maxwell','runs':'21','ballsFaced':'10','fours':'2','sixes':'1'}";
    /**
     * Bowler rows are read as overs, maidens, runs and wickets.
     */
    private static final String PANDYA = "{'id':'8808','sName':'Pandya','ovrs':'7.3','mdns':'0','runs':'51','wkts':'0'}";
    private static final String BUMRAH = "{'id':'9311','sName':'Bumrah','ovrs':'7','mdns':'1','runs':'38','wkts':'2'}";
    /**
     * Batting team 4 is team2 (AUS), with 168/2 in 28.3 overs against 352/4 in 50.
     */
    private static final String MINISCORE = ",'miniscore':{'batteamid':'4','batteamscore':'168/2','overs':'28.3','bowlteamscore':'352/4',"
            + "'bowlteamovers':'50','rrr':'8.60','crr':'5.89','cprtshp':'37(22)','prevOvers':'1 0 4 |','lWkt':'Warner 56(84)'}";

    /** A match document; rest is appended to its keys (miniscore, batsman, bowler). */
    private static String match(String mom, String rest) {
        // Team id 2 is India and team id 4 is Australia. The toss winner, the decision and the
        // 10:30 start are what the not-live panel shows.
        return "{'srs':'World Cup','header':{'start_time':'','end_time':'','startdt':'','stTme':'10:30','stTmeGMT':'',"
                + "'enddt':'','mnum':'12th Match','mchState':'','TW':'India','decisn':'Batting','vzone':'','status':'AUS need 185',"
                + "'addnStatus':'','MOM':'" + mom + "','NoOfIngs':''},'team1':{'id':'2','name':'India','sName':'IND','fName':'India'},"
                + "'team2':{'id':'4','name':'Australia','sName':'AUS','fName':'Australia'}" + rest + "}";
    }

    /**
     * Ten 200 ms steps move the clock 2 s, so each task queued along the way runs in turn.
     */
    private static void tick() {
        for (int i = 0; i < 10; i++) {
            TestService.advance(200);
        }
    }

    /**
     * Taps a row, checks that the profile screen is the one started, and returns the player key it
     * was given.
     */
    private static String profileOpenedBy(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("playerkey");
    }

    @Test
    public void showsTheLiveScoreAndOpensThePlayersProfiles() throws Exception {
        new TestService()
                .serve("match", "101", match("", MINISCORE + ",'batsman':[" + SMITH + "," + MAXWELL + "],'bowler':[" + PANDYA + "," + BUMRAH + "]"))
                .serve("innings", "101", "{'Innings':{'1':{'battingteamid':'2','nextbatsman':'Jadeja'},'2':{'battingteamid':'4','nextbatsman':'Starc'}}}");
        // Page 1 is the LIVE tab. An innings document is served too, for the next-batsman lookup.
        LiveActivity activity = MatchScreen.open(1);
        // Waits on the batting score, which is set once the match document is applied.
        TestService.await(() -> text(activity, R.id.l_bat_run).equals("168/2"));

        assertEquals("12th Match • World Cup", text(activity, R.id.l_srs));
        assertEquals("IND", text(activity, R.id.l_team1_name));
        assertEquals("AUS need 185", text(activity, R.id.l_status));
        // batteamid 4 matches team2, so AUS is named as the batting team.
        assertEquals("AUS", text(activity, R.id.l_bat_team));
        assertEquals("28.3", text(activity, R.id.l_overs));
        assertEquals("5.89", text(activity, R.id.l_crr));
        assertEquals("8.60", text(activity, R.id.l_rrr));
        assertEquals("37(22)", text(activity, R.id.partnership));
        assertEquals("1 0 4 |", text(activity, R.id.prev_over));
        assertEquals("Warner 56(84)", text(activity, R.id.last_wicket));
        assertEquals("Smith 48 42 5 0", text(activity, R.id.batsman1_name) + " " + text(activity, R.id.batsman1_r) + " "
                + text(activity, R.id.batsman1_b) + " " + text(activity, R.id.batsman1_4s) + " " + text(activity, R.id.batsman1_6s));
        assertEquals("Maxwell 21 10 2 1", text(activity, R.id.batsman2_name) + " " + text(activity, R.id.batsman2_r) + " "
                + text(activity, R.id.batsman2_b) + " " + text(activity, R.id.batsman2_4s) + " " + text(activity, R.id.batsman2_6s));
        // The second bowler in the array fills the second row.
        assertEquals("Bumrah 7 1 38 2", text(activity, R.id.bowler2_name) + " " + text(activity, R.id.bowler2_o) + " "
                + text(activity, R.id.bowler2_m) + " " + text(activity, R.id.bowler2_r) + " " + text(activity, R.id.bowler2_w));
        assertEquals("Pandya", text(activity, R.id.bowler1_name));
        assertFalse(shown(activity, R.id.not_live_match_layout));
        // An empty MOM leaves the man-of-the-match panel hidden, and a miniscore keeps the
        // not-live panel hidden.
        assertFalse(shown(activity, R.id.mom_layout));
        assertEquals("1741", profileOpenedBy(activity, R.id.batsman2_layout));
        // Each row opens the profile of the player it shows, by id.
        assertEquals("9311", profileOpenedBy(activity, R.id.bowler2_layout));

        // The next reload asks the innings document for the batting side's next batsman.
        tick();
        // Team 4 bats in innings 2, so that innings' next batsman is the one shown.
        TestService.await(() -> text(activity, R.id.next_batsman).equals("Starc"));
    }

    @Test
    public void oneBatsmanClearsTheOtherSlotAndOneBowlerFillsTheFirst() throws Exception {
        TestService service = new TestService()
                .serve("match", "101", match("", MINISCORE + ",'batsman':[" + SMITH + "," + MAXWELL + "],'bowler':[" + PANDYA + "," + BUMRAH + "]"));
        LiveActivity activity = MatchScreen.open(1);
        TestService.await(() -> text(activity, R.id.batsman2_name).equals("Maxwell"));

        // The reload returns one batsman and one bowler, who move into the first rows.
        service.serve("match", "101", match("", MINISCORE + ",'batsman':[" + MAXWELL + "],'bowler':[" + BUMRAH + "]"));
        tick();
        TestService.await(() -> text(activity, R.id.batsman1_name).equals("Maxwell"));
        // The second batsman row is emptied rather than left showing the old player.
        assertEquals("", text(activity, R.id.batsman2_name));
        assertEquals("", text(activity, R.id.batsman2_r));
        assertEquals("Bumrah", text(activity, R.id.bowler1_name));
        assertEquals("2", text(activity, R.id.bowler1_w));
        assertEquals("1741", profileOpenedBy(activity, R.id.batsman1_layout));
    }

    @Test
    public void aMatchNotStartedShowsTheTossAndTheNotLivePanel() throws Exception {
        // There is no miniscore, so the match counts as not started.
        new TestService().serve("match", "101", match("", ""));
        LiveActivity activity = MatchScreen.open(1);
        TestService.await(() -> shown(activity, R.id.not_live_match_layout));

        assertTrue(shown(activity, R.id.toss_layout_view));
        assertEquals("India (Batting)", text(activity, R.id.toss_win_team));
        // The 10:30 start is shown in 12-hour form after a label.
        assertEquals("Start Time : 10:30 AM", text(activity, R.id.live_match_time));
        assertFalse(shown(activity, R.id.live_match_notfound));
    }

    @Test
    public void aFinishedMatchShowsTheManOfTheMatch() throws Exception {
        new TestService()
                .serve("match", "101", match("1735", MINISCORE))
                .serve("mom", MatchScreen.PATH_KEY, "{'header':{'mom':['1735'],'momNames':['Mohammad Hafeez']}}");
        LiveActivity activity = MatchScreen.open(1);
        TestService.await(() -> text(activity, R.id.mom_name).equals("Mohammad Hafeez"));

        assertTrue(shown(activity, R.id.mom_layout));
        assertEquals("India", text(activity, R.id.mom_team1_name));
        // Each team line is the score followed by overs in brackets. team1 gets the bowling side's
        // figures, since team2 bats.
        assertEquals("352/4 (50)", text(activity, R.id.mom_team1_score));
        assertEquals("Australia", text(activity, R.id.mom_team2_name));
        assertEquals("168/2 (28.3)", text(activity, R.id.mom_team2_score));
        // The player panel opens the profile keyed by the MOM id.
        assertEquals("1735", profileOpenedBy(activity, R.id.mom_player_layout));
    }

    @Test
    public void aMatchWithoutHeaderOrMiniscoreShowsTheNotLivePanelWithoutToss() throws Exception {
        new TestService().serve("match", "101", "{'srs':'World Cup'}");
        LiveActivity activity = MatchScreen.open(1);
        TestService.await(() -> shown(activity, R.id.not_live_match_layout));

        // Without a header there is no toss to show.
        assertFalse(shown(activity, R.id.toss_layout_view));
    }

    @Test
    public void aRecreatedViewReloadsInOneLoopAndARemovedOneInNone() throws Exception {
        new TestService();
        LiveActivity activity = MatchScreen.open(1);
        LiveCricketFragment live = MatchScreen.page(activity, LiveCricketFragment.class);
        FragmentManager pages = activity.getSupportFragmentManager();
        // Detach then attach rebuilds the view, and only one reload loop may be left running
        // afterwards.
        pages.beginTransaction().detach(live).commitNow();
        pages.beginTransaction().attach(live).commitNow();
        tick();
        assertEquals(1, MatchScreen.loops(LiveCricketFragment.class));

        // Removing the page ends its loop.
        pages.beginTransaction().remove(live).commitNow();
        tick();
        assertEquals(0, MatchScreen.loops(LiveCricketFragment.class));
    }

    @Test
    public void aFailedRequestShowsNotFound() throws Exception {
        // Nothing is served for the match, so its request fails.
        new TestService();
        LiveActivity activity = MatchScreen.open(1);
        TestService.await(() -> shown(activity, R.id.live_match_notfound));

        // The spinner goes away on failure too.
        assertFalse(shown(activity, R.id.live_match_progressbar));
    }
}
