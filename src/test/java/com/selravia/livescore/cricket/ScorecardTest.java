/*
 * Robolectric tests of the scorecard page that MatchScreen.open(2) shows, fed by a "scorecard"
 * JSON served for MatchScreen.PATH_KEY. innings builds an innings whose every figure derives from
 * its number n, and players names batsman n1 "Bat n" and bowler n9 "Bowl n", so a value shown in
 * the wrong innings or column gives a mismatch. Per-innings views are found by name through id,
 * from strings such as "inn" + n + "_click". The tests cover opening and closing innings, a reload
 * redrawing open rows, eleven batsmen laid out, polling loops across detach, attach and remove,
 * and a scorecard without innings.
 */
package com.selravia.livescore.cricket;

import static com.selravia.livescore.cricket.MatchScreen.row;
import static com.selravia.livescore.cricket.MatchScreen.shown;
import static com.selravia.livescore.cricket.MatchScreen.text;
import static com.selravia.livescore.cricket.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SCORECARD tab: one header per innings, each opening its own batting, extras and bowling. */
@RunWith(RobolectricTestRunner.class)
public class ScorecardTest {

    /** Innings n: batsman n1 and bowler n9, every figure its own value. */
    private static String innings(int n, String runs) {
        // For n = 2 this gives runs '200', wickets '2', overs '20.0' and extras total '27',
        // batsman '21' with balls '23', fours '24', sixes '25' and sr '26.0', and bowler '29' with
        // figures '2.1' to '2.7'. The extras parts are 1 to 5 in every innings, and the runs
        // argument sets the batsman's runs.
        return "'" + n + "':{'battingteamid':'1','battingteam':'Team " + n + "','bowlingteamid':'2','bowlingteam':'',"
                + "'runs':'" + n + "00','wickets':'" + n + "','overs':'" + n + "0.0','innDesc':'','RR':'',"
                + "'extras':{'total':'" + n + "7','byes':'1','legByes':'2','wideBalls':'3','noBalls':'4','penalty':'5'},"
                + "'batsmen':[{'batsmanId':'" + n + "1','outdescription':'out " + n + "','runs':'" + runs + "',"
                + "'ballsFaced':'" + n + "3','fours':'" + n + "4','sixes':'" + n + "5','sr':'" + n + "6.0'}],"
                + "'bowlers':[{'bowlerId':'" + n + "9','overs':'" + n + ".1','maiden':'" + n + ".2','runs':'" + n + ".3',"
                + "'wkts':'" + n + ".4','noball':'" + n + ".5','wideball':'" + n + ".6','sr':'" + n + ".7'}]}";
    }

    private static String players(int... innings) {
        // players(1, 2) builds ",{'id':'11','fName':'Bat 1'},{'id':'19','fName':'Bowl 1'},..." and
        // substring(1) cuts the leading comma; with no arguments the builder is empty and
        // substring(1) throws StringIndexOutOfBoundsException.
        StringBuilder players = new StringBuilder();
        for (int n : innings) {
            players.append(",{'id':'").append(n).append("1','fName':'Bat ").append(n)
                    .append("'},{'id':'").append(n).append("9','fName':'Bowl ").append(n).append("'}");
        }
        return "'players':[" + players.substring(1) + "]";
    }

    private static int id(Activity activity, String name) {
        // getIdentifier looks the id up by name in the app's package and returns 0 when no id has
        // that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The texts of the views named by suffixes in row, joined by "|". */
    private static String texts(Activity activity, View row, String prefix, String... suffixes) {
        // Each text is prefixed with '|' and substring(1) drops the first one, so prefix "inn1_"
        // with "bat_r" and "bat_b" gives "12|13".
        StringBuilder texts = new StringBuilder();
        for (String suffix : suffixes) {
            texts.append('|').append(text(row, id(activity, prefix + suffix)));
        }
        return texts.substring(1);
    }

    @Test
    public void everyInningsOpensAloneWithItsOwnValuesInItsOwnColumns() throws Exception {
        new TestService().serve("scorecard", MatchScreen.PATH_KEY, "{'header':{'status':'Day 5'},'Innings':{"
                + innings(1, "12") + "," + innings(2, "22") + "," + innings(3, "32") + "," + innings(4, "42") + "}," + players(1, 2, 3, 4) + "}");
        LiveActivity activity = MatchScreen.open(2);
        // Once inn4_click shows, all four innings headers are drawn.
        TestService.await(() -> shown(activity, R.id.inn4_click));
        assertEquals("Day 5", text(activity, R.id.l_scorecard_status));

        for (int n = 1; n <= 4; n++) {
            // Tapping header n must show only innings n's layout and hide the other three.
            activity.findViewById(id(activity, "inn" + n + "_click")).performClick();
            for (int other = 1; other <= 4; other++) {
                assertEquals(other == n, shown(activity, id(activity, "inn" + other + "_view_layout")));
            }
            assertEquals("Team " + n, text(activity, id(activity, "inning" + n + "_tname")));
            // The run line joins runs, wickets and overs, so n = 3 gives "300/3 (30.0)".
            assertEquals(n + "00/" + n + " (" + n + "0.0)", text(activity, id(activity, "inning" + n + "_run")));
            assertEquals(n + "7", text(activity, id(activity, "inn" + n + "_extras_total")));
            // The extras parts are labelled b, lb, w, nb and p in that order.
            assertEquals("b 1, lb 2, w 3, nb 4, p 5", text(activity, id(activity, "inn" + n + "_extras")));

            View bat = row(activity, id(activity, "inning" + n + "_card_recycler"), 0);
            // The batting columns run name, runs, balls, fours, sixes, strike rate and out
            // description; n = 1 gives "Bat 1|12|13|14|15|16.0|out 1".
            assertEquals("Bat " + n + "|" + n + "2|" + n + "3|" + n + "4|" + n + "5|" + n + "6.0|out " + n,
                    texts(activity, bat, "inn" + n + "_", "bat_bname", "bat_r", "bat_b", "bat_4s", "bat_6s", "bat_sr", "outdescription"));
            // The bowling row puts noball before wkts and puts sr in the economy column, so n = 1
            // reads "Bowl 1|1.1|1.2|1.3|1.5|1.4|1.7|1.6".
            View bowl = row(activity, id(activity, "inning" + n + "_card_recycler_bowl"), 0);
            // O, M, R, NB, W, economy, WD
            assertEquals("Bowl " + n + "|" + n + ".1|" + n + ".2|" + n + ".3|" + n + ".5|" + n + ".4|" + n + ".7|" + n + ".6",
                    texts(activity, bowl, "inn" + n + "_bowl_", "bname", "o", "m", "r", "nb", "w", "er", "wd"));

            // Tapping a batting or a bowling row starts a screen whose playerkey is that player's
            // id, n1 or n9.
            bat.performClick();
            assertEquals(n + "1", shadowOf(activity).getNextStartedActivity().getStringExtra("playerkey"));
            bowl.performClick();
            assertEquals(n + "9", shadowOf(activity).getNextStartedActivity().getStringExtra("playerkey"));
        }
        // A second tap closes the open innings.
        activity.findViewById(R.id.inn4_click).performClick();
        assertFalse(shown(activity, R.id.inn4_view_layout));
    }

    @Test
    public void aReloadRedrawsTheOpenInnings() throws Exception {
        TestService service = new TestService().serve("scorecard", MatchScreen.PATH_KEY,
                "{'Innings':{" + innings(1, "12") + "}," + players(1) + "}");
        LiveActivity activity = MatchScreen.open(2);
        TestService.await(() -> shown(activity, R.id.inn1_click));
        // Innings 1 is opened so that its batting rows exist before the reload.
        activity.findViewById(R.id.inn1_click).performClick();
        RecyclerView list = activity.findViewById(R.id.inning1_card_recycler);
        assertEquals("12", text(row(activity, R.id.inning1_card_recycler, 0), R.id.inn1_bat_r));

        // A reload as pull-to-refresh starts it, with a frame drawn before its answer comes.
        service.serve("scorecard", MatchScreen.PATH_KEY, "{'Innings':{" + innings(1, "99") + "}," + players(1) + "}");
        // fetchScorecard is called on the fragment directly, then the window is measured and laid
        // out once while the answer is still pending.
        MatchScreen.page(activity, ScorecardFragment.class).fetchScorecard();
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        // The answer redraws the open rows before the next timed reload (3 s).
        for (int i = 0; i < 100 && !text(list.getChildAt(0), R.id.inn1_bat_r).equals("99"); i++) {
            TestService.advance(16);
            Thread.sleep(10);
        }
        assertEquals("99", text(list.getChildAt(0), R.id.inn1_bat_r));
    }

    @Test
    public void anOpenInningsLaysOutAllItsBatsmen() throws Exception {
        String innings = innings(1, "12");
        // Cuts out the single batsman object, from "{'batsmanId'" through its closing brace just
        // before "],'bowlers'".
        String batsman = innings.substring(innings.indexOf("{'batsmanId'"), innings.indexOf("}],'bowlers'") + 1);
        StringBuilder batsmen = new StringBuilder(batsman);
        // Ten copies follow the first, giving eleven batsmen.
        for (int i = 1; i < 11; i++) {
            batsmen.append(',').append(batsman);
        }
        new TestService().serve("scorecard", MatchScreen.PATH_KEY,
                "{'Innings':{" + innings.replace(batsman, batsmen) + "}," + players(1) + "}");
        LiveActivity activity = MatchScreen.open(2);
        TestService.await(() -> shown(activity, R.id.inn1_click));
        activity.findViewById(R.id.inn1_click).performClick();
        // Row 11 is laid out on the default screen, not left for a scroll inside the list.
        row(activity, R.id.inning1_card_recycler, 10);
    }

    @Test
    public void aRecreatedViewPollsInOneLoopAndARemovedOneInNone() throws Exception {
        new TestService();
        LiveActivity activity = MatchScreen.open(2);
        ScorecardFragment scorecard = MatchScreen.page(activity, ScorecardFragment.class);
        FragmentManager pages = activity.getSupportFragmentManager();
        // Detaching and attaching the fragment destroys and rebuilds its view; after 4000 of
        // TestService time exactly one polling loop must remain.
        pages.beginTransaction().detach(scorecard).commitNow();
        pages.beginTransaction().attach(scorecard).commitNow();
        TestService.advance(4000);
        assertEquals(1, MatchScreen.loops(ScorecardFragment.class));

        // Removing the fragment must leave no loop running once time moves on.
        pages.beginTransaction().remove(scorecard).commitNow();
        TestService.advance(4000);
        assertEquals(0, MatchScreen.loops(ScorecardFragment.class));
    }

    @Test
    public void aScorecardWithoutInningsShowsNotFound() throws Exception {
        // With a header but no Innings, the status still shows and the not-found view appears,
        // while neither innings header nor progress bar shows.
        new TestService().serve("scorecard", MatchScreen.PATH_KEY, "{'header':{'status':'Match delayed'}}");
        LiveActivity activity = MatchScreen.open(2);
        TestService.await(() -> shown(activity, R.id.live_scorecard_notfound));

        assertEquals("Match delayed", text(activity, R.id.l_scorecard_status));
        assertFalse(shown(activity, R.id.inn1_click));
        assertFalse(shown(activity, R.id.l_scorecard_progressbar));
    }
}
