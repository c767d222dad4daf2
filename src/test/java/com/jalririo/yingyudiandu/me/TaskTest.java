package com.jalririo.yingyudiandu.me;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Db;

import static com.jalririo.yingyudiandu.me.MeTestUtil.call;
import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static com.jalririo.yingyudiandu.me.MeTestUtil.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Db.obj;

/** Job 8 of P04: tasks (MAIN_USERINFO_TASKLIST) → claim the points of a done task; the balance grows once. */
public class TaskTest extends ServerTestBase {

    @Test
    public void signInPaysItsPointsOnce() {
        synchronized (server.db()) {
            server.db().remove("task_claims", t -> t.get("uid").getAsString().equals("10001"));
        }
        server.setPoints("10001", 100);
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        waitFor(() -> findText(a, "每日签到") != null);
        item(findText(a, "每日签到")).findViewById(R.id.bt_me_task_na).performClick();
        waitFor(() -> server.points("10001") == 105);
        waitFor(() -> findText(item(findText(a, "每日签到")), "已领取") != null);

        // claiming again pays nothing
        assertTrue(call(server, "10001", "/task/integraltask?type=1&score=5").contains("2003"));
        assertEquals(105, server.points("10001"));
    }

    /** The evaluation, dictation and recitation tasks are done only by a row of that kind stored today. */
    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    public void dictationTaskPaysOnlyAfterADictationToday() {
        String uid = MeTestUtil.newUser(server, "10032", "小听");
        server.setPoints(uid, 0);
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), uid);
        for (String task : new String[]{"128", "129", "138"}) {
            assertTrue(call(server, uid, "/task/integraltask?type=" + task + "&score=10").contains("2002"));
        }
        synchronized (server.db()) {
            // a sheet checked today, as DECTATION_HWOCR stores it
            server.db().insert("dictation_records", obj("uid", uid, "url", "{base}/stub-bucket/sheet.png", "lines", 2, "time", Db.now()));
        }
        try {
            TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
            waitFor(() -> findText(a, "完成一次听写") != null);
            item(findText(a, "完成一次听写")).findViewById(R.id.bt_me_task_na).performClick();
            waitFor(() -> server.points(uid) == 10);
            assertTrue(call(server, uid, "/task/integraltask?type=138&score=10").contains("2002"));
        } finally {
            synchronized (server.db()) {
                server.db().remove("dictation_records", r -> r.get("uid").getAsString().equals(uid));
                server.db().remove("task_claims", t -> t.get("uid").getAsString().equals(uid));
                server.db().remove("integral_log", t -> t.get("uid").getAsString().equals(uid));
            }
        }
    }
}
