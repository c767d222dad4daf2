package com.jalririo.yingyudiandu.englishreading;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingVideoActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingVideoListActivity;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's video box lists its videos; a video is fetched from the server and handed to the player. */
@Config(qualifiers = "w411dp-h1600dp")
public class VideoTest extends ServerTestBase {

    /** The video box of page 10111 as the picture reader gets it, and the intent its adapter builds for two videos. */
    private static Intent videoList() throws IOException {
        // Asks the server directly, so the list gets the same video data the picture reader would
        // get. The response is closed by try-with-resources.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/dianduapi/notePicContent?pid=10111").build()).execute()) {
            NotePicContentBean bean = new Gson().fromJson(r.body().string(), NotePicContentBean.class);
            // Takes the page's first video box. This fails if page 10111 has none.
            NotePicContentBean.Data.Pic_part_video box = bean.getData().getPic_part_video().get(0);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingVideoListActivity.class);
            intent.putExtra("title", box.getTitle());
            // The list is copied into an ArrayList, which is Serializable, so the Serializable
            // putExtra overload applies.
            intent.putExtra("video_list", new ArrayList<>(box.getVideolist()));
            return intent;
        }
    }

    @Test
    public void listOpensAVideoAndItsPlayInfoReachesThePlayer() throws IOException {
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        AppCompatActivity list = Robolectric.buildActivity(ReadingVideoListActivity.class, videoList()).setup().get();
        assertNotNull(findText(list, "时长：01:20"));
        // Runs the main looper so the list's pending work is done before a row is clicked.
        ReadingTestUtil.tick();
        ReadingTestUtil.row(findText(list, "Unit 1 Let's learn")).performClick();
        Intent toVideo = shadowOf(list).getNextStartedActivity();
        assertEquals(ReadingVideoActivity.class.getName(), toVideo.getComponent().getClassName());
        assertEquals("502", toVideo.getStringExtra("video_id"));

        AppCompatActivity player = Robolectric.buildActivity(ReadingVideoActivity.class, toVideo).setup().get();
        // the VidSts of the server's answer is resolved by the VOD service to the video's URL
        waitFor(() -> (server.baseUrl() + "/media/video/vid-502.mp4").equals(playing(player)));
    }

    /** Expired credentials are fetched again (onTimeExpiredError) and the video then plays. */
    @Test
    public void expiredCredentialsAreRenewed() throws InterruptedException {
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        // Clears every issued credential first, so the final count covers only this test's
        // requests.
        synchronized (server.db()) {
            server.db().remove("vod_sts", c -> true);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingVideoActivity.class).putExtra("video_id", "501");
        AppCompatActivity player;
        synchronized (server.db()) {   // the server answers only once the screen is up (setup runs the looper)
            player = Robolectric.buildActivity(ReadingVideoActivity.class, intent).setup().get();
        }
        // the main looper stays still until the issued credentials have expired, so the player gets them expired
        long end = System.currentTimeMillis() + 15_000;
        // Polls until the first credential row exists, then sets its expire to 0. The player
        // therefore receives credentials that are already expired.
        while (true) {
            synchronized (server.db()) {
                if (server.db().rows("vod_sts").size() == 1) {
                    server.db().rows("vod_sts").get(0).addProperty("expire", 0);
                    break;
                }
            }
            // Gives up after 15 s rather than spinning forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        waitFor(() -> (server.baseUrl() + "/media/video/vid-501.mp4").equals(playing(player)));
        synchronized (server.db()) {
            // Two rows: the first issue, which was expired, and the one fetched again.
            assertEquals(2, server.db().rows("vod_sts").size());
        }
    }

    @Test
    public void unknownVideoIsRefused() {
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingVideoActivity.class);
        // No video 999 exists on the server, so the player shows the "does not exist" toast.
        intent.putExtra("video_id", "999");
        Robolectric.buildActivity(ReadingVideoActivity.class, intent).setup();
        waitFor(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
