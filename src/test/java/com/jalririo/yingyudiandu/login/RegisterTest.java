/*
 * Reaches RegisterActivityNew the way a user does: it taps 注册账号 on a freshly built login screen
 * and builds the intent that tap started, which must carry from=zhuce. sendCode types the phone,
 * taps send and reads the code back from the server's sms_codes table once it is stored. With that
 * code and a password, the new user is created and logged in, and the screen sets result 2. A
 * different code gets a toast and creates no user.
 */
package com.jalririo.yingyudiandu.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.jalririo.yingyudiandu.me.MeTestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Register from the login screen's "注册账号" (RegisterActivityNew, from=zhuce). */
public class RegisterTest extends ServerTestBase {

    private RegisterActivityNew openFromLogin() {
        Intent in = new Intent();
        Bundle b = new Bundle();
        b.putString("isfinish", "1");
        in.putExtras(b);
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class, in).setup().get();
        // Clearing the uid makes the login screen behave as it does for a logged-out user before
        // 注册账号 is tapped.
        SharepUtils.setUserUSER_ID(login, "");
        login.findViewById(R.id.tv_regist).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals("zhuce", next.getStringExtra("from"));
        return Robolectric.buildActivity(RegisterActivityNew.class, next).setup().get();
    }

    private String sendCode(RegisterActivityNew r, String phone) {
        ((EditText) r.findViewById(R.id.et_phone)).setText(phone);
        r.findViewById(R.id.tv_send_code).performClick();
        // The server creates the code, so the test waits until its sms_codes row appears instead
        // of reading the row at once.
        waitFor(() -> server.db().find("sms_codes", "phone", phone) != null);
        return server.db().find("sms_codes", "phone", phone).get("code").getAsString();
    }

    @Test
    public void newPhoneRegistersAndIsLoggedIn() {
        RegisterActivityNew r = openFromLogin();
        String code = sendCode(r, "13900000011");
        ((EditText) r.findViewById(R.id.et_code)).setText(code);
        ((EditText) r.findViewById(R.id.et_password)).setText("pass123");
        r.findViewById(R.id.btn_submit).performClick();
        waitFor(r::isFinishing);
        JsonObject u = server.db().find("users", "phone", "13900000011");
        assertNotNull(u);
        assertEquals(u.get("uid").getAsString(), SharepUtils.getUserUSER_ID(r));
        assertEquals("999", SharepUtils.isLogin2(r));
        assertEquals(2, shadowOf(r).getResultCode());   // the login screen then closes as logged in
    }

    @Test
    public void wrongCodeIsRefused() {
        RegisterActivityNew r = openFromLogin();
        String code = sendCode(r, "13900000012");
        ((EditText) r.findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
        ((EditText) r.findViewById(R.id.et_password)).setText("pass123");
        r.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        // Finding no user row for the phone shows the registration was refused, not merely that
        // the toast appeared.
        assertNull(server.db().find("users", "phone", "13900000012"));
    }
}
