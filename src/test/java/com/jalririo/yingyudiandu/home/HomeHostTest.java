/*
 * Checks how MainActivity switches server host after a failed home load, seeding the host
 * preferences before the activity is built. app_host_cache_item holds the current host, and
 * app_host_cache_list holds a JSON array of hosts to try next. A failed host is recorded in
 * error_host_set. Pressing bt_main_again either loads from the next host or, when that fails too,
 * starts an ACTION_VIEW intent for the error page.
 */
package com.jalririo.yingyudiandu.home;

import android.content.Context;
import android.content.Intent;

import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A failed home load: the retry takes the next cached host; when none is left the error page opens.
 * 127.0.0.2 and 127.0.0.3 refuse connections (the stand-in listens on 127.0.0.1 only).
 */
@Config(qualifiers = "w411dp-h3000dp")
public class HomeHostTest extends ServerTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void retryAfterAFailedLoadUsesTheNextHost() {
        SharepUtils.setString_info(app, "127.0.0.2", "app_host_cache_item");
        // A list holding the one reachable host, taken as next once the current host fails.
        SharepUtils.setString_info(app, "[\"127.0.0.1\"]", "app_host_cache_list");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.bt_main_again).isShown());
        // The failed host is already in error_host_set by the time the retry button shows.
        assertTrue(SharepUtils.getString_info(app, "error_host_set").contains("127.0.0.2"));

        main.findViewById(R.id.bt_main_again).performClick();
        waitFor(() -> HomeTestUtil.findText(main, "发现好物") != null);
        // After a successful retry the reachable host is stored as the current one.
        assertEquals("127.0.0.1", SharepUtils.getString_info(app, "app_host_cache_item"));
    }

    @Test
    public void whenEveryHostFailsTheErrorPageOpens() throws Exception {
        // Needed here because the error page URL comes from the stored config.
        HomeTestUtil.hostConfig(server, app);
        SharepUtils.setString_info(app, "127.0.0.2", "app_host_cache_item");
        SharepUtils.setString_info(app, "[\"127.0.0.3\"]", "app_host_cache_list");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.bt_main_again).isShown());

        main.findViewById(R.id.bt_main_again).performClick();
        Intent[] next = new Intent[1];
        // Reads started intents until one has ACTION_VIEW, skipping any other started first; the
        // array carries it out of the lambda.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(next[0].getAction()));
        assertEquals(server.baseUrl() + "/web/error.html", next[0].getDataString());
    }
}
