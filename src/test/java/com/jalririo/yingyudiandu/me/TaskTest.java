package com.jalririo.yingyudiandu.me;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.jalririo.yingyudiandu.me.MeTestUtil.call;
import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static com.jalririo.yingyudiandu.me.MeTestUtil.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

        // claiming again, or a task not done yet, pays nothing
        assertTrue(call(server, "10001", "/task/integraltask?type=1&score=5").contains("2003"));
        assertTrue(call(server, "10001", "/task/integraltask?type=138&score=10").contains("2002"));
        assertEquals(105, server.points("10001"));
    }
}
