package com.selravia.livescore.cricket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import scoreservice.ScoreService;

/**
 * Test helper: the score-service stand-in from stubs/ over a fresh folder of the test's own
 * documents, and the waits that let the app's requests come back.
 */
final class TestService {
    /**
     * One temp folder per instance; install points the service at it, so a newer TestService hides
     * what an older one served.
     */
    final File folder;

    TestService() throws IOException {
        folder = Files.createTempDirectory("scores").toFile();
        ScoreService.install(folder);
    }

    /** Serves json (single quotes stand for double ones) for the route and key, as ScoreService names its files. */
    TestService serve(String route, String key, String json) throws IOException {
        // One file per route and key, e.g. stats/mostRuns_2697.json under the folder.
        File file = new File(new File(folder, route), key + ".json");
        file.getParentFile().mkdirs();
        // Every single quote becomes a double one, apostrophes in values included.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** Moves the main looper's clock on, running what falls due (such as the 500 ms first load). */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, while the network threads answer; fails after 10 s. */
    static void await(BooleanSupplier done) {
        // Wall-clock time, since the answers come from real threads that the looper clock does not
        // drive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 10 s");
            }
            try {
                // Gives the network threads time to answer between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the TextView id under view. */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A pull-to-refresh: the app's refresh listener, called as the end of the pull gesture calls it
     * (that end comes from a view animation, which only runs when frames are drawn).
     */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads the private field by name, so this needs the field to be called mListener and a
        // listener to be set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
