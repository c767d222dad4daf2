/*
 * Drives LoginActivityNew through Robolectric against the test server. open() builds the screen
 * with the extras it gets when a screen needs a login, then clears any stored uid; login() fills
 * phone and password, ticks the agreement and taps the login button. A right password must store
 * uid and key, set result 1 and mark isLogin true. A wrong one must leave the uid empty and the
 * screen open, a seven-digit phone is refused by the screen itself, and the eye picture toggles
 * the password's input type.
 */
package com.jalririo.yingyudiandu.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.jalririo.yingyudiandu.me.MeTestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone and password login (the one-tap login and the captcha stand in as unavailable). */
public class LoginTest extends ServerTestBase {

    /** Started as Util.IsLogin starts it when a screen needs a login. */
    private ActivityController<LoginActivityNew> open() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("isfinish", "1");
        b.putString("is_need_resfresh", "1");
        intent.putExtras(b);
        ActivityController<LoginActivityNew> c = Robolectric.buildActivity(LoginActivityNew.class, intent).setup();
        // The uid is cleared after setup so each test starts logged out, whatever an earlier test
        // left in the shared preferences.
        SharepUtils.setUserUSER_ID(c.get(), "");
        return c;
    }

    private void login(Activity a, String phone, String password) {
        ((EditText) a.findViewById(R.id.et_user_name)).setText(phone);
        ((EditText) a.findViewById(R.id.et_user_password)).setText(password);
        // The agreement box is tapped before the login button, in the order a user must follow on
        // this screen.
        a.findViewById(R.id.iv_tongyi).performClick();
        a.findViewById(R.id.btn_denglu).performClick();
    }

    @Test
    public void passwordLoginStoresUidAndKeyAndReturnsLoggedIn() {
        LoginActivityNew a = open().get();
        login(a, "13800000001", "123456");
        waitFor(a::isFinishing);
        assertEquals("10001", SharepUtils.getUserUSER_ID(a));
        // The stored key must equal the key the server now holds for user 10001, so a stale key
        // from an earlier login fails here.
        assertEquals(server.db().user("10001").get("key").getAsString(), SharepUtils.getUserUSER_KEY(a));
        assertEquals("999", SharepUtils.isLogin2(a));
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isLogin", false));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivityNew a = open().get();
        login(a, "13800000001", "wrong-pass");
        // This waits rather than asserting at once, because the refusal comes back from the server
        // after the request returns.
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertEquals("", SharepUtils.getUserUSER_ID(a));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void shortPhoneIsCaughtByTheScreen() {
        LoginActivityNew a = open().get();
        login(a, "1380000", "123456");
        // This is checked without waiting: "1380000" has only seven digits, so the screen rejects
        // it before any request and the toast is already shown.
        assertEquals("用户名格式错误", toast());
        assertEquals("", SharepUtils.getUserUSER_ID(a));
    }

    @Test
    public void passwordIsShownAndHiddenByTappingItsPicture() {
        LoginActivityNew a = open().get();
        EditText password = a.findViewById(R.id.et_user_password);
        ImageView show = a.findViewById(R.id.iv_show);
        // The field starts with this input type. One tap must change it to the visible-password
        // variation alone, and a second tap restores this exact value.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(R.drawable.icon_pswhide, shadowOf(show.getDrawable()).getCreatedFromResId());
        assertEquals(hidden, password.getInputType());
        show.performClick();
        assertEquals(R.drawable.icon_pswshow, shadowOf(show.getDrawable()).getCreatedFromResId());
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        show.performClick();
        assertEquals(R.drawable.icon_pswhide, shadowOf(show.getDrawable()).getCreatedFromResId());
        assertEquals(hidden, password.getInputType());
    }
}
