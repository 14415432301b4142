/*
 * Checks the squads tab of the match screen against a squads document served for
 * MatchScreen.MATCH. The document lists each team's squad and bench as player ids, which resolve
 * to names and roles through the shared players array. The first test reads the selected team's
 * rows, switches teams, and taps a row to check the profile intent. The second serves nothing and
 * expects the not-found view.
 */
package com.selravia.livescore.cricket;

import static com.selravia.livescore.cricket.MatchScreen.row;
import static com.selravia.livescore.cricket.MatchScreen.shown;
import static com.selravia.livescore.cricket.MatchScreen.text;
import static com.selravia.livescore.cricket.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SQUADS tab: the selected team's players, then its bench under the bench header. */
@RunWith(RobolectricTestRunner.class)
public class SquadsTest {

    /** Row i as "name/role", with "Bench: " before it when the bench header heads it. */
    private static String player(LiveActivity activity, int i) {
        // Takes the row at position i of the squad list, so the index counts squad and bench
        // players together.
        View row = row(activity, R.id.squad_recycler, i);
        // The prefix depends only on the header's visibility. The expectations below show it only
        // on the first bench row, so later bench rows carry no prefix.
        String bench = row.findViewById(R.id.bench_player_header).getVisibility() == View.VISIBLE ? "Bench: " : "";
        return bench + text(row, R.id.squad_pname) + "/" + text(row, R.id.squad_prole);
    }

    @Test
    public void showsTheSelectedTeamThenItsBenchAndSwitches() throws Exception {
        // Team 1 has two squad ids and one bench id, and team 2 has one and two. Between them the
        // two teams cover both places where the bench header can fall.
        new TestService().serve("squads", MatchScreen.MATCH, "{"
                + "'team1':{'id':'2','name':'India','s_name':'IND','squad':['1413','265'],'squad_bench':['1726']},"
                + "'team2':{'id':'4','name':'Australia','s_name':'AUS','squad':['1737'],'squad_bench':['7710','7252']},"
                + "'players':[{'id':'1413','f_name':'Virat Kohli','speciality':'Batsman','role':'(c)'},"
                + "{'id':'265','f_name':'MS Dhoni','speciality':'WK-Batsman'},{'id':'1726','f_name':'Ravindra Jadeja','speciality':'Bowler'},"
                + "{'id':'1737','f_name':'David Warner','speciality':'Batsman'},{'id':'7710','f_name':'Mitchell Starc','speciality':'Bowler'},"
                + "{'id':'7252','f_name':'Pat Cummins','speciality':'Bowler'}]}");
        LiveActivity activity = MatchScreen.open(3);
        // The team 2 button reads AUS only once the document has been bound, so the rows below are
        // read after loading rather than racing it.
        TestService.await(() -> text(activity, R.id.squad_team2_btn).equals("AUS"));

        assertEquals("IND", text(activity, R.id.squad_team1_btn));
        // A player's role, when present, follows the speciality in parentheses: Batsman plus (c)
        // gives "Batsman (c)".
        assertEquals("Virat Kohli/Batsman (c)", player(activity, 0));
        assertEquals("MS Dhoni/WK-Batsman", player(activity, 1));
        assertEquals("Bench: Ravindra Jadeja/Bowler", player(activity, 2));

        // Waits after the click because the list is rebound for team 2 rather than read at once.
        activity.findViewById(R.id.squad_team2_btn).performClick();
        TestService.await(() -> player(activity, 0).equals("David Warner/Batsman"));
        assertEquals("Bench: Mitchell Starc/Bowler", player(activity, 1));
        // Cummins is the second bench id, so his row has no header even though he is on the bench.
        assertEquals("Pat Cummins/Bowler", player(activity, 2));

        row(activity, R.id.squad_recycler, 2).performClick();
        // The started intent carries the tapped player's id from squad_bench, not his name.
        assertEquals("7252", shadowOf(activity).getNextStartedActivity().getStringExtra("playerkey"));
    }

    @Test
    public void aFailedRequestShowsNotFound() throws Exception {
        // Installs an empty folder, so the squads request finds no document and fails.
        new TestService();
        LiveActivity activity = MatchScreen.open(3);
        TestService.await(() -> shown(activity, R.id.live_squad_notfound));
    }
}
