/*
 * Checks the part of the home tab under the match strip: the fixed series tile, the series list
 * drawn from the served series feed, and the ad container. Each test starts the launcher and
 * advances past the first load. It then reads views or the intent that a tap starts.
 */
package com.selravia.livescore.cricket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab below the strip: the World Cup tile, the series list and the native ad slot. */
@RunWith(RobolectricTestRunner.class)
public class HomeSeriesListTest {

    static Activity start() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestService.advance(600);
        return activity;
    }

    /**
     * Reads the intent the last tap started and checks that it targets the series screen with the
     * given key and name.
     */
    static void assertOpensSeries(Activity activity, String key, String name) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getStringExtra("serieskey"));
        assertEquals(name, intent.getStringExtra("seriesname"));
    }

    @Test
    public void worldCupTileOpensSeries2697() throws Exception {
        // Nothing is served, so the tile's key and name come from the app rather than the feed.
        new TestService();
        Activity activity = start();

        activity.findViewById(R.id.world_cup).performClick();
        assertOpensSeries(activity, "2697", "ICC Cricket World Cup 2019");
    }

    @Test
    public void seriesListLeavesOut2697AndATapOpensTheSeries() throws Exception {
        new TestService().serve("series", "index", "{'series':[{'id':'2697','name':'World Cup','series_category':'International'},"
                + "{'id':'3001','name':'England tour','series_category':'International'},{'id':'3003','name':'IPL','series_category':'League'}]}");
        Activity activity = start();
        RecyclerView list = activity.findViewById(R.id.home_series_recycler);
        TestService.await(() -> list.getAdapter() != null);
        TestService.advance(50);

        // Three series come in, but id 2697 is dropped, leaving two rows; position 1 is series
        // 3003.
        assertEquals(2, list.getChildCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The name carries two leading spaces.
        assertEquals("  IPL", TestService.text(row, R.id.home_series_name));
        assertEquals("League", TestService.text(row, R.id.home_category));
        row.performClick();
        assertOpensSeries(activity, "3003", "IPL");
    }

    @Test
    public void noAdLeavesTheSlotEmptyAndTheTabLoads() throws Exception {
        new TestService().serve("matches", "index", "[" + HomeMatchStripTest.match("1", HomeMatchStripTest.TEAMS) + "]");
        Activity activity = HomeMatchStripTest.start(1).get();

        // No ad arrives, so the container has no children, yet the strip still shows its card.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals("AUS", TestService.text(HomeMatchStripTest.card(activity, 0), R.id.team2_name));
    }
}
