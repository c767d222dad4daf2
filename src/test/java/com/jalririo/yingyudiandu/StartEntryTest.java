/*
 * Launches StartActivity with different intents and clipboard contents against the stub server,
 * then checks which screen it starts or which login it stores. The app answers through network
 * calls, so each test polls the main looper with waitFor until a started intent or a saved login
 * appears. The @Before marks the privacy step as done so no dialog blocks the flow. The test that
 * edits the shared stub database restores it in finally, under the database lock.
 */
package com.jalririo.yingyudiandu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.AESUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ways into the app other than the launcher: a push notification, a sister app's login token. */
public class StartEntryTest extends ServerTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void agreedBefore() {
        // setString_info takes the value before the key here, as in the other calls in these
        // tests.
        SharepUtils.setString_info(app, "1", "home_yinsi_yindao");   // not the first run: no privacy panel
    }

    @Test
    public void pushForAWebPageOpensIt() {
        // A kind 2 push body carries a URL and a title; it is expected to open the web screen with
        // that URL in the URL extra.
        Intent push = new Intent(app, StartActivity.class)
                .putExtra("ismfrmessage", true)
                .putExtra("messagebody", "{\"extra\":{\"kind\":\"2\",\"url\":\"" + server.baseUrl() + "/web/news.html\",\"title\":\"新课本\"}}");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, push).setup().get();
        Intent[] next = new Intent[1];
        // The started intent only appears after the looper runs, so it is caught inside the poll
        // and kept in the array for the asserts.
        waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        assertEquals(X5WebActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(server.baseUrl() + "/web/news.html", next[0].getStringExtra("URL"));
        // After handing off, the start screen must be finishing rather than staying behind the web
        // page.
        assertTrue(start.isFinishing());
    }

    @Test
    public void pushForAMessageOpensTheMessageList() {
        // A kind 1 push carries no URL; its expected target is the message list.
        Intent push = new Intent(app, StartActivity.class)
                .putExtra("ismfrmessage", true)
                .putExtra("messagebody", "{\"extra\":{\"kind\":\"1\"}}");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, push).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        assertEquals(MessageInfoActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void sisterAppTokenLogsInSilently() {
        // The token is encrypted with the app's own AESUtil so StartActivity can decrypt it. The
        // phone number differs per test, and this one is expected to log in as uid 10001.
        String token = new AESUtil().encrypt("from_uid=9&from_app_name=sister&from_phone=13800000001");
        // The extra key is the same marker the clipboard test puts in front of its token.
        Intent in = new Intent(app, StartActivity.class).putExtra("bGJ0b2tlbg", token);
        Robolectric.buildActivity(StartActivity.class, in).setup();
        // The tests treat "999" from isLogin2 as the sign that a login has been saved.
        waitFor(() -> "999".equals(SharepUtils.isLogin2(app)));
        assertEquals("10001", SharepUtils.getUserUSER_ID(app));
        // The saved key must equal the one the stub database holds for that user.
        assertEquals(server.db().user("10001").get("key").getAsString(), SharepUtils.getUserUSER_KEY(app));
    }

    @Test
    public void tokenInTheClipboardLogsInAndIsCleared() {
        String token = new AESUtil().encrypt("from_uid=9&from_app_name=sister&from_phone=13800000002");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The token sits after the marker and '=' inside longer text, so the app has to find it
        // mid-clip.
        clip.setPrimaryClip(ClipData.newPlainText("1", "打开英语点读 bGJ0b2tlbg=" + token));
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> "999".equals(SharepUtils.isLogin2(app)));
        assertEquals("10002", SharepUtils.getUserUSER_ID(app));
        // Checks that the clip no longer holds the marker once it has been used.
        assertFalse(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("bGJ0b2tlbg"));
    }

    @Test
    public void restrictedModeDoesNotReadTheClipboard() {
        // The stub database is shared with the server's threads, so edits take its lock.
        synchronized (server.db()) {
            // Sets type_show to 3 for this run; the finally block writes 2 back.
            server.db().config.addProperty("type_show", 3);
        }
        try {
            String token = new AESUtil().encrypt("from_uid=9&from_app_name=sister&from_phone=13800000002");
            ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText("1", "bGJ0b2tlbg=" + token));
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // A started screen means start-up, including the config request, has finished before
            // the checks.
            waitFor(() -> shadowOf(start).getNextStartedActivity() != null);
            assertEquals("3", SharepUtils.getString_info(app, "type_show"));
            // An empty user id shows that no login came from the clipboard token.
            assertEquals("", SharepUtils.getUserUSER_ID(app));
        } finally {
            synchronized (server.db()) {
                server.db().config.addProperty("type_show", 2);
            }
        }
    }
}
