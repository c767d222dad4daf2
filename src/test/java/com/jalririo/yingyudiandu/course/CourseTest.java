/*
 * Exercises the courses area under Robolectric with the shared test server, logged in as 10002
 * without SVIP. It covers the course tab's filter and grid, and a paid course's cover with its buy
 * dialog and trial and locked lessons. It also covers the player with its daily task points and
 * practice tab, layout on two phone-sized screens, recreation of the cover, and a bought course.
 * Each screen is built from the intent the one before it started. Server rows a test changes are
 * written while holding the db's lock. Two tests look at real layout: one measures positions, the
 * other draws with native graphics and reads pixels.
 */
package com.jalririo.yingyudiandu.course;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.arithmetic.TestUi;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.course.ui.PlayActivity;
import com.jalririo.yingyudiandu.course.weight.CustomViewPager;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.practise.PractiseContentActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The courses tab: filters → grid → course cover with the buy gate; the lesson list → the player. */
@Config(qualifiers = "w411dp-h2000dp")
public class CourseTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test: logs 10002 in as a non-SVIP user and sets the four stored course
     * filters to "", so picks made by an earlier test do not carry over.
     */
    @Before
    public void freeUser() {
        TestUi.login(server, app, "10002");
        server.setSvip("10002", false);
        for (String k : new String[]{"course_grade", "course_ceci", "course_xueke", "course_banben"}) {
            SharepUtils.setString_info(app, "", k);
        }
    }

    /**
     * Fails with a message if no screen was started; each call takes the recorded intent out of
     * the shadow's list.
     */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    @Test
    public void gradeFilterNarrowsTheGridAndACourseOpensItsCover() {
        // CourseFragment is added alone to a plain AppCompatActivity; commitNow adds it at once so
        // its views exist before the wait.
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();   // the tab host
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CourseFragment()).commitNow();
        waitFor(() -> TestUi.findText(main, "三年级语文阅读") != null);

        TestUi.tap(main.findViewById(R.id.re_course_grade));
        // The grade filter opens a PopupWindow, which the application's shadow records as the
        // latest one.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow grades = shadowOf(app).getLatestPopupWindow();
        // The click goes to the row holding 四年级 inside the popup's content view.
        TestUi.tap(TestUi.row(TestUi.findText(grades.getContentView(), "四年级")));
        // The third-grade course disappearing shows the grid has been reloaded with the new
        // filter.
        waitFor(() -> TestUi.findText(main, "三年级语文阅读") == null);
        assertNotNull(TestUi.findText(main, "四年级英语同步讲解"));

        TestUi.tap(TestUi.row(TestUi.findText(main, "四年级英语同步讲解")));
        Intent toCover = next(main);
        assertEquals(CourseCoverActivity.class.getName(), toCover.getComponent().getClassName());
        // Course 203 is handed to the cover as the String extra vid.
        assertEquals("203", toCover.getStringExtra("vid"));
    }

    @Test
    public void aFreeUserMeetsThePurchaseOnAPaidCourse() {
        CourseCoverActivity cover = Robolectric.buildActivity(CourseCoverActivity.class, new Intent().putExtra("vid", "202")).setup().get();
        Button buy = cover.findViewById(R.id.btn_course_fengmian_buy);
        waitFor(() -> buy.getText().toString().contains("立即购买"));
        // The button text must also start with the price, points first and then yuan.
        assertTrue(buy.getText().toString().startsWith("1990积分/￥19.9"));

        TestUi.tap(buy);
        // dialogText finds the 确认购买 text in the shown dialog, and tapping it is what starts
        // BuyActivity.
        TestUi.tap(TestUi.dialogText("确认购买"));
        Intent toBuy = next(cover);
        assertEquals(BuyActivity.class.getName(), toBuy.getComponent().getClassName());
        // The goods travel as a JSON string extra; goods_type 2 is the type used for a course
        // here, as in the purchases row further down.
        GoodsInfoBean goods = new Gson().fromJson(toBuy.getStringExtra("goods_info_json"), GoodsInfoBean.class);
        assertEquals(2, goods.getGoods_type());
        assertEquals("202", goods.getGoods_id());
    }

    @Test
    public void aTrialLessonPlaysAndALockedOneDoesNot() {
        CourseCoverActivity cover = Robolectric.buildActivity(CourseCoverActivity.class, new Intent().putExtra("vid", "202")).setup().get();
        waitFor(() -> TestUi.findText(cover, "Unit 1 Hello 精讲") != null);

        TestUi.tap(TestUi.row(TestUi.findText(cover, "Unit 1 Hello 精讲")));
        // The locked lesson only shows a toast; assertNull confirms that no intent was recorded.
        assertEquals("请先购买视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cover).getNextStartedActivity());

        TestUi.tap(TestUi.row(TestUi.findText(cover, "Unit 1 Hello 试听课")));
        Intent toPlay = next(cover);
        assertEquals(PlayActivity.class.getName(), toPlay.getComponent().getClassName());
        // The trial lesson reaches the player as String cid 2021.
        assertEquals("2021", toPlay.getStringExtra("cid"));

        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, toPlay).setup().get();
        // playing() reads the URI handed to the VideoView, which must be the server's media file
        // for lesson 2021.
        waitFor(() -> (server.baseUrl() + "/media/video/vid-2021.mp4").equals(playing(play)));
        synchronized (server.db()) {
            // The server must hold a play row for video 2021 that belongs to user 10002.
            assertEquals("10002", Db.s(server.db().find("course_plays", "video_id", "2021"), "uid"));
        }
    }

    /** On a phone's screen the lessons sit under the 视频目录 tab, and scrolling the screen brings the last one into sight. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theLessonsShowUnderTheTabsOnAPhone() {
        CourseCoverActivity cover = Robolectric.buildActivity(CourseCoverActivity.class, new Intent().putExtra("vid", "202")).setup().get();
        waitFor(() -> TestUi.findText(cover, "Unit 1 Hello 试听课") != null);
        // Each array receives an on-screen x, y pair.
        int[] tabs = new int[2], first = new int[2];
        View tabBar = cover.findViewById(R.id.masterInfo_tabLayout);
        tabBar.getLocationOnScreen(tabs);
        TestUi.row(TestUi.findText(cover, "Unit 1 Hello 试听课")).getLocationOnScreen(first);
        // Only the y values are compared: the first lesson row must start at or below the tab
        // bar's bottom edge.
        assertTrue("the lessons are not under the tabs", first[1] >= tabs[1] + tabBar.getHeight());

        ((NestedScrollView) cover.findViewById(R.id.masterInfo_scrollView)).fullScroll(View.FOCUS_DOWN);   // scrolled to the end
        // One second of looper time lets the scroll finish before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView last = TestUi.findText(cover, "Unit 2 Colours 精讲");
        Rect seen = new Rect();
        // getGlobalVisibleRect returns false when the view is out of sight; a visible height equal
        // to the view's own height means the row is wholly in view.
        assertTrue("the last lesson stays out of sight", last.getGlobalVisibleRect(seen) && seen.height() == last.getHeight());
    }

    /** Scrolled down on a phone, the pinned 视频目录 / 视频介绍 row is white: the lessons pass under it unseen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePinnedTabsHideTheLessonsUnderThem() {
        CourseCoverActivity cover = Robolectric.buildActivity(CourseCoverActivity.class, new Intent().putExtra("vid", "202")).setup().get();
        waitFor(() -> TestUi.findText(cover, "Unit 1 Hello 试听课") != null);
        ((NestedScrollView) cover.findViewById(R.id.masterInfo_scrollView)).fullScroll(View.FOCUS_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // hidden_tabLayout is the copy of the tab row the test expects to be shown once the screen
        // is scrolled.
        View pinned = cover.findViewById(R.id.hidden_tabLayout), screen = cover.getWindow().getDecorView();
        assertTrue("the tabs are not pinned", pinned.isShown());
        // The decor view is drawn into a bitmap; the NATIVE graphics mode on this test makes the
        // drawn pixels real.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int[] at = new int[2];
        pinned.getLocationInWindow(at);
        // Only the top quarter of the row is checked: for a 100-pixel row that is y offsets 0 to
        // 24, across the full width. Any pixel that is not pure white fails and reports its
        // coordinates.
        for (int y = at[1]; y < at[1] + pinned.getHeight() / 4; y++) {   // the row's top strip, above the tab words
            for (int x = at[0]; x < at[0] + pinned.getWidth(); x++) {
                assertEquals("seen through at " + x + "," + y, Color.WHITE, shot.getPixel(x, y));
            }
        }
    }

    /** A lesson watched to the end pays the daily video task (2 points); its practice tab opens the lesson's practice. */
    @Test
    public void aWatchedLessonPaysTheDailyPointAndOpensItsPractice() {
        synchronized (server.db()) {
            // Clears 10002's task claims, resets the stored coursetaskfinish10002 flag and sets
            // points to 0, so the task can pay again and a gain of exactly 2 shows.
            server.db().remove("task_claims", t -> Db.s(t, "uid").equals("10002"));
        }
        SharepUtils.setBoolean(app, "coursetaskfinish10002", false);
        server.setPoints("10002", 0);
        Intent intent = new Intent(app, PlayActivity.class).putExtra("cid", "2021").putExtra("title", "Unit 1 Hello 试听课")
                .putExtra("knowledgeShow", 1).putExtra("practiceShow", 1);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        waitFor(() -> playing(play) != null);
        VideoView video = (VideoView) ((ViewGroup) play.findViewById(R.id.video_view)).getChildAt(0);
        // Robolectric plays nothing, so the completion listener is called by hand with a null
        // player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        waitFor(() -> server.points("10002") == 2);
        // The practice tab is tapped only after the pager has its adapter.
        waitFor(() -> ((CustomViewPager) play.findViewById(R.id.id_page_vp)).getAdapter() != null);   // the tabs come with the video info

        TestUi.tap(play.findViewById(R.id.id_friend_tv));
        Intent toPractice = next(play);
        assertEquals(PractiseContentActivity.class.getName(), toPractice.getComponent().getClassName());
        // The practice screen gets cid 7001, not the lesson's own id 2021.
        assertEquals("7001", toPractice.getStringExtra("cid"));
    }

    /** The course cover comes back after it is recreated (a rotation), its buy button filled in again and its lessons listed. */
    @Test
    public void theCoverSurvivesARecreation() {
        ActivityController<CourseCoverActivity> cover = Robolectric.buildActivity(CourseCoverActivity.class, new Intent().putExtra("vid", "202")).setup();
        waitFor(() -> TestUi.findText(cover.get(), "Unit 1 Hello 试听课") != null);
        // recreate() swaps in a new activity, so cover.get() is called again inside each wait to
        // check the new instance.
        cover.recreate();
        waitFor(() -> ((Button) cover.get().findViewById(R.id.btn_course_fengmian_buy)).getText().toString().contains("立即购买"));
        waitFor(() -> TestUi.findText(cover.get(), "Unit 1 Hello 试听课") != null);
    }

    @Test
    public void aBoughtCourseUnlocksEveryLesson() {
        synchronized (server.db()) {
            // A purchase of course 203 with an expiry 86400 seconds, one day, after the current
            // Unix time in seconds.
            server.db().insert("purchases", Db.obj("uid", "10002", "goods_type", 2, "goods_id", "203",
                    "expire", System.currentTimeMillis() / 1000 + 86400, "create_time", Db.now()));
        }
        CourseCoverActivity cover = Robolectric.buildActivity(CourseCoverActivity.class, new Intent().putExtra("vid", "203")).setup().get();
        waitFor(() -> TestUi.findText(cover, "Module 1 精讲") != null);
        // With the purchase in place the button text starts with 已购买 instead of the price.
        assertTrue(((Button) cover.findViewById(R.id.btn_course_fengmian_buy)).getText().toString().startsWith("已购买"));
        TestUi.tap(TestUi.row(TestUi.findText(cover, "Module 1 精讲")));
        // A non-trial lesson now starts the player directly, with cid 2032.
        assertEquals("2032", next(cover).getStringExtra("cid"));
    }
}
