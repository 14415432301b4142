/*
 * Starts MainActivity against a served home document of two matches, then checks the tab strip and
 * the Home match strip. The tab count and each title are checked in order. After
 * TestService.advance(600), the test waits for the match strip to fill and reads both team names
 * from its first card.
 */
package com.selravia.livescore.cricket;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity with its four tabs, the Home tab showing what the service serves. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithFourTabsAndHomeShowsServedMatches() throws Exception {
        // The document is a JSON array of two match objects, served under "matches"/"index".
        new TestService().serve("matches", "index", "[" + match("1", "IND", "AUS") + ","
                + match("2", "ENG", "PAK") + "]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.main_tablayout);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"HOME", "RECENT", "NEWS", "RANKING"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }

        TestService.advance(600);
        final RecyclerView strip = activity.findViewById(R.id.homematch_recycler);
        // Both conditions are needed: the adapter can hold two items before any card is laid out,
        // and getChildAt(0) returns null while there is no child.
        TestService.await(() -> strip.getAdapter().getItemCount() == 2 && strip.getChildCount() > 0);
        assertEquals("IND", ((TextView) strip.getChildAt(0).findViewById(R.id.team1_name)).getText());
        assertEquals("AUS", ((TextView) strip.getChildAt(0).findViewById(R.id.team2_name)).getText());
    }

    /**
     * Builds one match object in single-quoted JSON, with sName equal to name and datapath "p" +
     * id + "/". For example, id "1" gives datapath "p1/".
     */
    private static String match(String id, String team1, String team2) {
        return "{'matchId':'" + id + "','srsid':'9','srs':'Cup','datapath':'p" + id + "/',"
                + "'team1':{'id':'1','name':'" + team1 + "','sName':'" + team1 + "'},"
                + "'team2':{'id':'2','name':'" + team2 + "','sName':'" + team2 + "'}}";
    }
}
