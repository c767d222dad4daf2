/*
 * Covers the Me page hosted by MyActivity. The first test sets user 10001's points, logs in fully,
 * checks the name, grade and points, then taps 等级 and expects MyLevelActivity to start. The second
 * test drives the update check through AppUpdateUtils. While the server's version is unchanged
 * nothing starts; then the server's apk config is raised to version 2 with the forced flag, and
 * the tap opens Update2Activity without a cancel button. Confirming downloads the served file and
 * records its MD5, and the finally block resets the server config and the updater state.
 */
package com.jalririo.yingyudiandu.me;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.galvirex.upload.utils.AppUpdateUtils;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.base.upload.Update2Activity;
import com.jalririo.yingyudiandu.me.activity.MyLevelActivity;
import com.jalririo.yingyudiandu.utils.StringUtilKt;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static com.jalririo.yingyudiandu.me.MeTestUtil.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me page (MyActivity hosting MeFragment) shows the user and opens each entry. */
public class MeTabTest extends ServerTestBase {

    @Test
    public void showsNameGradeAndPointsAndTheEntriesOpenTheirScreens() {
        server.setPoints("10001", 321);
        MeTestUtil.loginFull(server, RuntimeEnvironment.getApplication(), "10001");
        MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
        TextView points = a.findViewById(R.id.tv_me_integral);
        // The points arrive from the server after setup, so the test waits for "321" before
        // reading the other fields.
        waitFor(() -> "321".equals(points.getText().toString()));
        assertEquals("小明", ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("三年级", ((TextView) a.findViewById(R.id.tv_grade)).getText().toString());

        waitFor(() -> findText(a, "等级") != null);
        // item() climbs to the RecyclerView row, because the row and not its label takes the
        // click.
        item(findText(a, "等级")).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyLevelActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * 检查更新 asks the server for the newest version; only a newer one opens the update screen, which downloads it.
     * A forced update offers no 以后再说, and the progress shows only once the download starts.
     */
    @Test
    public void checkUpdateOffersANewerVersionAndDownloadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This clears whatever an earlier run left in the updater singleton before pointing it at
        // the download address.
        AppUpdateUtils.getInstance().clearAllData();
        AppUpdateUtils.getInstance().getUpdateConfig().setBaseUrl(StringUtilKt.replaceUrl(NetConfig.MAIN_APK_DOWNLOAD)); // as the start sets it
        MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
        waitFor(() -> findText(a, "检查更新") != null);
        // the server's data names the app's own version: nothing is offered
        item(findText(a, "检查更新")).performClick();
        // The download info appears once the server's answer is handled. Idling the main looper
        // then runs any posted work, so finding no started activity means nothing was offered.
        waitFor(() -> AppUpdateUtils.getInstance().getDownloadInfo() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        synchronized (server.db()) {
            // Setting prodVersionCode to 2 makes the server's version newer than the app's; the
            // finally block sets it back to 0.
            server.db().config.getAsJsonObject("apk").addProperty("prodVersionCode", 2);
            server.db().config.getAsJsonObject("apk").addProperty("forceUpdateFlag", true);
        }
        try {
            // Sleeping past the 500 ms window keeps this second tap from being dropped.
            Thread.sleep(550); // taps closer than 500 ms apart are ignored
            item(findText(a, "检查更新")).performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(Update2Activity.class.getName(), next.getComponent().getClassName());
            Update2Activity update = Robolectric.buildActivity(Update2Activity.class, next).setup().get();
            assertTrue(update.findViewById(R.id.beta_confirm_button).isShown());
            // A forced update hides the cancel button, and the progress bar stays hidden until the
            // download begins.
            assertFalse(update.findViewById(R.id.beta_cancel_button).isShown());
            assertFalse(update.findViewById(R.id.sb_evaluation_seekBar).isShown());
            // The test sleeps again before the confirm tap, under the same 500 ms rule.
            Thread.sleep(550);
            update.findViewById(R.id.beta_confirm_button).performClick();
            TextView confirm = update.findViewById(R.id.beta_confirm_button);
            // The button's text changes to 安装 once the download has finished.
            waitFor(() -> "安装".equals(confirm.getText().toString()));
            File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update_2.apk");
            byte[] served = Files.readAllBytes(new File("stubs/server/data/media/app.apk").toPath());
            assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
            // The expected value is the served file's MD5 as 32 uppercase hex digits. BigInteger
            // with signum 1 reads the digest bytes as unsigned, and %032X pads leading zeros.
            assertEquals(String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(served))),
                    AppUpdateUtils.getInstance().getDownloadInfo().getMd5Check());
        } finally {
            synchronized (server.db()) {
                server.db().config.getAsJsonObject("apk").addProperty("prodVersionCode", 0);
                server.db().config.getAsJsonObject("apk").addProperty("forceUpdateFlag", false);
                // This deletes every apk_downloads row, since the predicate matches all of them.
                server.db().remove("apk_downloads", d -> true);
            }
            AppUpdateUtils.getInstance().clearAllData();
        }
    }
}
