/*
 * Logs user 10002 in fully, opens the Me page, taps 编辑资料 and builds EditDataActivity from the
 * intent that tap started. The form must be prefilled from the stored profile. Saving a new
 * nickname must update the server row and the locally stored name and set result 3, while the
 * school stays unchanged. An empty nickname is refused on the screen, and restore() puts the name
 * back after each test because the server data is shared.
 */
package com.jalririo.yingyudiandu.me;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.activity.EditDataActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.jalririo.yingyudiandu.me.MeTestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "编辑资料" on the Me page opens EditDataActivity, which saves the profile (EditUserInfo). */
public class EditDataTest extends ServerTestBase {

    @After
    public void restore() {
        // The server's data is locked while it is written, since the server answers requests on
        // other threads.
        synchronized (server.db()) {
            server.db().user("10002").addProperty("name", "小红");
        }
    }

    private EditDataActivity openFromMe() {
        MeTestUtil.loginFull(server, RuntimeEnvironment.getApplication(), "10002");
        MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
        me.findViewById(R.id.tv_editdata).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(EditDataActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditDataActivity.class, next).setup().get();
    }

    @Test
    public void newNicknameIsSavedAndStored() {
        EditDataActivity e = openFromMe();
        assertEquals("小红", ((EditText) e.findViewById(R.id.et_name)).getText().toString());
        assertEquals("实验小学", ((EditText) e.findViewById(R.id.et_school)).getText().toString());
        ((EditText) e.findViewById(R.id.et_name)).setText("小红红");
        e.findViewById(R.id.tv_save).performClick();
        waitFor(e::isFinishing);
        assertEquals("小红红", server.db().user("10002").get("name").getAsString());
        // Checking the school too shows that the save kept the field that was not edited.
        assertEquals("实验小学", server.db().user("10002").get("school").getAsString());
        assertEquals("小红红", SharepUtils.getUserUSER_NAME(e));
        assertEquals(3, shadowOf(e).getResultCode());
    }

    @Test
    public void emptyNicknameIsCaught() {
        EditDataActivity e = openFromMe();
        ((EditText) e.findViewById(R.id.et_name)).setText("");
        e.findViewById(R.id.tv_save).performClick();
        // No wait is needed, because the empty name is caught before any request; the server row
        // therefore still holds 小红.
        assertEquals("请输入昵称", toast());
        assertEquals("小红", server.db().user("10002").get("name").getAsString());
    }
}
