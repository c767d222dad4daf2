/*
 * Drives MainActivity under Robolectric against the shared test server from ServerTestBase and
 * checks the bottom tab bar. It covers which tabs the server's "tabbar" config shows, which
 * fragment each tab brings up, when the Me tab's red dot (iv_home_bar) appears, where the shop tab
 * leads, and the two-press back exit. Tests that change the server's database do so inside
 * synchronized (server.db()). Rows or settings that later tests rely on are put back in finally
 * blocks, since the server and its data outlive each test. Checks that depend on a network answer
 * go through waitFor, which runs the main looper until the condition holds.
 */
package com.jalririo.yingyudiandu;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.jalririo.yingyudiandu.home.HomeFragment;
import com.jalririo.yingyudiandu.home.HomeTestUtil;
import com.jalririo.yingyudiandu.me.MeFragment;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;

import stubserver.Db;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's bottom tabs: shown by the server's tab config, the Me red dot, the shop button, double back to exit. */
public class MainTabsTest extends ServerTestBase {

    /**
     * Application context used for the SharepUtils reads and writes and for logging in.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void tabsFollowTheServersTabConfigAndSwitchFragments() {
        // setup() takes the activity through create, start and resume, so the tab bar is built
        // before the first asserts run.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_tab_bottom_course).getVisibility());
        // shown() returns the first added, non-hidden fragment, which right after setup is
        // expected to be the home one.
        assertTrue(shown(main) instanceof HomeFragment);

        main.findViewById(R.id.id_tab_bottom_me).performClick();
        // The fragment switch may be posted rather than done in the click, so the check is polled
        // instead of asserted at once.
        waitFor(() -> shown(main) instanceof MeFragment);

        // The server's rows are also read by its request threads, so the edit is made while
        // holding the db's lock.
        synchronized (server.db()) {
            // "1" is the value this test expects to hide the course tab; the finally block
            // restores "2" so later tests see the tab again.
            server.db().config.getAsJsonObject("tabbar").addProperty("app_tab_course", "1");
        }
        try {
            // Sets the stored home_m_tabbar_refresh value to "1" before the lifecycle cycle; the
            // test then expects the resumed screen to pick up the changed config.
            SharepUtils.setString_info(app, "1", "home_m_tabbar_refresh");
            // The same controller is cycled instead of building a new activity, so the test checks
            // that the existing screen updates when it comes back.
            c.pause().stop().restart().start().resume();
            waitFor(() -> main.findViewById(R.id.id_tab_bottom_course).getVisibility() == View.GONE);
        } finally {
            synchronized (server.db()) {
                server.db().config.getAsJsonObject("tabbar").addProperty("app_tab_course", "2");
            }
        }
    }

    @Test
    public void unreadMessageShowsTheRedDotOnMe() {
        // Logs in as 10001, the uid the inserted message is addressed to.
        HomeTestUtil.login(server, app, "10001");
        synchronized (server.db()) { // 10002 leaves 10001 a message (other tests may have read the older ones)
            // isread 0 makes the row unread, and time Db.now() makes it the newest one.
            server.db().insert("messages", Db.obj("from_uid", "10002", "to_uid", "10001", "content", "你好", "time", Db.now(), "isread", 0));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dot can only change after the unread query answers, so it is polled.
        waitFor(() -> main.findViewById(R.id.iv_home_bar).getVisibility() == View.VISIBLE);
    }

    @Test
    public void nothingUnreadLeavesTheDotOff() {
        // No message is added for 10002 here; the test expects the server to hold none unread for
        // it.
        HomeTestUtil.login(server, app, "10002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // home_m4_refresh reading "0" is the test's sign that the check has finished. Asserting
        // the dot before then could pass only because no answer had arrived yet.
        waitFor(() -> "0".equals(SharepUtils.getString_info(app, "home_m4_refresh")));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_home_bar).getVisibility());
    }

    @Test
    public void aNewerSystemMessageSeenByAMessagePageShowsTheRedDotOnMe() {
        HomeTestUtil.login(server, app, "10002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Same wait as in the test above, so the dot is known to be off before the push message is
        // added.
        waitFor(() -> "0".equals(SharepUtils.getString_info(app, "home_m4_refresh")));
        String id;
        synchronized (server.db()) {
            // The new row's id is kept both to build the expected badge value and to delete
            // exactly this row afterwards.
            id = Db.s(server.db().insert("pushmsgs", Db.obj("uid", "10002", "title", "新单元", "content", "新单元已上线。", "time", Db.now(), "kind", "1")), "id");
        }
        try {
            String url = server.baseUrl() + "/web/help.html";
            // The ismfrmessage extra set to true opens the page the way a message page is opened,
            // the path this test expects to record the newest system message.
            X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class,
                    new Intent(app, X5WebActivity.class).putExtra("URL", url).putExtra("ismfrmessage", true)).setup().get();
            // X5WebView wraps a platform WebView; its inner view is taken so Robolectric's shadow
            // can reach the WebViewClient.
            WebView page = (WebView) ((X5WebView) web.findViewById(R.id.mWebView)).getView();
            // Robolectric loads no real page, so the page-finished callback is fired by hand with
            // the same URL.
            shadowOf(page).getWebViewClient().onPageFinished(page, url);
            // The expected badge_message value is "aidiandu", then the uid, then the new row's id;
            // for a row with id 42 that gives "aidiandu1000242".
            waitFor(() -> ("aidiandu10002" + id).equals(SharepUtils.getString_info(app, "badge_message")));
            // The tap on Me is the step after which the test expects the dot to appear.
            main.findViewById(R.id.id_tab_bottom_me).performClick();
            waitFor(() -> main.findViewById(R.id.iv_home_bar).getVisibility() == View.VISIBLE);
        } finally {
            synchronized (server.db()) {
                // Removes only the row this test inserted, matched by its id.
                server.db().remove("pushmsgs", m -> id.equals(Db.s(m, "id")));
            }
        }
    }

    @Test
    public void shopButtonOpensTheMall() throws Exception {
        // Host config is set up first; the mall URL checked below must start with
        // server.baseUrl().
        HomeTestUtil.hostConfig(server, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_tab_bottom_shop).performClick();
        // The shop tab starts a new activity rather than switching fragments, so the recorded
        // intent is read from the shadow.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/web/mall.html", next.getStringExtra("URL"));
    }

    @Test
    public void secondBackPressExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only an ACTION_DOWN event is built, and the same object is dispatched twice.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first press only shows the toast and leaves the activity open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        // The second press follows straight away, with no looper time passed between the two.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    /**
     * Walks the fragment manager's list in order and returns the first fragment that is added and
     * not hidden, or null when there is none. If several are visible at once, the first one wins.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }
}
