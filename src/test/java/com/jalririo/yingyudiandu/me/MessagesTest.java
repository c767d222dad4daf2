package com.jalririo.yingyudiandu.me;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static org.junit.Assert.assertNull;

/** Job 5 of P03: system messages of the chosen month (this month by default), MESSAGE_URL. */
public class MessagesTest extends ServerTestBase {

    @Test
    public void thisMonthsMessagesAreListed() {
        synchronized (server.db()) {
            // Stamped now, so it falls in this month, the month the screen opens on.
            server.db().insert("pushmsgs", Db.obj("uid", "10001", "title", "期末复习提醒", "content", "记得复习第三单元。",
                    "time", Db.now(), "kind", "1"));
        }
        // The list needs only uid and key, not the stored user info.
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        MessageInfoActivity a = Robolectric.buildActivity(MessageInfoActivity.class).setup().get();
        waitFor(() -> findText(a, "期末复习提醒") != null);
        assertNull(findText(a, "新课本上线"));   // an older month's message is not in this month's list
    }
}
