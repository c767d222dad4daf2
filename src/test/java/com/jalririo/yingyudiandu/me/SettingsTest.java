/*
 * Two flows from the Me page's settings. Logging out: tapping 设置 opens SettingActivity, whose quit
 * button sets result 2 and clears the login flag, and that result handed back to MyActivity makes
 * its points field read 登录后查看. Cancelling the account: with the password typed and the terms
 * ticked, confirming the dialog closes the account on the server, opens CancleAccountSuccess and
 * leaves the app logged out.
 */
package com.jalririo.yingyudiandu.me;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.activity.CancleAccountSuccess;
import com.jalririo.yingyudiandu.me.activity.CancleAccountsureActivity;
import com.jalririo.yingyudiandu.me.activity.SettingActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.jalririo.yingyudiandu.me.MeTestUtil.dialogText;
import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static com.jalririo.yingyudiandu.me.MeTestUtil.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the Me page: log out, and cancel the account (CLOSE_ACCOUNT). */
public class SettingsTest extends ServerTestBase {

    @Test
    public void logOutReturnsToTheMePageLoggedOut() {
        MeTestUtil.loginFull(server, RuntimeEnvironment.getApplication(), "10001");
        MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
        waitFor(() -> findText(me, "设置") != null);
        item(findText(me, "设置")).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        s.findViewById(R.id.bt_quit).performClick();
        assertEquals(2, shadowOf(s).getResultCode());
        assertNotEquals("999", SharepUtils.isLogin2(s));
        // Robolectric does not deliver the result on its own, so the test hands result 2 to the Me
        // page the way the system would.
        shadowOf(me).receiveResult(next, 2, null);
        assertEquals("登录后查看", ((TextView) me.findViewById(R.id.tv_me_integral)).getText().toString());
    }

    @Test
    public void cancelAccountWithThePasswordEndsOnTheSuccessPage() {
        MeTestUtil.loginFull(server, RuntimeEnvironment.getApplication(), "10002");
        CancleAccountsureActivity a = Robolectric.buildActivity(CancleAccountsureActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editText10)).setText("abc123");
        a.findViewById(R.id.imageView5).performClick();   // agree to the cancellation terms
        a.findViewById(R.id.tv_surezhuxiao).performClick();
        // The confirmation is a dialog, so dialogText finds 确认注销 in the latest showing dialog.
        dialogText("确认注销").performClick();
        // The success page is awaited with peek, which leaves the intent in place for the check
        // that follows.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(CancleAccountSuccess.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(server.db().find("closed_accounts", "uid", "10002"));
        assertNotEquals("999", SharepUtils.isLogin2(a));
    }
}
