/*
 * Drives the News tab, index 2 of MainActivity's tabs, against news documents served through
 * TestService. Each test serves a document of stories, opens the tab with RecentTabTest.startTab
 * and waits for rows or a visibility change. It then checks the cards, the progress bar and the
 * not-found view. Pull-to-refresh is checked by replacing the served document and pulling on the
 * swipe layout. Tapping a card starts NewsActivity, which the tests build from the recorded intent
 * to check the story screen.
 */
package com.selravia.livescore.cricket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The News tab: one card per story, pull-to-refresh, the not-found view, and one story's screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    /**
     * Builds one story object whose intro and image path derive from the id. For example,
     * story("12", "X") gives intro "Intro 12" and ipath "/i/12.jpg", and that intro is what the
     * card and story screen are checked against.
     */
    static String story(String id, String hline) {
        return "{'id':'" + id + "','hline':'" + hline + "','intro':'Intro " + id + "','ximg':{'ipath':'/i/" + id + ".jpg'}}";
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has no bound holder, so
     * callers first wait for enough rows through RecentTabTest.rows.
     */
    static View card(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void newsListShowsEachStoryAndATapOpensIt() throws Exception {
        new TestService().serve("news", "index", "{'stories':[" + story("11", "Dhawan hundred") + "," + story("12", "Pakistan stun England") + "]}");
        Activity activity = RecentTabTest.startTab(2);
        RecyclerView list = RecentTabTest.rows(activity, R.id.news_recycler, 2);

        // Only the first card hides its top space; the second card must show it.
        assertEquals(View.GONE, card(list, 0).findViewById(R.id.news_topspace).getVisibility());
        View card = card(list, 1);
        assertEquals(View.VISIBLE, card.findViewById(R.id.news_topspace).getVisibility());
        assertEquals("Pakistan stun England", TestService.text(card, R.id.hline));
        assertEquals("Intro 12", TestService.text(card, R.id.intro));
        assertEquals(View.GONE, RecentTabTest.visibility(activity, R.id.news_progressbar));

        card.performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // NewsActivity from that same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        Activity story = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        TextView headline = story.findViewById(R.id.news_title);
        // The story screen fills its text after a load, so the headline is awaited before the
        // intro and progress checks.
        TestService.await(() -> headline.getText().toString().equals("Pakistan stun England"));
        assertEquals("Intro 12", ((TextView) story.findViewById(R.id.news_intro)).getText().toString());
        assertEquals(View.GONE, story.findViewById(R.id.news_progress).getVisibility());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        TestService service = new TestService().serve("news", "index", "{'stories':[" + story("11", "Old") + "]}");
        Activity activity = RecentTabTest.startTab(2);
        RecentTabTest.rows(activity, R.id.news_recycler, 1);

        // The replacement document puts story 13 first, so after the pull, card 0 must read "New"
        // instead of the old headline.
        service.serve("news", "index", "{'stories':[" + story("13", "New") + "," + story("11", "Old") + "]}");
        TestService.pull(activity.findViewById(R.id.swiperefresh_news));
        RecyclerView list = RecentTabTest.rows(activity, R.id.news_recycler, 2);
        assertEquals("New", TestService.text(card(list, 0), R.id.hline));
    }

    @Test
    public void storyWithoutPictureStillShowsItsCardAndScreen() throws Exception {
        // A story whose ximg is null must still produce a card and a story screen.
        new TestService().serve("news", "index", "{'stories':[{'id':'14','hline':'No picture','intro':'Text','ximg':null}]}");
        Activity activity = RecentTabTest.startTab(2);
        View card = card(RecentTabTest.rows(activity, R.id.news_recycler, 1), 0);
        assertEquals("No picture", TestService.text(card, R.id.hline));

        card.performClick();
        Activity story = Robolectric.buildActivity(NewsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView intro = story.findViewById(R.id.news_intro);
        TestService.await(() -> intro.getText().toString().equals("Text"));
    }

    @Test
    public void failedRequestOrBadDocumentShowsNotFound() throws Exception {
        // Nothing is served yet, so the first load ends with not-found shown and the progress
        // hidden.
        TestService service = new TestService();
        Activity activity = RecentTabTest.startTab(2);
        TestService.await(() -> RecentTabTest.visibility(activity, R.id.news_notfound) == View.VISIBLE);
        assertEquals(View.GONE, RecentTabTest.visibility(activity, R.id.news_progressbar));

        // An empty stories array is an answer, not a failure, so the not-found view hides again.
        service.serve("news", "index", "{'stories':[]}");
        TestService.pull(activity.findViewById(R.id.swiperefresh_news));
        TestService.await(() -> RecentTabTest.visibility(activity, R.id.news_notfound) == View.GONE);

        // A document with "story" instead of "stories" must bring the not-found view back.
        service.serve("news", "index", "{'story':[]}");
        TestService.pull(activity.findViewById(R.id.swiperefresh_news));
        TestService.await(() -> RecentTabTest.visibility(activity, R.id.news_notfound) == View.VISIBLE);
    }

    @Test
    public void aDocumentWithoutStoriesEmptiesTheListBeforeTheNextFrame() throws Exception {
        StringBuilder stories = new StringBuilder();
        // Joins eight stories with a comma before every one after the first, giving
        // "story1,story2,...,story8".
        for (int i = 1; i <= 8; i++) {
            stories.append(i > 1 ? "," : "").append(story("" + i, "Story " + i));
        }
        TestService service = new TestService().serve("news", "index", "{'stories':[" + stories + "]}");
        Activity activity = RecentTabTest.startTab(2);
        RecyclerView list = RecentTabTest.rows(activity, R.id.news_recycler, 8);

        service.serve("news", "index", "{'story':[]}");
        TestService.pull(activity.findViewById(R.id.swiperefresh_news));
        // the looper runs one task at a time up to the answer, so the list is scrolled before the next frame
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs queued main-looper tasks one at a time until the adapter reports no items, or until
        // 10 seconds pass, sleeping 1 ms per turn.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getItemCount() > 0 && System.currentTimeMillis() < end; Thread.sleep(1)) {
            if (!looper.isIdle()) looper.runOneTask();
        }
        // Scrolling a full height lays the list out against the emptied adapter, so no child may
        // remain.
        list.scrollBy(0, list.getHeight());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void emptyListShowsNoCards() throws Exception {
        new TestService().serve("news", "index", "{'stories':[]}");
        Activity activity = RecentTabTest.startTab(2);
        // A hidden progress bar marks the empty answer as handled, so the checks below see its
        // result.
        TestService.await(() -> RecentTabTest.visibility(activity, R.id.news_progressbar) == View.GONE);

        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.news_recycler)).getChildCount());
        assertEquals(View.GONE, RecentTabTest.visibility(activity, R.id.news_notfound));
    }
}
