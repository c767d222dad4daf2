package com.jalririo.yingyudiandu.dianxue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.home.HomeTestUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Base of the dx tests (dx home, previews, compositions, test papers): host config, clicks, started screens. */
public abstract class DianxueTestBase extends ServerTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the host config before every test, so activities built inside the test reach the test
     * server.
     */
    @Before
    public void hostConfig() throws Exception {
        HomeTestUtil.hostConfig(server, app);
    }

    protected void login(String uid) {
        HomeTestUtil.login(server, app, uid);
    }

    /** Waits until a shown TextView under root has the text, and taps it or the nearest view around it that takes taps. */
    protected static void tapRow(View root, String text) {
        View v = waitText(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    protected static TextView waitText(View root, String text) {
        // The lambda cannot return the view, so it is looked up once more after the wait.
        waitFor(() -> HomeTestUtil.findText(root, text) != null);
        return HomeTestUtil.findText(root, text);
    }

    protected static Intent next(Activity from) {
        // A one-element array carries the intent out of the lambda; getNextStartedActivity
        // consumes it, so each started screen is returned once only.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    protected static void idle(long ms) {
        // Moves the main looper's clock forward and runs the tasks due by then, such as delayed
        // posts from the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
