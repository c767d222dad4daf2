/*
 * Checks MessageInfoActivity for user 10001. A message inserted with the current time must be
 * listed, while 新课本上线, which belongs to an earlier month, must not be. A second test sends key
 * events straight to onKeyDown: a volume key leaves the screen open, and back finishes it with
 * result 4.
 */
package com.jalririo.yingyudiandu.me;

import android.view.KeyEvent;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System messages of the chosen month (this month by default), MESSAGE_URL. */
public class MessagesTest extends ServerTestBase {

    @Test
    public void thisMonthsMessagesAreListed() {
        synchronized (server.db()) {
            // Db.now() places the message in the current month, which is the list shown by
            // default.
            server.db().insert("pushmsgs", Db.obj("uid", "10001", "title", "期末复习提醒", "content", "记得复习第三单元。",
                    "time", Db.now(), "kind", "1"));
        }
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        MessageInfoActivity a = Robolectric.buildActivity(MessageInfoActivity.class).setup().get();
        waitFor(() -> findText(a, "期末复习提醒") != null);
        assertNull(findText(a, "新课本上线"));   // an older month's message is not in this month's list
    }

    @Test
    public void aVolumeKeyKeepsTheScreenAndBackHandsResult4() {
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        MessageInfoActivity a = Robolectric.buildActivity(MessageInfoActivity.class).setup().get();
        // onKeyDown is called directly rather than through event dispatch, so only the activity's
        // own key handling is exercised.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(4, shadowOf(a).getResultCode());
    }
}
