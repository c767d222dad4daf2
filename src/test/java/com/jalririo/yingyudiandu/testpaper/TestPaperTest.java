/*
 * Robolectric tests that drive the test-paper screens against a local server whose data the tests
 * read through server.db(). The main flow filters TestPaperMainActivity through its popup rows,
 * opens a paper in PaperContentActivity, goes from there to PaperSoundActivity and then plays a
 * part in PaperSoundPlayActivity. Robolectric records a started screen without launching it, so
 * each hop takes the recorded Intent with next() and builds the next activity from it. The
 * remaining tests cover the reader counter, the login prompt for guests, a paper with no pages,
 * filters with no match, the upload form and the user's own papers.
 */
package com.jalririo.yingyudiandu.testpaper;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.dianxue.DianxueTestBase;
import com.jalririo.yingyudiandu.home.HomeTestUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.i;

/** Test papers: filters → list → a paper's pages, answers and audio → the audio player; the rules around them. */
@Config(qualifiers = "w411dp-h3000dp")
public class TestPaperTest extends DianxueTestBase {

    /** As the home tool tile (MainToolsAdapter, category 19) starts it. */
    private TestPaperMainActivity start() {
        Intent start = new Intent(app, TestPaperMainActivity.class).putExtra("title", "试卷");
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist on return, but the list data can still be on its way and callers wait for
        // it.
        return Robolectric.buildActivity(TestPaperMainActivity.class, start).setup().get();
    }

    /**
     * Clicks a filter row and returns the popup it opens; before is the popup returned by the
     * previous call, or null for the first, so the wait does not settle on an old popup that is
     * still the latest one.
     */
    private PopupWindow filter(TestPaperMainActivity main, int row, PopupWindow before) {
        main.findViewById(row).performClick();
        // Both conditions are needed: a new popup must have replaced before and must actually be
        // showing.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != before && shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void filterListPaperAndItsAudio() {
        login("10001");
        TestPaperMainActivity main = start();
        View root = main.getWindow().getDecorView();
        // A grade-four paper in the unfiltered list shows that the first page of results has
        // arrived.
        waitText(root, "部编版语文四年级上册期中试卷");

        PopupWindow grades = filter(main, R.id.re_course_grade, null);
        tapRow(grades.getContentView(), "三年级");
        // Choosing 三年级 must both remove the grade-four paper and bring in a grade-three one, so
        // the wait checks both.
        waitFor(() -> HomeTestUtil.findText(root, "部编版语文四年级上册期中试卷") == null && HomeTestUtil.findText(root, "人教版数学三年级上册期末试卷") != null);
        // The grade popup is still the latest one, so it is passed as before for the subject
        // filter.
        tapRow(filter(main, R.id.re_course_xueke, grades).getContentView(), "英语");
        waitFor(() -> HomeTestUtil.findText(root, "人教版数学三年级上册期末试卷") == null);
        assertEquals("英语", ((TextView) main.findViewById(R.id.tv_course_xueke)).getText().toString());
        // The chosen grade is kept in preferences as its id: 三年级 is stored as "3".
        assertEquals("3", SharepUtils.getString_info(app, "paper_gradeid"));

        tapRow(root, "人教PEP英语三年级上册Unit 1测试卷");
        Intent toPaper = next(main);
        // The row tapped is paper 902, and its id travels to the content screen as a string extra.
        assertEquals("902", toPaper.getStringExtra("id"));
        PaperContentActivity paper = Robolectric.buildActivity(PaperContentActivity.class, toPaper).setup().get();
        // "1/1" is the page indicator, showing that paper 902 has exactly one page.
        waitText(paper.getWindow().getDecorView(), "1/1");
        assertTrue(paper.findViewById(R.id.tv_jiexi).isShown());
        paper.findViewById(R.id.tv_yinpin).performClick();
        Intent toSounds = next(paper);

        PaperSoundActivity sounds = Robolectric.buildActivity(PaperSoundActivity.class, toSounds).setup().get();
        waitText(sounds.getWindow().getDecorView(), "听力第二部分");
        tapRow(sounds.getWindow().getDecorView(), "听力第一部分");
        Intent toPlayer = next(sounds);
        // Robolectric's media player only accepts data sources registered this way, so this must
        // run before the player screen is built; the 95 000 ms duration is what the screen shows
        // as 01:35 (95 s is 1 min 35 s).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/audio/p15_paper_902_1.wav"),
                new ShadowMediaPlayer.MediaInfo(95_000, 0));
        PaperSoundPlayActivity player = Robolectric.buildActivity(PaperSoundPlayActivity.class, toPlayer).setup().get();
        assertEquals("01:35", ((TextView) player.findViewById(R.id.textviewEnd)).getText().toString());
        player.findViewById(R.id.imageviewSoundPlay).performClick();
        waitFor(() -> StarrySky.with().isPlaying());
        // StarrySky.with() is a shared player, so playback is stopped here to keep it from running
        // into later tests.
        StarrySky.with().stopMusic();
    }

    @Test
    public void eachOpeningCountsOneReaderAndTheCountGoesBackToTheList() {
        login("10002");
        int before;
        // The lock on server.db() keeps the read from overlapping the server thread, which changes
        // the same data while it serves requests.
        synchronized (server.db()) {
            before = i(server.db().find("p15_papers", "id", "904"), "read_num");
        }
        Intent toPaper = new Intent(app, PaperContentActivity.class).putExtra("id", "904").putExtra("item", "0");
        PaperContentActivity paper = Robolectric.buildActivity(PaperContentActivity.class, toPaper).setup().get();
        // Opening the paper once adds exactly one to read_num, and the screen shows the new count.
        waitText(paper.getWindow().getDecorView(), (before + 1) + "人阅读");
        paper.onBackPressed();
        // Going back hands the new count to the list screen through the result Intent's read_num
        // extra.
        assertEquals(String.valueOf(before + 1), shadowOf(paper).getResultIntent().getStringExtra("read_num"));
    }

    @Test
    public void aGuestIsAskedToLogInBeforeAPaperOpens() {
        // No login is done first, so the screen is opened as a guest.
        Intent toPaper = new Intent(app, PaperContentActivity.class).putExtra("id", "901").putExtra("item", "0");
        Robolectric.buildActivity(PaperContentActivity.class, toPaper).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && HomeTestUtil.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先登录") != null);
    }

    @Test
    public void aPaperWithoutPagesSaysSo() {
        login("10001");
        // Paper 905 has no pages, so the screen shows its no-content message instead of a page.
        Intent toPaper = new Intent(app, PaperContentActivity.class).putExtra("id", "905").putExtra("item", "0");
        PaperContentActivity paper = Robolectric.buildActivity(PaperContentActivity.class, toPaper).setup().get();
        waitText(paper.getWindow().getDecorView(), "暂时还没有试卷内容哦~");
    }

    @Test
    public void filtersWithNoPaperShowTheEmptyList() {
        // The year filter is set in preferences before the screen starts so it is read at startup;
        // no paper exists for 2020, so the list is empty.
        SharepUtils.setString_info(app, "2020", "paper_yearid");
        SharepUtils.setString_info(app, "2020年", "paper_yearname");
        TestPaperMainActivity main = start();
        waitText(main.getWindow().getDecorView(), "内容正在制作中");
        assertEquals("2020年", ((TextView) main.findViewById(R.id.tv_course_year)).getText().toString());
    }

    @Test
    public void uploadFormOffersTheChoicesOfEachField() {
        TestPaperUpload upload = Robolectric.buildActivity(TestPaperUpload.class).setup().get();
        // Clicking a form field opens the shared choice list recyclerviewSelectList, and the row
        // tapped there is written back into that field.
        upload.findViewById(R.id.editText5).performClick();
        tapRow(upload.findViewById(R.id.recyclerviewSelectList), "四年级");
        assertEquals("四年级", ((TextView) upload.findViewById(R.id.editText5)).getText().toString());
        upload.findViewById(R.id.editText9).performClick();
        waitText(upload.findViewById(R.id.recyclerviewSelectList), "期末试卷");
    }

    @Test
    public void theUnitCanBeChosenAfterThePaperType() {
        TestPaperUpload upload = Robolectric.buildActivity(TestPaperUpload.class).setup().get();
        upload.findViewById(R.id.editText6).performClick();
        tapRow(upload.findViewById(R.id.recyclerviewSelectList), "人教版");
        upload.findViewById(R.id.editText9).performClick();
        tapRow(upload.findViewById(R.id.recyclerviewSelectList), "期末试卷");
        // Once a version and the 期末试卷 type have been chosen, the unit field editText8 becomes
        // clickable.
        assertTrue(upload.findViewById(R.id.editText8).isClickable());
    }

    @Test
    public void myPapersEndTheirRefresh() {
        login("10001");
        TestPaperMy my = Robolectric.buildActivity(TestPaperMy.class).setup().get();
        // The empty message appears only after the user's papers have been fetched and the refresh
        // has ended.
        waitText(my.getWindow().getDecorView(), "你暂时还没有提交试卷哦~");
    }
}
