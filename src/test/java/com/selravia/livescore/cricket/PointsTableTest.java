/*
 * Robolectric tests of the points table page that MatchScreen.open(4) shows in LiveActivity. A
 * TestService answers the "points" request for MatchScreen.SERIES with a JSON group of teams. The
 * tests read the recycler rows, the intent a tapped row starts, the not-found view and the swipe
 * spinner. Each test builds its TestService before opening the screen, so the served answer is in
 * place when the page first loads.
 */
package com.selravia.livescore.cricket;

import static com.selravia.livescore.cricket.MatchScreen.row;
import static com.selravia.livescore.cricket.MatchScreen.shown;
import static com.selravia.livescore.cricket.MatchScreen.text;
import static com.selravia.livescore.cricket.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The POINTS TABLE tab: one row per team of the match's series, each opening the team screen. */
@RunWith(RobolectricTestRunner.class)
public class PointsTableTest {

    @Test
    public void showsOneRowPerTeamAndOpensTheTeam() throws Exception {
        // The list keeps the served order, with New Zealand in row 0 and England in row 1; each
        // figure is a string copied into its own column.
        new TestService().serve("points", MatchScreen.SERIES, "{'group':{'Teams':["
                + "{'id':'13','name':'New Zealand','p':'3','w':'3','l':'0','t':'0','points':'6','nrr':'+1.879'},"
                + "{'id':'9','name':'England','p':'4','w':'2','l':'1','t':'1','points':'5','nrr':'-0.862'}]}}");
        LiveActivity activity = MatchScreen.open(4);
        View england = row(activity, R.id.pointtable_recycler, 1);

        // Joining the seven column texts with "|" checks every column in one assertion, so a value
        // that lands in the wrong column fails it.
        assertEquals("England|4|2|1|1|5|-0.862", text(england, R.id.point_team) + "|" + text(england, R.id.point_p) + "|"
                + text(england, R.id.point_w) + "|" + text(england, R.id.point_l) + "|" + text(england, R.id.point_t) + "|"
                + text(england, R.id.point_pts) + "|" + text(england, R.id.point_nrr));
        assertEquals("New Zealand", text(row(activity, R.id.pointtable_recycler, 0), R.id.point_team));

        // Tapping the row starts TeamActivity with the team's id, its name and the series id as
        // extras.
        england.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("teamkey"));
        assertEquals("England", intent.getStringExtra("teamtitle"));
        assertEquals(MatchScreen.SERIES, intent.getStringExtra("teamsrsid"));
    }

    @Test
    public void aRefreshWithATeamMissingItsFiguresRedrawsTheRowsAndStopsTheSpinner() throws Exception {
        String england = "{'id':'9','name':'England','p':'4','w':'2','l':'1','t':'1','points':'5','nrr':'-0.862'}";
        TestService service = new TestService().serve("points", MatchScreen.SERIES, "{'group':{'Teams':["
                + "{'id':'13','name':'New Zealand','p':'3','w':'3','l':'0','t':'0','points':'6','nrr':'+1.879'}," + england + "]}}");
        LiveActivity activity = MatchScreen.open(4);
        row(activity, R.id.pointtable_recycler, 1);

        // The second answer lists England first and gives New Zealand only an id and a name, with
        // no p, w, l, t, points or nrr.
        service.serve("points", MatchScreen.SERIES, "{'group':{'Teams':[" + england + ",{'id':'13','name':'New Zealand'}]}}");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh_pointt);
        // The spinner is set on by hand, so the assertion below shows that the refresh's answer
        // turned it off.
        swipe.setRefreshing(true);
        TestService.pull(swipe);
        // A team missing its figures brings up the not-found view, yet England, read before that
        // team, still fills row 0.
        TestService.await(() -> shown(activity, R.id.live_pointt_notfound));
        assertEquals("England", text(row(activity, R.id.pointtable_recycler, 0), R.id.point_team));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aFailedRequestShowsNotFound() throws Exception {
        // A TestService with nothing served makes the request fail.
        new TestService();
        LiveActivity activity = MatchScreen.open(4);
        TestService.await(() -> shown(activity, R.id.live_pointt_notfound));
    }
}
