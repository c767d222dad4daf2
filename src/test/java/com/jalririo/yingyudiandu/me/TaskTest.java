/*
 * Robolectric tests that run the task list and a whole Chinese dictation against the stub server
 * from ServerTestBase, and check that a task's points are credited once. Each test first clears or
 * creates the user's rows in server.db(), sets a starting balance and logs in, then drives the
 * real screens. It reads the result back from the server's balance and claim replies, where 2002
 * and 2003 separate "not yet claimable" from "already claimed". The dictation test removes its
 * dictation, claim and point-log rows in a finally block, so a failed assertion still leaves the
 * user clean for other tests.
 */
package com.jalririo.yingyudiandu.me;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.dectation.UiTestUtil;
import com.jalririo.yingyudiandu.dectation.activity.DectationFinishActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationPinyinActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.jalririo.yingyudiandu.me.MeTestUtil.call;
import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static com.jalririo.yingyudiandu.me.MeTestUtil.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks (MAIN_USERINFO_TASKLIST) → claim the points of a done task; the balance grows once. */
public class TaskTest extends ServerTestBase {

    @Test
    public void signInPaysItsPointsOnce() {
        // Row edits take the db's lock, as every edit in these tests does, so they don't
        // interleave with requests the app makes in the background.
        synchronized (server.db()) {
            server.db().remove("task_claims", t -> t.get("uid").getAsString().equals("10001"));
        }
        // A known start of 100 makes the one payment of 5 show as exactly 105.
        server.setPoints("10001", 100);
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // The task list is filled after a server reply, so the row is polled for rather than
        // expected right after setup.
        waitFor(() -> findText(a, "每日签到") != null);
        item(findText(a, "每日签到")).findViewById(R.id.bt_me_task_na).performClick();
        // The balance is read on the server, so this proves the claim was paid, not only that the
        // button reacted.
        waitFor(() -> server.points("10001") == 105);
        // The row is looked up again because the list may rebind its views when the claim reply
        // arrives.
        waitFor(() -> findText(item(findText(a, "每日签到")), "已领取") != null);

        // claiming again pays nothing
        assertTrue(call(server, "10001", "/task/integraltask?type=1&score=5").contains("2003"));
        // Still 105: the repeated claim answered 2003 and paid nothing.
        assertEquals(105, server.points("10001"));
    }

    /**
     * The evaluation and recitation tasks are done only by a row of that kind stored today; the dictation task by a
     * dictation whose words' audio was played today (or a checked sheet): the finish screen's own claim of 1 point then
     * pays once, and the task list shows it claimed.
     */
    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    public void dictationTaskPaysTheFinishScreensClaimOnceAfterAChineseDictation() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // A fresh user has no earlier dictation or claims, so the checks below start from nothing
        // done.
        String uid = MeTestUtil.newUser(server, "10032", "小听");
        server.setPoints(uid, 0);
        UiTestUtil.login(server, app, uid);
        // Before any dictation, each of the three task types answers 2002 to a claim of 1 point,
        // meaning not done yet, and pays nothing.
        for (String task : new String[]{"128", "129", "138"}) {
            assertTrue(call(server, uid, "/task/integraltask?type=" + task + "&score=1").contains("2002"));
        }
        // The finally block runs even when an assertion fails, so the user's rows never leak into
        // other tests.
        try {
            // a Chinese dictation as the app starts it: unit 1061 of book 106 (语文), in order
            Intent toWords = new Intent(app, DectationSelectWordActivity.class).putExtra("cid", 1061).putExtra("tag", 0)
                    .putExtra("name", "大青树下的小学");
            DectationSelectWordActivity words = Robolectric.buildActivity(DectationSelectWordActivity.class, toWords).setup().get();
            View chinese = words.findViewById(R.id.window_chinese);
            // Unit 1061 has four words; starting before they load would begin an empty dictation.
            waitFor(() -> ((RecyclerView) chinese.findViewById(R.id.rv_selectword)).getAdapter().getItemCount() == 4);
            chinese.findViewById(R.id.begin_dectation).performClick();
            ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.dictation_shunxu)).setChecked(true);
            // Checking the order switch in the latest dialog is what starts the next screen, so
            // the test waits for that start.
            waitFor(() -> shadowOf(words).peekNextStartedActivity() != null);
            // the device's player fetches each word's audio it is handed (half a second of sound)
            ShadowMediaPlayer.setMediaInfoProvider(source -> {
                // The provider fetches the URL the player is on now from the stub server, so the
                // server sees the audio as played today; a failed fetch fails the test.
                Request get = new Request.Builder().url(StarrySky.with().getNowPlayingSongUrl()).build();
                try (Response r = new OkHttpClient().newCall(get).execute()) {
                    assertTrue(r.isSuccessful());
                } catch (IOException e) {
                    // The provider can't throw a checked exception, so the IOException is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
                // 500 ms of audio with no preparation delay, so each play ends on the looper clock
                // without waiting on real time.
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            });
            Intent toPlay = shadowOf(words).getNextStartedActivity();
            DectationPinyinActivity play = Robolectric.buildActivity(DectationPinyinActivity.class, toPlay).setup().get();
            // Four words, three plays each, at 0.5 s is 6 s of sound, so a minute of looper time
            // is ample for the whole run and the hand-off.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // each word three times, then the next
            Intent toFinish = shadowOf(play).getNextStartedActivity();
            assertEquals(DectationFinishActivity.class.getName(), toFinish.getComponent().getClassName());

            // Setting up the finish screen is enough: it sends its own 1-point claim.
            Robolectric.buildActivity(DectationFinishActivity.class, toFinish).setup();
            // 0 to 1: the finish screen's claim was paid.
            waitFor(() -> server.points(uid) == 1);
            // The toast uses a custom view, so its text is read from tv_toast_explain rather than
            // the toast's plain text.
            TextView said = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_explain);
            assertEquals("今日听写任务已完成", said.getText().toString());
            // claimed again, as a second finish screen claims it: paid once
            assertTrue(call(server, uid, "/task/integraltask?type=129&score=1").contains("2003"));
            // Task 138 still answers 2002: the dictation completed only its own task.
            assertTrue(call(server, uid, "/task/integraltask?type=138&score=1").contains("2002"));

            TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
            waitFor(() -> findText(a, "完成一次听写") != null);
            // The list marks the dictation task claimed, and the balance below stays 1, so showing
            // it paid nothing more.
            waitFor(() -> findText(item(findText(a, "完成一次听写")), "已领取") != null);
            assertEquals(1, server.points(uid));
        } finally {
            // Clearing these three tables leaves no dictation, claim or point log for the user.
            synchronized (server.db()) {
                server.db().remove("dictation_last", r -> r.get("uid").getAsString().equals(uid));
                server.db().remove("task_claims", t -> t.get("uid").getAsString().equals(uid));
                server.db().remove("integral_log", t -> t.get("uid").getAsString().equals(uid));
            }
        }
    }
}
