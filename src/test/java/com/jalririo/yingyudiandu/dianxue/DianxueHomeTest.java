/*
 * Drives DianxueMainActivity under Robolectric against the shared test server. It checks the
 * subject tabs, the book chooser popup, the resource tiles and the screens they start, the notice
 * dialog, the retry after a failing host, and a home with only one subject. Each test builds the
 * activity and then polls views with waitFor instead of assuming loads have finished. Tests that
 * edit server rows do so inside synchronized (server.db()) and put the rows back in a finally
 * block, so later tests still see the seeded data.
 */
package com.jalririo.yingyudiandu.dianxue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.composition.CompositionUnitListActivity;
import com.jalririo.yingyudiandu.dianxue.fragment.ContentFragment;
import com.jalririo.yingyudiandu.home.HomeTestUtil;
import com.jalririo.yingyudiandu.me.MyActivity;
import com.jalririo.yingyudiandu.shengzi.ShengziUtilListActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.s;

/** The "dx" home: subject tabs, the book chooser, resource tiles. Started as StartActivity starts it for app_name_s "dx". */
@Config(qualifiers = "w411dp-h3000dp")
public class DianxueHomeTest extends DianxueTestBase {

    /**
     * Returns only after three tabs and three ContentFragment pages exist and the third page's
     * view is created. Tests read pages 0 and 2 straight away, and bookName would throw on a page
     * whose view is still null.
     */
    private DianxueMainActivity start() {
        DianxueMainActivity a = Robolectric.buildActivity(DianxueMainActivity.class, new Intent(app, DianxueMainActivity.class)).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 3 && pages(a).size() == 3 && pages(a).get(2).getView() != null);
        return a;
    }

    /**
     * Keeps the fragment manager's order and drops any fragment that is not a ContentFragment. The
     * tests take index 0 as the 语文 page and index 2 as the 英语 page, so they rely on this order
     * following the tabs.
     */
    private static List<ContentFragment> pages(DianxueMainActivity a) {
        List<ContentFragment> out = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment) out.add((ContentFragment) f);
        }
        return out;
    }

    /**
     * Reads a page's title, such as "三年级 上册 语文". It throws if the page's view is not created yet,
     * which is why every caller waits first.
     */
    private static String bookName(ContentFragment f) {
        return ((TextView) f.getView().findViewById(R.id.tv_textbook_name)).getText().toString();
    }

    @Test
    public void subjectTabsShowTheirBookAndATileOpensItsUnitList() {
        DianxueMainActivity a = start();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("语文", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("英语", ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
        ContentFragment chinese = pages(a).get(0);
        assertEquals("三年级 上册 语文", bookName(chinese));

        // The 作文系统 tile must start the composition unit list for book id 401 with subject "1".
        // Building that activity from the captured intent then proves the extras are enough to
        // load a unit.
        tapRow(chinese.getView().findViewById(R.id.rv_resources), "作文系统");
        Intent next = next(a);
        assertEquals(CompositionUnitListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(401, next.getIntExtra("id", 0));
        assertEquals("1", next.getStringExtra("subject"));
        CompositionUnitListActivity units = Robolectric.buildActivity(CompositionUnitListActivity.class, next).setup().get();
        waitText(units.getWindow().getDecorView(), "习作：猜猜他是谁");
    }

    @Test
    public void theCharactersTileListsTheLessonsOfTheTabsBook() {
        DianxueMainActivity a = start();
        // The 小学生字 tile on the 语文 page starts the characters unit list. The lesson title appearing
        // shows that the intent carries the tab's book.
        tapRow(pages(a).get(0).getView().findViewById(R.id.rv_resources), "小学生字");
        ShengziUtilListActivity units = Robolectric.buildActivity(ShengziUtilListActivity.class, next(a)).setup().get();
        waitText(units.getWindow().getDecorView(), "课文2 花的学校");
    }

    @Test
    public void choosingABookWhenLoggedInStoresItAndShowsIt() {
        // When logged in as 10001, the choice is written to the server's dx_mybooks table. The
        // guest test below checks the opposite case.
        login("10001");
        DianxueMainActivity a = start();
        ContentFragment english = pages(a).get(2);
        assertEquals("三年级 上册 英语", bookName(english));

        View sheet = openChooser(english);
        // Moving from 三年级 to 四年级 while keeping 上册 and 人教PEP leaves one matching book, which the
        // server stores as 424.
        choose(sheet, "四年级", "上册", "人教PEP");
        sheet.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "四年级 上册 英语".equals(bookName(english)));
        // The row key is uid/subject, here "10001/3", because subject 3 is 英语 (the one-subject
        // test below shows that tab).
        synchronized (server.db()) {
            assertEquals("424", s(server.db().find("dx_mybooks", "key", "10001/3"), "book_id"));
        }
    }

    @Test
    public void aGuestsChoiceIsKeptOnTheDeviceAndSentWithTheNextHomeLoad() {
        DianxueMainActivity a = start();
        View sheet = openChooser(pages(a).get(2));
        choose(sheet, "三年级", "上册", "外研版");
        sheet.findViewById(R.id.tv_confirm).performClick();
        // Checked right after the click with no wait: a guest's Confirm writes the id 423 to
        // shared preferences at once.
        assertEquals("423", SharepUtils.getString_info(app, "home_1_yingyuxueke"));
        // The home reloads and rebuilds its pages, so pages(a) is queried again on every poll
        // instead of keeping the old fragment.
        waitFor(() -> pages(a).size() == 3 && pages(a).get(2).getView() != null
                && "外研版".equals(((TextView) pages(a).get(2).getView().findViewById(R.id.tv_textbook_edition)).getText().toString()));
        synchronized (server.db()) {
            // No dx_mybooks row may hold 423, so the guest's choice never reached the server's
            // book table.
            assertTrue(server.db().rows("dx_mybooks").stream().noneMatch(m -> s(m, "book_id").equals("423")));
        }
    }

    @Test
    public void theHeaderOpensMe() {
        DianxueMainActivity a = start();
        a.findViewById(R.id.li_personal_center).performClick();
        assertEquals(MyActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void theNoticeOfTheDayPopsUp() {
        synchronized (server.db()) {
            // Turns on notice 1 before start, so the home load can return it. The finally block
            // turns it off again so other tests get no dialog.
            server.db().find("notices", "id", "1").addProperty("on", 1);
        }
        try {
            start();
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && HomeTestUtil.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新学期课本已更新。") != null);
        } finally {
            synchronized (server.db()) {
                server.db().find("notices", "id", "1").addProperty("on", 0);
            }
        }
    }

    @Test
    public void aFailingHostIsLeftForTheNextOneOnRetry() {
        SharepUtils.setString_info(app, "127.0.0.2", "app_host_cache_item");
        DianxueMainActivity a = Robolectric.buildActivity(DianxueMainActivity.class, new Intent(app, DianxueMainActivity.class)).setup().get();
        View retry = a.findViewById(R.id.bt_main_again);
        waitFor(retry::isShown);
        retry.performClick();
        assertEquals("127.0.0.1", SharepUtils.getString_info(app, "app_host_cache_item"));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 3 && tabs.isShown());
    }

    @Test
    public void aHomeWithOneSubjectShowsItsTab() {
        List<JsonObject> others = new ArrayList<>();
        synchronized (server.db()) {
            for (JsonObject b : server.db().rows("p15_books")) {
                // Every book whose subject is not 3 gets an x prefix ("1" becomes "x1"), so only
                // the 英语 books keep a real subject.
                if (!s(b, "subject_id").equals("3")) {
                    others.add(b);
                    b.addProperty("subject_id", "x" + s(b, "subject_id"));
                }
            }
        }
        try {
            DianxueMainActivity a = Robolectric.buildActivity(DianxueMainActivity.class, new Intent(app, DianxueMainActivity.class)).setup().get();
            TabLayout tabs = a.findViewById(R.id.tabLayout);
            // Waits for one tab and one page, which is why start(), with its wait for three, is
            // not used.
            waitFor(() -> tabs.getTabCount() == 1 && pages(a).size() == 1 && pages(a).get(0).getView() != null);
            assertEquals("英语", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        } finally {
            synchronized (server.db()) {
                // The list holds the same JsonObject rows as the database, so removing the prefix
                // restores them in place.
                for (JsonObject b : others) b.addProperty("subject_id", s(b, "subject_id").substring(1));
            }
        }
    }

    /** Taps "change book" and waits until the chooser has restored the current book (its two-book list). */
    private View openChooser(ContentFragment page) {
        page.getView().findViewById(R.id.tv_start_change).performClick();
        // The popup comes from the application shadow's latest popup record, so the chooser must
        // be the most recently shown popup.
        waitFor(() -> popup() != null && popup().isShowing());
        View sheet = popup().getContentView();
        waitText(sheet, "人教PEP英语三年级上册（新版）");
        return sheet;
    }

    /** Picks grade, volume and edition; the single book that matches is then chosen, which enables Confirm. */
    private static void choose(View sheet, String grade, String volume, String edition) {
        TextView confirm = sheet.findViewById(R.id.tv_confirm);
        // idle moves the main looper on by 500 ms, running any posted or delayed work before the
        // next list is tapped.
        idle(500);
        tapRow(sheet.findViewById(R.id.rv_grade), grade);
        // The grade tap counts as handled once Confirm's text colour becomes 0xFFFFFFFF. The last
        // wait, for 0xFF333333, is the state in which a book is chosen.
        waitFor(() -> confirm.getCurrentTextColor() == 0xFFFFFFFF);
        idle(500);
        tapRow(sheet.findViewById(R.id.rv_volume), volume);
        idle(500);
        tapRow(sheet.findViewById(R.id.rv_version), edition);
        waitFor(() -> confirm.getCurrentTextColor() == 0xFF333333);
    }

    /**
     * Reads the latest popup again on each call, so it returns null until the chooser has been
     * shown.
     */
    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }
}
