/*
 * Follows feedback from start to finish for a brand-new user. The empty thread screen opens the
 * writer, the written text is stored on the server, and after a pause and resume the thread lists
 * it. A further tap on write then only shows a toast and starts nothing while the first feedback
 * awaits a reply. A one-character text is refused on the writing screen.
 */
package com.jalririo.yingyudiandu.me;

import android.content.Intent;
import android.widget.EditText;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.activity.EditFankuiActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static com.jalririo.yingyudiandu.me.MeTestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My feedback thread → write feedback (SENDYIJIANANDFANKUI) → it shows in the thread. */
public class FeedbackTest extends ServerTestBase {

    @Test
    public void writtenFeedbackIsStoredAndShownAndASecondOneWaitsForTheReply() {
        // The fresh user 10031 keeps this thread free of other tests' feedback, which the wait for
        // 暂无内容 depends on.
        MeTestUtil.loginFull(server, RuntimeEnvironment.getApplication(), MeTestUtil.newUser(server, "10031", "小刚"));
        ActivityController<SettingFanActivity> c = Robolectric.buildActivity(SettingFanActivity.class).setup();
        SettingFanActivity list = c.get();
        waitFor(() -> findText(list, "暂无内容") != null);

        list.findViewById(R.id.tv_fankui).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EditFankuiActivity.class.getName(), next.getComponent().getClassName());
        EditFankuiActivity edit = Robolectric.buildActivity(EditFankuiActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.edit_liuyan)).setText("希望增加更多练习题");
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(edit::isFinishing);
        assertNotNull(server.db().find("feedback", "text", "希望增加更多练习题"));

        // Pausing and resuming the controller triggers the reload, which is how the new entry
        // reaches the list.
        c.pause().resume();   // back on the thread: it reloads
        waitFor(() -> findText(list, "希望增加更多练习题") != null);
        // Each poll taps again until the toast reads 请等待回复，不要重复提交, so taps made before the reload
        // settles do not fail the test.
        waitFor(() -> {   // a second one is refused until customer service replies
            list.findViewById(R.id.tv_fankui).performClick();
            return "请等待回复，不要重复提交".equals(toast());
        });
        // None of those taps started the writer.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void tooShortFeedbackIsCaught() {
        MeTestUtil.loginFull(server, RuntimeEnvironment.getApplication(), "10002");
        EditFankuiActivity edit = Robolectric.buildActivity(EditFankuiActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edit_liuyan)).setText("好");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("最少输入5个字", toast());
    }
}
