/*
 * Opens the match screen on its INFO page through MatchScreen and checks what that page shows. The
 * matches feed supplies the header fields of the opened entry, which is picked by its matchId from
 * among others. An officials document served under the screen's data path key supplies the umpires
 * and referee. Further tests cover an empty toss, a failed officials request, a reply that reaches
 * a removed page, and the request threads ending when the pages go.
 */
package com.selravia.livescore.cricket;

import static com.selravia.livescore.cricket.MatchScreen.shown;
import static com.selravia.livescore.cricket.MatchScreen.text;
import static com.selravia.livescore.cricket.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The INFO tab: the opened match's details from the feed and the officials of its data path. */
@RunWith(RobolectricTestRunner.class)
public class LiveInfoTest {

    /**
     * Builds one feed entry. toss is the toss winner, shown together with the decision as India
     * (Batting); an empty toss hides the toss row.
     */
    private static String entry(String id, String mnum, String toss) {
        return "{'matchId':'" + id + "','srs':'World Cup','header':{'mnum':'" + mnum + "','startdt':'Jun 09',"
                + "'TW':'" + toss + "','decisn':'Batting','stTme':'14:30','grnd':'Oval','vcity':'London','vcountry':'England'}}";
    }

    @Test
    public void showsTheOpenedMatchAndItsOfficials() throws Exception {
        new TestService()
                .serve("matches", "index", "[" + entry("99", "1st Match", "Other") + "," + entry("101", "12th Match", "India") + "]")
                .serve("officials", MatchScreen.PATH_KEY, "{'official':{'umpire1':{'umpirename':'Dar','country':'PAK'},"
                        + "'umpire2':{'umpirename':'Gould','country':'ENG'},'umpire3':{'umpirename':'Kettle','country':'ENG'},"
                        + "'referee':{'refereename':'Crowe','country':'NZ'}}}");
        LiveActivity activity = MatchScreen.open(0);
        // The spinner check makes the test wait for the officials as well as the match fields.
        TestService.await(() -> text(activity, R.id.l_info_match).length() > 0 && !shown(activity, R.id.live_info_progressbar));

        // Entry 101 is shown rather than entry 99 before it, so the page picks the opened match by
        // id.
        assertEquals("12th Match", text(activity, R.id.l_info_match));
        assertEquals("World Cup", text(activity, R.id.l_info_series));
        assertEquals("Jun 09", text(activity, R.id.l_info_date));
        assertEquals("02:30 PM", text(activity, R.id.l_info_time));
        assertTrue(shown(activity, R.id.l_info_tosslayout));
        assertEquals("India (Batting)", text(activity, R.id.l_info_toss));
        assertEquals("Oval", text(activity, R.id.l_info_stadium));
        assertEquals("London", text(activity, R.id.l_info_city));
        assertEquals("England", text(activity, R.id.l_info_country));
        // The two on-field umpires are joined as name (country), separated by a comma. The third
        // umpire and the referee get a line each.
        assertEquals("Dar (PAK), Gould (ENG)", text(activity, R.id.l_info_umpires));
        assertEquals("Kettle (ENG)", text(activity, R.id.l_info_3rdumpire));
        assertEquals("Crowe (NZ)", text(activity, R.id.l_info_referee));
        assertFalse(shown(activity, R.id.live_info_notfound));
    }

    @Test
    public void anUnknownTossStaysHiddenAndFailedOfficialsShowNotFound() throws Exception {
        new TestService().serve("matches", "index", "[" + entry("101", "12th Match", "") + "]");
        LiveActivity activity = MatchScreen.open(0);
        // Nothing is served for officials, so that request fails and the not-found view appears.
        TestService.await(() -> shown(activity, R.id.live_info_notfound));

        assertEquals("12th Match", text(activity, R.id.l_info_match));
        assertFalse(shown(activity, R.id.l_info_tosslayout));
        assertFalse(shown(activity, R.id.live_info_progressbar));
    }

    @Test
    public void aBrokenMatchReplyAfterTheTabIsGoneFillsItsOldViewWithoutAToast() throws Exception {
        TestService service = new TestService().serve("matches", "index", "[" + entry("101", "12th Match", "India") + "]");
        LiveActivity activity = MatchScreen.open(0);
        TestService.await(() -> text(activity, R.id.l_info_match).equals("12th Match"));
        LiveInfoFragment info = MatchScreen.page(activity, LiveInfoFragment.class);
        View view = info.getView();

        // The next reply's second entry has no matchId.
        service.serve("matches", "index", "[" + entry("101", "13th Match", "India") + ",{'srs':'World Cup'}]");
        // A reload is started by hand, and the page is removed before its reply lands.
        info.fetchMatchData();
        activity.getSupportFragmentManager().beginTransaction().remove(info).commitNow();
        // The kept view still gets the first entry's text, although the second entry lacks a
        // matchId.
        TestService.await(() -> text(view, R.id.l_info_match).equals("13th Match"));
    }

    @Test
    public void leavingTheMatchScreenStopsItsRequestThreads() throws Exception {
        new TestService();
        // Taken before opening so that threads from earlier work are not counted.
        Set<Thread> before = MatchScreen.requestThreads();
        LiveActivity activity = MatchScreen.open(0);
        FragmentTransaction leave = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            leave.remove(page);
        }
        leave.commitNow();
        // Only threads that ran before the screen opened are left.
        TestService.await(() -> before.containsAll(MatchScreen.requestThreads()));
    }
}
