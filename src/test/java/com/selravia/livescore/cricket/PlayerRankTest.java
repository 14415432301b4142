/*
 * Checks the BATSMEN, BOWLERS and ALL ROUNDERS pages of the RANKING tab against rankings documents
 * built by players(). Each page is addressed through a six-id array, and the helpers index that
 * array by position. openRanking selects the RANKING tab and a page, and tap clicks a format
 * button and waits for the progress bar to hide. row reads a laid-out row as its TextView texts
 * joined by spaces. The tests compare those texts with the player names players() puts in each
 * format and section, and use assertMarked to check which format button is active.
 */
package com.selravia.livescore.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The BATSMEN, BOWLERS and ALL ROUNDERS pages of the RANKING tab; the helpers here serve the
 * other ranking tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRankTest {
    /** list, progress, not-found, TEST, ODI and T20 button of each page */
    static final int[] BATSMEN = {R.id.rbat_recycler, R.id.rbat_progressbar, R.id.rbat_notfound, R.id.rbat_testbtn, R.id.rbat_odibtn, R.id.rbat_t20btn};
    /**
     * Must keep BATSMEN's order, since tap, assertMarked, checkFormats and checkNotFound compute
     * ids as page[1], page[2] and page[3 + f].
     */
    static final int[] BOWLERS = {R.id.rbow_recycler, R.id.rbow_progressbar, R.id.rbow_notfound, R.id.rbow_testbtn, R.id.rbow_odibtn, R.id.rbow_t20btn};
    static final int[] ALLROUNDERS = {R.id.rallr_recycler, R.id.rallr_progressbar, R.id.rallr_notfound, R.id.rallr_testbtn, R.id.rallr_odibtn, R.id.rallr_t20btn};

    @Test
    public void batsmenTabShowsTheTestRanks() throws Exception {
        new TestService().serve("rankings", "index", players("TEST", "ODI", "T20"));
        MainActivity activity = openRanking(0);
        // row returns "" until the list lays out a row, so the test waits for text before
        // comparing. Here "1", "TEST batting", "India" and "900" join into "1 TEST batting India
        // 900".
        TestService.await(() -> !row(activity, BATSMEN, 0).isEmpty());
        assertEquals("1 TEST batting India 900", row(activity, BATSMEN, 0));
        // Index 3 is the TEST button, which must be the marked one when the page first opens.
        assertMarked(activity, BATSMEN, 3);
    }

    @Test
    public void bowlersTabShowsTheTestRanks() throws Exception {
        new TestService().serve("rankings", "index", players("TEST", "ODI", "T20"));
        MainActivity activity = openRanking(1);
        TestService.await(() -> !row(activity, BOWLERS, 0).isEmpty());
        assertEquals("1 TEST bowling India 900", row(activity, BOWLERS, 0));
        assertMarked(activity, BOWLERS, 3);
    }

    @Test
    public void allRoundersTabShowsTheTestRanks() throws Exception {
        new TestService().serve("rankings", "index", players("TEST", "ODI", "T20"));
        MainActivity activity = openRanking(2);
        TestService.await(() -> !row(activity, ALLROUNDERS, 0).isEmpty());
        assertEquals("1 TEST allrounder India 900", row(activity, ALLROUNDERS, 0));
        assertMarked(activity, ALLROUNDERS, 3);
    }

    @Test
    public void eachFormatButtonReadsItsOwnSection() throws Exception {
        new TestService().serve("rankings", "index", players("TEST", "ODI", "T20"));
        MainActivity activity = openRanking(0);
        checkFormats(activity, BATSMEN, "batting");
        checkFormats(activity, BOWLERS, "bowling");
        // The all-rounders page is selected before its formats are checked, while the bowlers page
        // is checked right after the batsmen without a tab change.
        showPage(activity, 2);
        checkFormats(activity, ALLROUNDERS, "allrounder");
    }

    @Test
    public void tappingARowOpensThatPlayersProfile() throws Exception {
        new TestService().serve("rankings", "index", players("TEST"));
        MainActivity activity = openRanking(0);
        // The expected key is the row's id from players(), that is, format plus section, such as
        // "TEST" + "batting".
        assertTapOpens(activity, BATSMEN, "TESTbatting");
        assertTapOpens(activity, BOWLERS, "TESTbowling");
        showPage(activity, 2);
        assertTapOpens(activity, ALLROUNDERS, "TESTallrounder");
    }

    @Test
    public void missingSectionOrFormatAndFailedRequest() throws Exception {
        // Nothing is served, so each page's first load fails; checkNotFound waits for that before
        // serving its own documents.
        new TestService();
        MainActivity activity = openRanking(0);
        checkNotFound(activity, BATSMEN);
        checkNotFound(activity, BOWLERS);
        showPage(activity, 2);
        checkNotFound(activity, ALLROUNDERS);
    }

    @Test
    public void aScrollRightAfterAnAnswerWithoutTheFormatShowsNoOldRows() throws Exception {
        // No document is served here; each checkClearedList call creates its own TestService.
        MainActivity activity = openRanking(0);
        checkClearedList(activity, BATSMEN, "batting");
        checkClearedList(activity, BOWLERS, "bowling");
        showPage(activity, 2);
        checkClearedList(activity, ALLROUNDERS, "allrounder");
    }

    /**
     * Ten TEST rows, then T20 against a document without it: the looper runs one task at a time up
     * to the answer, so the list is scrolled before the next frame lays it out.
     */
    private static void checkClearedList(Activity activity, int[] page, String section) throws Exception {
        // The regex matches each "[{...}]" player array and rewrites it as ten copies of its
        // object: "$1,".repeat(9) + "$1". A one-player array therefore becomes ten identical TEST
        // rows, enough to fill the list before it is cleared.
        new TestService().serve("rankings", "index", players("TEST").replaceAll("\\[(\\{[^]]*\\})]", "[" + "$1,".repeat(9) + "$1]"));
        tap(activity, page, 3);
        TestService.await(() -> row(activity, page, 0).contains("TEST " + section));
        // page[5] is the T20 button, and the document has no T20 format, so this answer must empty
        // the list.
        activity.findViewById(page[5]).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time until the progress bar hides, which marks the
        // answer as handled, or until 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; shown(activity, page[1]) && System.currentTimeMillis() < end; Thread.sleep(1)) {
            if (!looper.isIdle()) looper.runOneTask();
        }
        RecyclerView list = activity.findViewById(page[0]);
        list.scrollBy(0, list.getHeight());
        // After the scroll, row 0 must read "", so none of the ten TEST rows survive.
        TestService.await(() -> row(activity, page, 0).isEmpty());
    }

    private static void assertTapOpens(Activity activity, int[] page, String playerKey) {
        // A row must exist before getChildAt(0) can be clicked.
        TestService.await(() -> !row(activity, page, 0).isEmpty());
        ((RecyclerView) activity.findViewById(page[0])).getChildAt(0).performClick();
        // The tap's intent is recorded rather than started, so its target class and playerkey
        // extra are read from it.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(playerKey, sent.getStringExtra("playerkey"));
    }

    /** A rankings document with one row per format and section, named after both ("ODI bowling"). */
    static String players(String... formats) {
        // For players("TEST") this yields
        // {'TEST':{'batting':{'playerCurrentRanks':[{'id':'TESTbatting','currentRank':'1','name':'TEST
        // batting','country':'India','currentRating':'900'}]},'bowling':{...},'allrounder':{...}}}.
        List<String> parts = new ArrayList<>();
        for (String format : formats) {
            List<String> sections = new ArrayList<>();
            for (String section : new String[]{"batting", "bowling", "allrounder"}) {
                sections.add("'" + section + "':{'playerCurrentRanks':[{'id':'" + format + section + "','currentRank':'1','name':'"
                        + format + " " + section + "','country':'India','currentRating':'900'}]}");
            }
            parts.add("'" + format + "':{" + String.join(",", sections) + "}");
        }
        return "{" + String.join(",", parts) + "}";
    }

    /** MainActivity with its RANKING tab and that tab's page chosen, past the pages' first load. */
    static MainActivity openRanking(int page) {
        // Tab 3 of the main tabs is RANKING.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.main_tablayout)).getTabAt(3).select();
        showPage(activity, page);
        return activity;
    }

    static void showPage(Activity activity, int page) {
        ((TabLayout) activity.findViewById(R.id.rank_tablyout)).getTabAt(page).select();
        TestService.advance(600);
    }

    /** The texts of the list's row i, or "" while it has no such row. */
    static String row(Activity activity, int[] page, int i) {
        RecyclerView list = activity.findViewById(page[0]);
        // A null list or too few children gives "" rather than an exception, so callers can poll
        // it inside await.
        return list == null || list.getChildCount() <= i ? "" : texts(list.getChildAt(i)).trim();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each text gets a leading space, so after trim() the pieces are joined by single
            // spaces: " 1 TEST batting" becomes "1 TEST batting".
            return " " + ((TextView) view).getText();
        }
        String texts = "";
        // The instanceof test sits in the loop condition, so a view that is neither text nor group
        // adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the page's button (3 TEST, 4 ODI, 5 T20) and waits for the answer to hide the progress. */
    static void tap(Activity activity, int[] page, int button) {
        activity.findViewById(page[button]).performClick();
        TestService.await(() -> !shown(activity, page[1]));
    }

    /** Only the chosen button (3 TEST, 4 ODI, 5 T20) has the active background and white text. */
    static void assertMarked(Activity activity, int[] page, int chosen) {
        for (int b = 3; b < 6; b++) {
            TextView button = activity.findViewById(page[b]);
            // Robolectric's shadow drawable keeps the resource id it was inflated from, so the
            // background is compared by resource id.
            assertEquals(b == chosen ? R.drawable.submenu_active : R.drawable.submenu_deactive,
                    shadowOf(button.getBackground()).getCreatedFromResId());
            assertEquals(activity.getResources().getColor(b == chosen ? R.color.white : R.color.textcolor),
                    button.getCurrentTextColor());
        }
    }

    /** The Test rows come first; ODI, T20 and TEST then show their own rows and mark their button. */
    static void checkFormats(Activity activity, int[] page, String section) {
        TestService.await(() -> row(activity, page, 0).contains("TEST " + section));
        String[] formats = {"TEST", "ODI", "T20"};
        // The buttons are tapped in the order ODI, T20, TEST, so each tap switches away from a
        // different format; f indexes both formats and page[3 + f]. For example, f = 1 clicks
        // page[4] and expects "ODI batting".
        for (int f : new int[]{1, 2, 0}) {
            activity.findViewById(page[3 + f]).performClick();
            TestService.await(() -> row(activity, page, 0).contains(formats[f] + " " + section));
            assertMarked(activity, page, 3 + f);
        }
    }

    /**
     * Against a document with Test rows, an ODI without its section and no T20: the ODI section
     * missing, T20 missing (an empty list) and a failed request each show not-found.
     */
    static void checkNotFound(Activity activity, int[] page) throws IOException {
        // Waits for the page's previous load to end before its documents are swapped.
        TestService.await(() -> !shown(activity, page[1]));
        String players = players("TEST");
        String teams = TeamRankTest.teams("TEST");
        // Dropping the final brace and appending ",'ODI':{}}" adds an ODI format with no sections,
        // so "{'TEST':{...}}" becomes "{'TEST':{...},'ODI':{}}"; the teamrankings document gets
        // the same treatment.
        new TestService().serve("rankings", "index", players.substring(0, players.length() - 1) + ",'ODI':{}}")
                .serve("teamrankings", "index", teams.substring(0, teams.length() - 1) + ",'ODI':{}}");
        tap(activity, page, 3);
        TestService.await(() -> !row(activity, page, 0).isEmpty());
        // The TEST rows are present, so not-found must stay hidden.
        assertFalse(shown(activity, page[2]));
        tap(activity, page, 4);
        // tap already waited for the progress to hide, so the missing ODI section must show
        // not-found at once.
        assertTrue(shown(activity, page[2]));
        tap(activity, page, 5);
        // T20 is absent from the document, so the list empties and not-found shows.
        TestService.await(() -> row(activity, page, 0).isEmpty());
        assertTrue(shown(activity, page[2]));
        // A fresh TestService with nothing served makes the next TEST request fail, and that
        // failure must show not-found too.
        new TestService();
        tap(activity, page, 3);
        assertTrue(shown(activity, page[2]));
    }
}
