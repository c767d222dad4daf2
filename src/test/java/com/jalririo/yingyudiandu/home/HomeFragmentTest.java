/*
 * Drives the home tab of MainActivity under Robolectric against the test server. Each test starts
 * the activity, waits for a section title or book name to appear, then clicks views found through
 * HomeTestUtil and checks either the started intent or the server's mybooks table. Tests that log
 * in seed mybooks rows for their uid. They remove every row of that uid in a finally block, so
 * later tests see no leftover books. Reads and writes of the server tables are wrapped in
 * synchronized on server.db().
 */
package com.jalririo.yingyudiandu.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingGradeActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;
import static stubserver.Db.s;

/** Home tab: the home page from HOME_HOMEPAGE, my textbooks (open, delete, add) and the discover "more" button. */
@Config(qualifiers = "w411dp-h3000dp")
public class HomeFragmentTest extends ServerTestBase {

    /**
     * Application context from Robolectric, where the stored login and preferences the app reads
     * are written.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsTheSectionsTheServerSends() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for "发现好物" means the home response has been rendered before the shown texts are
        // collected.
        waitFor(() -> HomeTestUtil.findText(main, "发现好物") != null);
        // texts skips views that are not shown, so only visible titles count.
        List<String> shown = HomeTestUtil.texts(main.getWindow().getDecorView());
        assertTrue(shown.contains("我的课本"));
        assertTrue(shown.contains("英语学习"));
        assertTrue(shown.contains("英语单词"));
        assertTrue(shown.contains("精品课程"));
        assertTrue(shown.contains("自然拼读入门"));
    }

    @Test
    public void myBookOpensItsUnitList() {
        HomeTestUtil.login(server, app, "10001");
        // The book is seeded before MainActivity is built, so the first home load for uid 10001
        // already lists book 102 under "三年级下册".
        addMyBook("10001", "102");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> HomeTestUtil.findText(main, "三年级下册") != null);
            // row climbs from the title to the RecyclerView child, and re_content inside that row
            // takes the click.
            HomeTestUtil.row(HomeTestUtil.findText(main, "三年级下册")).findViewById(R.id.re_content).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(ReadingSelectUnitActivity.class.getName(), next.getComponent().getClassName());
            // The unit list receives the book id as the string extra "bid", here "102" from the
            // seeded row.
            assertEquals("102", next.getStringExtra("bid"));
        } finally {
            // Runs even when an assertion fails, removing every mybooks row of this uid.
            server.db().remove("mybooks", m -> s(m, "uid").equals("10001"));
        }
    }

    @Test
    public void deletingMyBookRemovesItOnTheServer() {
        HomeTestUtil.login(server, app, "10002");
        addMyBook("10002", "102");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> HomeTestUtil.findText(main, "三年级下册") != null);
            View row = HomeTestUtil.row(HomeTestUtil.findText(main, "我的课本"));
            // info_text_delete sits on the "我的课本" header row and switches the book rows into
            // delete mode.
            row.findViewById(R.id.info_text_delete).performClick();
            // One-element array so the lambda below can hand the found delete icon back out.
            View[] delete = new View[1];
            // Waits until the book's own content_icon_delete is shown; the assignment inside the
            // condition keeps that icon for the click.
            waitFor(() -> HomeTestUtil.findText(main, "三年级下册") != null
                    && (delete[0] = HomeTestUtil.row(HomeTestUtil.findText(main, "三年级下册")).findViewById(R.id.content_icon_delete)).isShown());
            delete[0].performClick();
            // Confirms in the latest dialog; the row only goes away after this confirmation.
            ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
            // The row disappearing marks the end of the delete, after which the table is checked
            // under the lock.
            waitFor(() -> HomeTestUtil.findText(main, "三年级下册") == null);
            synchronized (server.db()) {
                assertTrue(server.db().where("mybooks", m -> s(m, "uid").equals("10002") && s(m, "book_id").equals("102")).isEmpty());
            }
        } finally {
            server.db().remove("mybooks", m -> s(m, "uid").equals("10002"));
        }
    }

    @Test
    public void addTileOpensTheGradePickerAndTheAddedBookShowsOnReturn() throws Exception {
        HomeTestUtil.login(server, app, "10001");
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = c.get();
            waitFor(() -> HomeTestUtil.findText(main, "添加课本") != null);
            // The add tile is a list row like the books, so its re_content is the clickable part.
            HomeTestUtil.row(HomeTestUtil.findText(main, "添加课本")).findViewById(R.id.re_content).performClick();
            assertEquals(ReadingGradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // the grade picker adds the chosen book (ADD_BOOK), then the user comes back
            String url = server.baseUrl() + "/home/addMyBook?uid=10001&key=" + SharepUtils.getUserUSER_KEY(app) + "&book_id=106&is_no_img=1";
            // The add request is made directly with the stored key in place of driving the picker;
            // book 106 then shows on home as "三年级上册".
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
            // Pausing and resuming the same activity is what must bring the added book in, without
            // building a new activity.
            c.pause().resume();
            waitFor(() -> HomeTestUtil.findText(main, "三年级上册") != null);
        } finally {
            server.db().remove("mybooks", m -> s(m, "uid").equals("10001"));
        }
    }

    @Test
    public void discoverMoreOpensTheMall() throws Exception {
        // hostConfig stores the named URLs from /hostlist/1, from which the more button takes the
        // mall page.
        HomeTestUtil.hostConfig(server, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> HomeTestUtil.findText(main, "发现好物") != null);
        HomeTestUtil.row(HomeTestUtil.findText(main, "发现好物")).findViewById(R.id.info_text_more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), next.getComponent().getClassName());
        // The mall URL is built on server.baseUrl() because it comes from the stored host config.
        assertEquals(server.baseUrl() + "/web/mall.html", next.getStringExtra("URL"));
    }

    @Test
    public void withoutLoginOnlyTheAddTileShows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> HomeTestUtil.findText(main, "添加课本") != null);
        // "三年级上册" is a book title; its absence shows no book was listed next to the add tile.
        assertNull(HomeTestUtil.findText(main, "三年级上册"));
    }

    /**
     * Inserts under the db lock; is_no_img "0" and time 1 are fixed values for every seeded row.
     */
    private static void addMyBook(String uid, String bookId) {
        synchronized (server.db()) {
            server.db().insert("mybooks", obj("uid", uid, "book_id", bookId, "is_no_img", "0", "time", 1));
        }
    }
}
