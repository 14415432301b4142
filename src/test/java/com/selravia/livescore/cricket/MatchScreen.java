package com.selravia.livescore.cricket;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for the match screen: LiveActivity started with the extras a match card sends, on
 * one of its tabs, and the texts it shows.
 */
final class MatchScreen {
    static final String MATCH = "101";
    /**
     * The data path is sent as the "datapath" extra. Documents under it are served with PATH_KEY.
     */
    static final String PATH = "2019/2019_WC/IND_AUS_JUN09/";
    /** The key ScoreService files the match's data-path documents under. */
    static final String PATH_KEY = "2019_2019_WC_IND_AUS_JUN09";
    static final String SERIES = "2697";

    private MatchScreen() {
    }

    /** Opens the match screen on tab (0 INFO ... 4 POINTS TABLE) and lets its first load go out. */
    static LiveActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("mchDesc", "IND vs AUS").putExtra("matchid", MATCH)
                .putExtra("datapath", PATH).putExtra("seriesid", SERIES);
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // The tab is selected before time is advanced, so the first load that goes out is the
        // chosen tab's.
        activity.tabLayout.getTabAt(tab).select();
        TestService.advance(600);
        return activity;
    }

    static String text(Activity screen, int id) {
        return TestService.text(screen.getWindow().getDecorView(), id);
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Row i of the list with this id, once the list has laid it out. */
    static View row(Activity screen, int listId, int i) {
        RecyclerView list = screen.findViewById(listId);
        TestService.await(() -> {
            // Each poll advances the looper so the list gets a layout pass before its children are
            // counted.
            TestService.advance(20);
            return list.getChildCount() > i;
        });
        return list.getChildAt(i);
    }

    /** The page of this type that the match screen holds. */
    static <T extends Fragment> T page(LiveActivity screen, Class<T> type) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        // A missing page fails the test right here instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The runnables of this class waiting on the main looper: one per running reload loop. */
    static int loops(Class<?> type) throws ReflectiveOperationException {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // mMessages heads the queue's linked list of pending messages, and Message.next links
        // them. Both are private, so they are reached by reflection.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int loops = 0;
        // The queue is locked as MessageQueue itself does, so the list cannot change while it is
        // walked.
        synchronized (queue) {
            for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
                // Only callbacks whose class is declared inside type count, such as its anonymous
                // Runnables.
                if (m.getCallback() != null && m.getCallback().getClass().getEnclosingClass() == type) {
                    loops++;
                }
            }
        }
        return loops;
    }

    /** The Volley request threads running in this JVM. */
    static Set<Thread> requestThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Volley's dispatchers are Thread subclasses. Threads that have finished are left out.
            if (thread.isAlive() && (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher)) {
                threads.add(thread);
            }
        }
        return threads;
    }
}
