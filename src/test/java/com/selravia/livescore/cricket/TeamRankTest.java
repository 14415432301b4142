/*
 * Checks the TEAMS page of the ranking screen through PlayerRankTest's helpers, which receive the
 * activity and the page's view ids. Each test serves a team rankings document built by teams(), or
 * nothing at all, before opening the ranking screen.
 */
package com.selravia.livescore.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TEAMS page of the RANKING tab. */
@RunWith(RobolectricTestRunner.class)
public class TeamRankTest {
    /**
     * The helpers receive these ids in this order: list, spinner, not-found view, then the Test,
     * ODI and T20 buttons.
     */
    static final int[] TEAMS = {R.id.rteam_recycler, R.id.rteam_progressbar, R.id.rteam_notfound, R.id.rteam_testbtn, R.id.rteam_odibtn, R.id.rteam_t20btn};

    @Test
    public void teamsTabShowsTheTestRanks() throws Exception {
        // Serves all three formats under teamrankings/index, each with one row named after its
        // format.
        new TestService().serve("teamrankings", "index", teams("TEST", "ODI", "T20"));
        MainActivity activity = PlayerRankTest.openRanking(3);
        // Waits for a non-empty first row, because the list fills only after the request returns.
        TestService.await(() -> !PlayerRankTest.row(activity, TEAMS, 0).isEmpty());
        // The row joins rank 1, the name "TEST team", 36 matches, 4068 points and a 113 rating,
        // all from teams(). Test is the format shown first.
        assertEquals("1 TEST team Matches: 36 4068 113", PlayerRankTest.row(activity, TEAMS, 0));
        // The flag request gets no image: the flag shows the loader drawable.
        TestService.await(() -> ((ImageView) activity.findViewById(R.id.rteam_flag)).getDrawable() != null);
        // TEAMS[3] is rteam_testbtn, the button for the format shown on opening.
        PlayerRankTest.assertMarked(activity, TEAMS, 3);
    }

    @Test
    public void eachFormatButtonReadsItsOwnSection() throws Exception {
        new TestService().serve("teamrankings", "index", teams("TEST", "ODI", "T20"));
        // Each format's row names its own format, so reading "ODI team" after the ODI button shows
        // that the button picked the ODI section.
        PlayerRankTest.checkFormats(PlayerRankTest.openRanking(3), TEAMS, "team");
    }

    @Test
    public void missingSectionOrFormatAndFailedRequest() throws Exception {
        // No document is served, so the rankings request fails.
        new TestService();
        PlayerRankTest.checkNotFound(PlayerRankTest.openRanking(3), TEAMS);
    }

    /** A team rankings document with one row per format, named after it ("ODI team"). */
    static String teams(String... formats) {
        List<String> parts = new ArrayList<>();
        for (String format : formats) {
            // Every row has the same id, rank, rating, points and matches. Only the name differs
            // by format, which is how a row reveals its section.
            parts.add("'" + format + "':{'teamCurrentRanks':[{'id':'2','currentRank':'1','name':'" + format
                    + " team','currentRating':'113','currentPoints':'4068','matches':'36'}]}");
        }
        // For ("TEST", "ODI") this gives {"TEST":{...},"ODI":{...}} once serve turns the single
        // quotes into double ones.
        return "{" + String.join(",", parts) + "}";
    }
}
