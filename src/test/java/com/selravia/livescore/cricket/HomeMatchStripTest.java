/*
 * Drives the launcher's home match strip under Robolectric against the matches feed served by
 * TestService. Helpers build feed entries as single-quoted JSON pieces, start the activity and
 * wait for a given card count, and scroll a card into view to read its texts. The tests check how
 * an entry's fields land on a card and which intent a tap sends. They also check the reload cycle,
 * which runs only while resumed and while the fragment has a view, and the handling of empty,
 * partial and broken feeds.
 */
package com.selravia.livescore.cricket;

import static com.selravia.livescore.cricket.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import scoreservice.ScoreService;

/** The home match strip: one card per match of the feed, reloaded every 2 s while resumed. */
@RunWith(RobolectricTestRunner.class)
public class HomeMatchStripTest {
    /**
     * Begins with a comma so it can be appended inside an entry. Team id 2 is IND and team id 4 is
     * AUS; these are the ids that batteamid in miniscore refers to.
     */
    static final String TEAMS = ",'team1':{'id':'2','name':'India','sName':'IND'},'team2':{'id':'4','name':'Australia','sName':'AUS'}";

    /**
     * Every entry shares series 2697 and gets the data path wc/m plus its id. rest is pasted
     * before the closing brace, so each piece passed in must start with a comma.
     */
    static String match(String id, String rest) {
        return "{'matchId':'" + id + "','srsid':'2697','srs':'World Cup','datapath':'wc/m" + id + "/'" + rest + "}";
    }

    /**
     * The status text is the state plus " now", which lets a test tell the status field from the
     * state label.
     */
    static String header(String state) {
        return ",'header':{'startdt':'Jun 09, 2019','stTme':'14:30','mnum':'12th Match','type':'ODI','mchDesc':'IND vs AUS','mchState':'"
                + state + "','status':'" + state + " now'}";
    }

    /**
     * The batting side always carries 168/2 and the bowling side 352/4. batTeam picks which team
     * is batting.
     */
    static String score(String batTeam, String overs, String bowlOvers) {
        return ",'miniscore':{'batteamid':'" + batTeam + "','batteamscore':'168/2','overs':'" + overs
                + "','bowlteamid':'x','bowlteamscore':'352/4','bowlteamovers':'" + bowlOvers + "'}";
    }

    /** Starts the app as the launcher does and waits for the strip to hold count cards. */
    static ActivityController<MainActivity> start(int count) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Moves the clock past the delay before the strip's first request.
        TestService.advance(600);
        RecyclerView strip = controller.get().findViewById(R.id.homematch_recycler);
        // Waits on the adapter's item count, which the feed reply sets.
        TestService.await(() -> strip.getAdapter().getItemCount() == count);
        return controller;
    }

    /** The card at position, scrolled into view as a swipe of the strip would. */
    static View card(Activity activity, int position) {
        RecyclerView strip = activity.findViewById(R.id.homematch_recycler);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the strip is scrolled and the clock advanced 50 ms first.
        strip.scrollToPosition(position);
        TestService.advance(50);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void stripShowsEachMatchAndATapOpensIt() throws Exception {
        new TestService().serve("matches", "index", "[" + match("101", header("inprogress") + TEAMS + score("4", "28.3", "50"))
                + "," + match("102", header("complete") + TEAMS) + "]");
        Activity activity = start(2).get();

        // Batting team 4 is team2, so the second slot gets 168/2 and 28.3 overs. The first slot
        // gets the bowling side's 352/4 and 50 overs, and the 14:30 start reads as 02:30 PM.
        View card = card(activity, 0);
        assertEquals("12th Match \u2022 World Cup", text(card, R.id.series_name));
        assertEquals("02:30 PM \u2022 Jun 09, 2019", text(card, R.id.time_date));
        assertEquals("IND", text(card, R.id.team1_name));
        assertEquals("AUS", text(card, R.id.team2_name));
        assertEquals("352/4", text(card, R.id.team1_run));
        assertEquals("50 Overs", text(card, R.id.team1_overs));
        assertEquals("168/2", text(card, R.id.team2_run));
        assertEquals("28.3 Overs", text(card, R.id.team2_overs));
        assertEquals("Inprogress", text(card, R.id.match_status));
        assertEquals("inprogress now", text(card, R.id.status));
        // one page dot per card
        View dots = activity.findViewById(R.id.indicator);
        // There is one 14 dp dot per card: two cards give 28 dp, rounded up to whole pixels at the
        // screen density.
        assertEquals(Math.ceil(2 * 14 * activity.getResources().getDisplayMetrics().density), dots.getWidth(), 0);

        // The second card opens the match screen with the ids and data path of entry 102.
        card(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("IND vs AUS", intent.getStringExtra("mchDesc"));
        assertEquals("102", intent.getStringExtra("matchid"));
        assertEquals("wc/m102/", intent.getStringExtra("datapath"));
        assertEquals("2697", intent.getStringExtra("seriesid"));
    }

    @Test
    public void stripReloadsEveryTwoSecondsOnlyWhileResumed() throws Exception {
        TestService service = new TestService().serve("matches", "index", "[" + match("101", header("inprogress")) + "]");
        ActivityController<MainActivity> controller = start(1);
        Activity activity = controller.get();

        controller.pause();
        service.serve("matches", "index", "[" + match("101", header("complete")) + "]");
        // The 2 s reload period passes while the activity is paused. The sleep gives any request
        // that did go out time to answer, and the 10 ms advance delivers it.
        TestService.advance(2000);
        Thread.sleep(300);
        TestService.advance(10);
        // The card still reads Inprogress, so no reload ran while paused.
        assertEquals("Inprogress", text(card(activity, 0), R.id.match_status));

        controller.resume();
        // After resuming, the next reload picks up the complete state, which is shown as Finished.
        TestService.advance(2000);
        TestService.await(() -> text(card(activity, 0), R.id.match_status).equals("Finished"));
    }

    @Test
    public void reloadingEndsWithTheViewAndANewViewRunsItAgain() throws Exception {
        TestService service = new TestService().serve("matches", "index", "[" + match("101", header("inprogress")) + "]");
        MainActivity activity = start(1).get();
        FragmentManager manager = activity.getSupportFragmentManager();
        HomeFragment home = (HomeFragment) manager.getFragments().get(0);

        manager.beginTransaction().detach(home).commitNow();
        TestService.advance(4000);
        // A zero next-task time means nothing is queued on the main looper, so reloading stopped
        // when the view was destroyed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        service.serve("matches", "index", "[" + match("102", header("inprogress")) + "]");
        // Attaching builds a new view, which must start a fresh load and its own reload cycle.
        manager.beginTransaction().attach(home).commitNow();
        TestService.advance(600);
        TestService.await(() -> home.matches.get(0).getMatchId().equals("102"));
        service.serve("matches", "index", "[" + match("102", header("complete")) + "]");
        TestService.advance(2000);
        TestService.await(() -> home.matches.get(0).getMatchStatus().equals("Finished"));
    }

    @Test
    public void aBrokenFeedThatAnswersAfterTheAppClosedIsDropped() throws Exception {
        new TestService().serve("matches", "index", "[{");
        ActivityController<MainActivity> controller;
        synchronized (ScoreService.class) { // a slow service: it looks up each document under this lock
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            TestService.advance(600);
        }
        Thread.sleep(500); // the answer comes back meanwhile; the main looper runs it only once idled
        // Tears the activity down before the main looper runs the broken reply. The test passes if
        // delivering that reply afterwards throws nothing.
        controller.pause().stop().destroy();
        TestService.advance(600);
    }

    @Test
    public void stateNamesAndOversOfZeroLeftOut() throws Exception {
        new TestService().serve("matches", "index", "[" + match("1", header("complete") + TEAMS + score("2", "50", "0"))
                + "," + match("2", header("preview") + TEAMS + score("4", "0", "0")) + "," + match("3", header("") + TEAMS) + "]");
        Activity activity = start(3).get();

        View card = card(activity, 0);
        // complete reads Finished and preview reads Upcoming. An overs value of 0 gives an empty
        // field, while 50 gives 50 Overs.
        assertEquals("Finished", text(card, R.id.match_status));
        assertEquals("50 Overs", text(card, R.id.team1_overs));
        assertEquals("", text(card, R.id.team2_overs));
        card = card(activity, 1);
        assertEquals("Upcoming", text(card, R.id.match_status));
        assertEquals("", text(card, R.id.team1_overs));
        assertEquals("", text(card, R.id.team2_overs));
        // An empty state leaves the label empty.
        assertEquals("", text(card(activity, 2), R.id.match_status));
    }

    @Test
    public void scoresAndOversFollowTheBattingTeam() throws Exception {
        new TestService().serve("matches", "index", "[" + match("1", header("inprogress") + TEAMS + score("2", "12.1", "0")) + "]");
        View card = card(start(1).get(), 0);

        // Batting team 2 is team1, so the first slot now gets the batting score and overs.
        assertEquals("168/2", text(card, R.id.team1_run));
        assertEquals("12.1 Overs", text(card, R.id.team1_overs));
        assertEquals("352/4", text(card, R.id.team2_run));
    }

    @Test
    public void miniscoreOfAnEntryWithoutTeamsIsNotMatchedToAnotherEntrysTeams() throws Exception {
        new TestService().serve("matches", "index", "[" + match("1", score("2", "12.1", "0")) + ","
                + match("2", TEAMS + score("2", "12.1", "0")) + "," + match("3", score("4", "12.1", "0")) + "]");
        Activity activity = start(3).get();

        // Entries 1 and 3 have no teams, so their scores go to no slot, even though entry 2 has
        // teams with those ids.
        assertEquals("", text(card(activity, 0), R.id.team1_run));
        assertEquals("168/2", text(card(activity, 1), R.id.team1_run));
        assertEquals("", text(card(activity, 2), R.id.team2_run));
    }

    @Test
    public void entryWithoutHeaderOrMiniscoreStillGetsItsCard() throws Exception {
        new TestService().serve("matches", "index", "[" + match("1", TEAMS) + "," + match("2", header("preview") + TEAMS) + "]");
        Activity activity = start(2).get();

        View card = card(activity, 0);
        assertEquals("IND", text(card, R.id.team1_name));
        // Without a header the card still shows the team names and leaves the series and status
        // empty.
        assertEquals("", text(card, R.id.series_name));
        assertEquals("", text(card, R.id.match_status));
        card = card(activity, 1);
        assertEquals("Upcoming", text(card, R.id.match_status));
        assertEquals("", text(card, R.id.team1_run));
        assertEquals("", text(card, R.id.team2_overs));
        // The progress bar goes away even though these entries lack fields.
        assertEquals(View.GONE, activity.findViewById(R.id.home_progressbar).getVisibility());
    }

    @Test
    public void emptyFeedShowsNoCardsAndStopsTheProgress() throws Exception {
        new TestService().serve("matches", "index", "[]");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestService.advance(600);

        TestService.await(() -> activity.findViewById(R.id.home_progressbar).getVisibility() == View.GONE);
        RecyclerView strip = activity.findViewById(R.id.homematch_recycler);
        // An empty array hides the progress bar and lays out no card.
        assertEquals(0, strip.getChildCount());
    }

    @Test
    public void aFeedThatEmptiesTakesItsCardsOffTheStrip() throws Exception {
        TestService service = new TestService().serve("matches", "index", "[" + match("1", TEAMS) + "," + match("2", TEAMS) + "]");
        Activity activity = start(2).get();
        RecyclerView strip = activity.findViewById(R.id.homematch_recycler);

        service.serve("matches", "index", "[]");
        TestService.advance(2000);
        // The next reload empties the adapter, and the 50 ms advance lets the strip drop its
        // laid-out cards.
        TestService.await(() -> strip.getAdapter().getItemCount() == 0);
        TestService.advance(50);
        assertEquals(0, strip.getChildCount());
    }
}
