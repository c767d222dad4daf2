/*
 * Robolectric tests of the parent lock on the stub server. The first walks the screens: it
 * switches on the first project's lock, starts the face check, gets a token, sets a password,
 * locks at once, then opens messages and unlocks with a wrong password and then the right one. The
 * second checks that a photo of one flat colour is rejected and that a second password set right
 * after the first is refused. facePhoto posts to the server directly in place of the camera
 * screen, and type and tap drive the password view and buttons. next waits for and consumes each
 * started screen. The @Before hook removes user 10002's lock rows and logs in, so each test starts
 * with no password and nothing locked.
 */
package com.jalririo.yingyudiandu.parentlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.home.HomeTestUtil;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanHomeActivity;
import com.jalririo.yingyudiandu.parentlock.activity.FaceShibieActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockHomeActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockMainActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockSetPasswordSuccessActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockUnlockActivity;
import com.jalririo.yingyudiandu.parentlock.widget.MySwitch;
import com.jalririo.yingyudiandu.parentlock.widget.PasswordInputView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.s;

/** Parent lock: set the password after the face check, lock messages, unlock with the password only. */
@Config(qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParentLockTest extends ServerTestBase {
    /**
     * Application context used for the intents the tests build by hand.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noLock() {
        // Both the password table and the status table are cleared, so no lock or stored password
        // survives from an earlier test.
        synchronized (server.db()) {
            server.db().remove("parent_locks", x -> s(x, "uid").equals("10002"));
            server.db().remove("parent_lock_status", x -> s(x, "uid").equals("10002"));
        }
        // Login comes after the cleanup, so the session is set up against the cleared tables.
        HomeTestUtil.login(server, app, "10002");
    }

    /**
     * Waits until the screen starts something, then pops that intent, so a later call waits for a
     * new start and not this one.
     */
    private static Intent next(android.app.Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** What FaceShibieActivity sends: a photo put to OSS, then its URL at step 1; returns the answer. */
    private JsonObject facePhoto(int colorA, int colorB) throws IOException {
        // A 60×80 image in colorA with a 30×40 block of colorB at x 15–44, y 20–59; when both
        // colours are equal the image is one flat colour.
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colorA);
        for (int y = 20; y < 60; y++) for (int x = 15; x < 45; x++) photo.setPixel(x, y, colorB);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // The bytes are PNG, matching the image/png type and the .png name of the upload.
        photo.compress(Bitmap.CompressFormat.PNG, 100, jpg);
        // nanoTime gives every upload its own object name, so a second photo in one test doesn't
        // replace the first.
        String url = server.baseUrl() + "/stub-bucket/storage/file_tmp/face_" + System.nanoTime() + ".png";
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(url).put(RequestBody.create(jpg.toByteArray(), MediaType.get("image/png"))).build()).execute().close();
        // The user's key is read from the db, the same credential the logged-in app sends.
        RequestBody form = new FormBody.Builder().add("uid", "10002").add("key", s(server.db().user("10002"), "key"))
                .add("step", "1").add("url_image", url).build();
        // The reply is parsed as JSON; an accepted photo returns code 2000 with data.stoken, the
        // token the password screen needs.
        try (Response r = http.newCall(new Request.Builder().url(server.baseUrl() + "/user/updateUserlock").post(form).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /**
     * Fills the whole password at once and taps confirm through tap, so the 500 ms tap guard is
     * respected.
     */
    private static void type(ParentLockUnlockActivity screen, String password) {
        ((PasswordInputView) screen.findViewById(R.id.view_password)).setText(password);
        tap(screen.findViewById(R.id.bt_define));
    }

    @Test
    public void setPasswordLockMessagesAndUnlockWithThePasswordOnly() throws IOException {
        ParentLockHomeActivity home = Robolectric.buildActivity(ParentLockHomeActivity.class).setup().get();
        RecyclerView projects = home.findViewById(R.id.rv_project);
        // Waits for both projects and for row 0 to be laid out, because
        // findViewHolderForAdapterPosition returns null until the row is bound.
        waitFor(() -> projects.getAdapter().getItemCount() == 2 && projects.findViewHolderForAdapterPosition(0) != null);
        tap(((MySwitch) projects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_lock)));
        Intent toMain = next(home);
        assertEquals(ParentLockMainActivity.class.getName(), toMain.getComponent().getClassName());

        ParentLockMainActivity main = Robolectric.buildActivity(ParentLockMainActivity.class, toMain).setup().get();
        tap(main.findViewById(R.id.bt_start));
        Intent toFace = next(main);
        assertEquals(FaceShibieActivity.class.getName(), toFace.getComponent().getClassName());
        // laiyuan 1 is the value this path passes on to the face screen.
        assertEquals(1, toFace.getIntExtra("laiyuan", 0));

        // A skin-tone block on white is accepted, and its token goes into the intent for setting
        // the password.
        JsonObject face = facePhoto(Color.WHITE, Color.rgb(200, 150, 120));
        assertEquals(2000, face.get("code").getAsInt());
        Intent set = new Intent(app, ParentLockUnlockActivity.class).putExtra("from", 0).putExtra("isshowlock", 1)
                .putExtra("locktoken", face.getAsJsonObject("data").get("stoken").getAsString());
        ParentLockUnlockActivity setScreen = Robolectric.buildActivity(ParentLockUnlockActivity.class, set).setup().get();
        type(setScreen, "123456");
        Intent toSuccess = next(setScreen);
        // The server stores the password exactly as typed.
        assertEquals("123456", s(server.db().find("parent_locks", "uid", "10002"), "lockword"));

        ParentLockSetPasswordSuccessActivity success = Robolectric.buildActivity(ParentLockSetPasswordSuccessActivity.class, toSuccess).setup().get();
        tap(success.findViewById(R.id.tv_locknow));
        // Status rows are keyed by uid and project, here "10002-1"; the lock request is
        // asynchronous, so the row is waited for.
        waitFor(() -> server.db().find("parent_lock_status", "key", "10002-1") != null);
        assertEquals("1", s(server.db().find("parent_lock_status", "key", "10002-1"), "status"));

        LiuYanHomeActivity messages = Robolectric.buildActivity(LiuYanHomeActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The tap is retried inside the wait because the row may not react until its data loads;
        // each tap sleeps 550 ms, so the retries are not dropped as too fast.
        waitFor(() -> {
            tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_chakan));
            return shadowOf(messages).peekNextStartedActivity() != null;
        });
        Intent toUnlock = shadowOf(messages).getNextStartedActivity();
        assertEquals(ParentLockUnlockActivity.class.getName(), toUnlock.getComponent().getClassName());
        // from 2 is how the message list opens the unlock screen.
        assertEquals(2, toUnlock.getExtras().getInt("from"));

        ParentLockUnlockActivity unlock = Robolectric.buildActivity(ParentLockUnlockActivity.class, toUnlock).setup().get();
        type(unlock, "654321");
        // A wrong password only shows a toast; the status stays locked.
        assertEquals("密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", s(server.db().find("parent_lock_status", "key", "10002-1"), "status"));
        type(unlock, "123456");
        // The right password sets the status to "0", and the request is waited for.
        waitFor(() -> "0".equals(s(server.db().find("parent_lock_status", "key", "10002-1"), "status")));
    }

    @Test
    public void aBlankPhotoIsNoParentAndASecondPasswordWaits() throws IOException {
        // The flat grey photo answers 2001, with no token.
        assertEquals(2001, facePhoto(Color.GRAY, Color.GRAY).get("code").getAsInt());
        String token = facePhoto(Color.WHITE, Color.BLACK).getAsJsonObject("data").get("stoken").getAsString();
        Intent set = new Intent(app, ParentLockUnlockActivity.class).putExtra("from", 0).putExtra("locktoken", token);
        ParentLockUnlockActivity first = Robolectric.buildActivity(ParentLockUnlockActivity.class, set).setup().get();
        type(first, "111111");
        // Consuming the first success start leaves the second screen's check below free of it.
        next(first);
        String again = facePhoto(Color.WHITE, Color.BLACK).getAsJsonObject("data").get("stoken").getAsString();
        ParentLockUnlockActivity second = Robolectric.buildActivity(ParentLockUnlockActivity.class,
                new Intent(app, ParentLockUnlockActivity.class).putExtra("from", 0).putExtra("locktoken", again)).setup().get();
        type(second, "222222");
        // The second set is refused with a toast saying how many days until a change is allowed;
        // the request is async, so the toast is polled for.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("天后才能修改"));
        assertEquals("111111", s(server.db().find("parent_locks", "uid", "10002"), "lockword"));
        // No next screen and the first password kept: the refusal changed nothing.
        assertTrue(shadowOf(second).getNextStartedActivity() == null);
    }
    /** A tap as a user makes it: taps closer than 500 ms apart are ignored by the screens. */
    static void tap(android.view.View v) {
        try {
            // 550 ms is just over the screens' 500 ms guard; every tap blocks the test thread for
            // that long.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
    }
}
