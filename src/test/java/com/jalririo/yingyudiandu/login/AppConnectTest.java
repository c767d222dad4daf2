/*
 * Checks the merge offer that follows a phone-and-password login. With open_app_show set to "2" in
 * both the server's tab bar config and the cached preferences, a dialog offers to merge, and
 * confirming stores an app_binds row for the user. After each test the flag goes back to "1" and
 * every bind row is removed, so the offer does not carry over.
 */
package com.jalririo.yingyudiandu.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.jalririo.yingyudiandu.me.MeTestUtil.dialogText;
import static org.junit.Assert.assertEquals;

/** After a login, services bought in a sister app are offered for merging (AppConnetBind.kt). */
public class AppConnectTest extends ServerTestBase {

    private void openAppShow(String v) {
        synchronized (server.db()) {
            // Edits the server's tab bar config object in place, under the db lock.
            server.db().config.getAsJsonObject("tabbar").addProperty("open_app_show", v);
        }
    }

    @After
    public void restore() {
        openAppShow("1");
        synchronized (server.db()) {
            server.db().remove("app_binds", b -> true);
        }
    }

    @Test
    public void sisterAppPurchasesAreMergedAfterLogin() {
        openAppShow("2");
        Intent in = new Intent();
        Bundle b = new Bundle();
        // The extras carry isfinish "1"; the final wait checks that the login screen finishes
        // after the merge.
        b.putString("isfinish", "1");
        in.putExtras(b);
        LoginActivityNew a = Robolectric.buildActivity(LoginActivityNew.class, in).setup().get();
        SharepUtils.setString_info(a, "2", "open_app_show");   // as the cached tab bar config has it
        ((EditText) a.findViewById(R.id.et_user_name)).setText("13800000001");
        ((EditText) a.findViewById(R.id.et_user_password)).setText("123456");
        a.findViewById(R.id.iv_tongyi).performClick();
        a.findViewById(R.id.btn_denglu).performClick();

        waitFor(() -> dialogText("小学同步") != null);
        dialogText("确认合并").performClick();
        waitFor(() -> server.db().find("app_binds", "uid", "10001") != null);
        // The bind row names the sister app as "xiaoxue".
        assertEquals("xiaoxue", server.db().find("app_binds", "uid", "10001").get("app").getAsString());
        waitFor(a::isFinishing);
    }
}
