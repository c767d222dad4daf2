/*
 * Robolectric tests that drive the practice screens against the shared test `server` from
 * `ServerTestBase`. Each test logs a user in, builds an activity from an Intent and polls with
 * `waitFor` until network-loaded text appears. It then taps views through `TestUi` and checks the
 * next started Intent, the shown text, or the rows the server's db recorded. Every db access here
 * is made inside `synchronized (server.db())`, including reads through `rows`. Tests that change a
 * user's wrong-question rows first remove that user's rows, so results do not depend on test
 * order.
 */
package com.jalririo.yingyudiandu.practise;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.arithmetic.TestUi;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import stubserver.Db;
import stubserver.Routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Practice: grade → book → unit → questions → report and upload; the wrong-question book; print sheets. */
@Config(qualifiers = "w411dp-h2000dp")
public class PractiseTest extends ServerTestBase {

    @Before
    public void noGuide() {
        // Runs before each test and stores "1" under the key `practise_yindao_show`, so every
        // screen that reads this preference starts from the same state whatever an earlier test
        // left behind.
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(), "1", "practise_yindao_show");
    }

    private static Intent next(Activity a) {
        // `getNextStartedActivity` removes the Intent from the shadow's queue, so a second call
        // sees the following start; the waits below use `peekNextStartedActivity`, which leaves it
        // in place for this call.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    private static List<JsonObject> rows(String table, String uid) {
        // The query runs while holding the db's monitor, the same lock taken around every insert
        // and remove in this class, and returns the rows of `table` whose `uid` equals `uid`.
        synchronized (server.db()) {
            return server.db().where(table, "uid", uid);
        }
    }

    /** The page of the question pager at position. */
    private static View page(PractiseContentActivity a, int position) {
        // ViewPager2's fragment adapter tags pages "f" plus the item id, which equals the position
        // when ids are not overridden. Before the page's fragment exists or has a view, this
        // returns null, so callers poll it inside `waitFor`.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f == null ? null : f.getView();
    }

    @Test
    public void gradeBookUnitLeadToTheQuestions() {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10001");
        PractiseSelectGradeActivity grades = Robolectric.buildActivity(PractiseSelectGradeActivity.class).setup().get();
        // Grade, book and unit lists load over the network, so each screen is polled for its text
        // before any tap.
        waitFor(() -> TestUi.findText(grades, "三年级") != null);
        TestUi.tap(TestUi.row(TestUi.findText(grades, "三年级")));
        Intent toBooks = next(grades);
        // The grade row tapped must pass its id as the string extra `gid`, here "3".
        assertEquals("3", toBooks.getStringExtra("gid"));

        PractiseSelectBookActivity books = Robolectric.buildActivity(PractiseSelectBookActivity.class, toBooks).setup().get();
        // The test waits for the 下册 row but taps the 上册 row, so both books are bound before the
        // tap; the started Intent must carry `bid` "101".
        waitFor(() -> TestUi.findText(books, "三年级英语下册") != null);
        TestUi.tap(TestUi.row(TestUi.findText(books, "三年级英语上册")));
        Intent toUnits = next(books);
        assertEquals("101", toUnits.getStringExtra("bid"));

        PractiseSelectUnitActivity units = Robolectric.buildActivity(PractiseSelectUnitActivity.class, toUnits).setup().get();
        waitFor(() -> TestUi.findText(units, "Lesson 2 句子练习") != null);
        // The tap goes to the row's `layout_practise` child rather than the row itself; the Intent
        // it starts must open `PractiseContentActivity` with `cid` "7001".
        TestUi.tap(TestUi.row(TestUi.findText(units, "Lesson 1 单词练习")).findViewById(R.id.layout_practise));
        Intent toQuestions = next(units);
        assertEquals(PractiseContentActivity.class.getName(), toQuestions.getComponent().getClassName());
        assertEquals("7001", toQuestions.getStringExtra("cid"));
    }

    @Test
    public void answersAreGradedAndTheReportUploadsScoreAndWrongQuestions() {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10001");
        Intent fromUnit = new Intent().putExtra("cid", "7001").putExtra("title", "Lesson 1 单词练习");
        // `visible()` attaches the window so the pager lays out and creates its page fragments;
        // without it `page` keeps returning null.
        PractiseContentActivity practise = Robolectric.buildActivity(PractiseContentActivity.class, fromUnit).setup().visible().get();
        waitFor(() -> page(practise, 0) != null && TestUi.findText(page(practise, 0), "你好") != null);

        TestUi.tap(TestUi.row(TestUi.findText(page(practise, 0), "Hello")).findViewById(R.id.select_text));    // right
        // Page 1 is waited for separately because its fragment is created later than page 0's.
        waitFor(() -> page(practise, 1) != null && TestUi.findText(page(practise, 1), "错误") != null);
        TestUi.tap(TestUi.row(TestUi.findText(page(practise, 1), "错误")).findViewById(R.id.select_text));      // wrong

        ((ViewPager2) practise.findViewById(R.id.view_pager)).setCurrentItem(4, false);
        // `setCurrentItem(4, false)` jumps straight to the fifth page without a scroll animation,
        // leaving the middle questions unanswered, and the submit text 提交 is polled on that page.
        waitFor(() -> page(practise, 4) != null && TestUi.findText(page(practise, 4), "提交") != null);
        TestUi.tap(TestUi.findText(page(practise, 4), "提交"));
        // Peeking leaves the Intent queued, so `next` can still take it on the following line.
        waitFor(() -> shadowOf(practise).peekNextStartedActivity() != null);
        Intent toReport = next(practise);

        PractiseReportActivity report = Robolectric.buildActivity(PractiseReportActivity.class, toReport).setup().get();
        // 25% together with three uploaded wrong rows fits four graded questions with one right (1
        // / 4 = 25%): the tapped wrong answer and the unanswered ones all count as wrong.
        assertEquals("25%", ((TextView) report.findViewById(R.id.textview_accuracy)).getText().toString());
        // The upload finishes after the report screen is built, so the db is polled until exactly
        // one score row and three wrong rows exist for user 10001.
        waitFor(() -> rows("practise_scores", "10001").size() == 1 && rows("practise_wrong", "10001").size() == 3);
        // `Db.i` and `Db.s` read the row's `score` and `board` fields as an int and a string;
        // `board` must hold the practice's cid.
        assertEquals(25, Db.i(rows("practise_scores", "10001").get(0), "score"));
        assertEquals("7001", Db.s(rows("practise_scores", "10001").get(0), "board"));
    }

    /** A question with audio shows its play control (播放) beside the seek bar, and a tap on it plays the question's audio. */
    @Test
    public void aQuestionWithAudioShowsItsPlayControlAndATapPlays() {
        // Registers the audio URL with `ShadowMediaPlayer` (2000 ms long, no preparation delay) so
        // the shadow player can prepare it; Robolectric rejects data sources that were not
        // registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/audio/practise_7.wav"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10001");
        Intent fromUnit = new Intent().putExtra("cid", "7003").putExtra("title", "Lesson 1 颜色");
        PractiseContentActivity practise = Robolectric.buildActivity(PractiseContentActivity.class, fromUnit).setup().visible().get();
        waitFor(() -> page(practise, 0) != null && TestUi.findText(page(practise, 0), "红色") != null);
        // The play control is read from page 0 of the pager, since each question page holds its
        // own controls.
        ImageView play = page(practise, 0).findViewById(R.id.iv_diandu_pause);
        assertTrue(play.isShown());
        assertNotNull("the play control shows no picture", play.getDrawable());
        // `getCreatedFromResId` shows which drawable resource the view holds; before any tap it
        // must be the pause icon.
        assertEquals(R.drawable.icon_pause_beisongjieguo, shadowOf(play.getDrawable()).getCreatedFromResId());

        TestUi.tap(play);
        // The tap must start playback in StarrySky, and the icon then changes to
        // `icon_playing_beisongjieguo`.
        waitFor(() -> StarrySky.with().isPlaying());
        waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.icon_playing_beisongjieguo);
    }

    @Test
    public void wrongBookShowsTheWrongQuestionsDeletesOneAndOffersARedo() {
        PractiseWrongActivity wrong = wrongBookWithTwoQuestions().get();

        // Deleting asks for confirmation, so the 确定 button of the dialog is tapped next.
        TestUi.tap(wrong.findViewById(R.id.delWrong));
        TestUi.tap(TestUi.dialogText("确定"));
        // Both the server row count and the counter text are polled, because the delete reaches
        // the db and the UI at different times.
        waitFor(() -> rows("practise_wrong", "10002").size() == 1 && TestUi.findText(wrong, "1/1") != null);

        TestUi.tap(wrong.findViewById(R.id.practiseWrong));
        Intent redo = next(wrong);
        assertEquals(PractiseContentActivity.class.getName(), redo.getComponent().getClassName());
        // The default passed here is true, so the assertion passes only if the redo Intent sets
        // `showRank` to false explicitly.
        assertFalse(redo.getBooleanExtra("showRank", true));
        PractiseContentActivity again = Robolectric.buildActivity(PractiseContentActivity.class, redo).setup().visible().get();
        // After the first question (tid 1) is deleted, only tid 5 remains, and the redo set must
        // open on its text Goodbye.
        waitFor(() -> page(again, 0) != null && TestUi.findText(page(again, 0), "Goodbye") != null);
    }

    @Test
    public void theCounterDropsTheNumberPickerAndANumberOpensThatQuestion() {
        PractiseWrongActivity wrong = wrongBookWithTwoQuestions().get();
        TestUi.tap(wrong.findViewById(R.id.textview_page));
        // The picker is a `PopupWindow`, found through the application shadow's latest popup
        // rather than through the activity's views.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A shown popup with zero height would be invisible, so the height is checked as well as
        // `isShowing`.
        assertTrue("picker height " + picker.getHeight(), picker.isShowing() && picker.getHeight() > 0);
        waitFor(() -> TestUi.findText(picker.getContentView(), "2") != null);
        assertNotNull(TestUi.findText(picker.getContentView(), "1"));
        // Tapping the row holding "2" must move the book to the second question, show 2/2 and
        // dismiss the popup.
        TestUi.tap(TestUi.row(TestUi.findText(picker.getContentView(), "2")));
        waitFor(() -> TestUi.findText(wrong, "2/2") != null);
        assertFalse(picker.isShowing());
    }

    /** User 10002's wrong-question book holding two questions, open at the first (1/2). */
    private static ActivityController<PractiseWrongActivity> wrongBookWithTwoQuestions() {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10002");
        synchronized (server.db()) {
            // Earlier tests also write user 10002's wrong rows, so they are removed first to leave
            // exactly these two.
            server.db().remove("practise_wrong", o -> Db.s(o, "uid").equals("10002"));
            // The two rows name different cids (7001 and 7002) with tids 1 and 5, so the book
            // shows 1/2 once both have loaded.
            server.db().insert("practise_wrong", Db.obj("uid", "10002", "tid", "1", "type", "1", "cid", "7001"));
            server.db().insert("practise_wrong", Db.obj("uid", "10002", "tid", "5", "type", "1", "cid", "7002"));
        }
        // The controller is returned instead of the activity, so callers can `recreate` or
        // `destroy` it.
        ActivityController<PractiseWrongActivity> wrong = Robolectric.buildActivity(PractiseWrongActivity.class).setup().visible();
        waitFor(() -> TestUi.findText(wrong.get(), "1/2") != null);
        return wrong;
    }

    @Test
    public void emptyWrongBookSaysSo() {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10002");
        synchronized (server.db()) {
            // With every wrong row of user 10002 removed, the book must show the empty message
            // 暂时还没有错题.
            server.db().remove("practise_wrong", o -> Db.s(o, "uid").equals("10002"));
        }
        PractiseWrongActivity wrong = Robolectric.buildActivity(PractiseWrongActivity.class).setup().get();
        waitFor(() -> TestUi.findText(wrong, "暂时还没有错题") != null);
    }

    /** The answer view comes back after the screen is recreated (a rotation), at the question it showed. */
    @Test
    public void theAnswerViewSurvivesARecreation() {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10001");
        // A JSON template for one question, filled by `String.format` with id, question and
        // `answer_content`; its `right`, `answers` and `optionId` arrays are empty.
        String q = "{\"id\":\"%s\",\"cid\":\"7001\",\"type\":\"5\",\"question\":\"%s\",\"answer_content\":\"%s\",\"right\":[],\"answers\":[],\"resultBean\":{\"optionId\":[]}}";
        // `position` 1 points at the second question, so the screen must show Goodbye both before
        // and after `recreate`.
        Intent fromReport = new Intent().putExtra("title", "Lesson 1 单词练习").putExtra("position", 1)
                .putExtra("data", "[" + String.format(q, "1", "Hello", "你好") + "," + String.format(q, "2", "Goodbye", "再见") + "]");
        ActivityController<PractiseViewAnswersActivity> answers = Robolectric.buildActivity(PractiseViewAnswersActivity.class, fromReport).setup().visible();
        waitFor(() -> TestUi.findText(answers.get(), "Goodbye") != null);
        // `recreate` destroys the activity and builds a new one from its saved state, so the check
        // that follows proves the state was restored.
        answers.recreate();
        waitFor(() -> TestUi.findText(answers.get(), "Goodbye") != null);
    }

    /** A practice set comes back after the screen is recreated (a rotation), and a tap on a question's play control still plays its audio (暂停). */
    @Test
    public void aQuestionWithAudioStillPlaysAfterARecreation() {
        // Media info registered in an earlier test is not kept, so this test registers the same
        // audio URL again.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/audio/practise_7.wav"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10001");
        Intent fromUnit = new Intent().putExtra("cid", "7003").putExtra("title", "Lesson 1 颜色");
        ActivityController<PractiseContentActivity> practise = Robolectric.buildActivity(PractiseContentActivity.class, fromUnit).setup().visible();
        waitFor(() -> page(practise.get(), 0) != null && TestUi.findText(page(practise.get(), 0), "红色") != null);
        practise.recreate();
        waitFor(() -> page(practise.get(), 0) != null && TestUi.findText(page(practise.get(), 0), "红色") != null);
        // The play control is looked up again on the recreated activity's page, since views from
        // before `recreate` belong to the destroyed instance.
        ImageView play = page(practise.get(), 0).findViewById(R.id.iv_diandu_pause);
        TestUi.tap(play);
        waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.icon_playing_beisongjieguo);
    }

    /** The wrong-question book comes back after the screen is recreated (a rotation), at the question it showed. */
    @Test
    public void theWrongBookSurvivesARecreation() {
        ActivityController<PractiseWrongActivity> wrong = wrongBookWithTwoQuestions();
        // 你好 belongs to the first question (tid 1), the one the book opens at.
        waitFor(() -> TestUi.findText(wrong.get(), "你好") != null);
        wrong.recreate();
        waitFor(() -> TestUi.findText(wrong.get(), "你好") != null);
    }

    /** Leaving the wrong-question book before a question's content arrives: the late answer is dropped, the app does not crash. */
    @Test
    public void leavingTheWrongBookBeforeAQuestionArrivesDoesNotCrash() throws Exception {
        // `routes()` gives the server's path-to-handler map; the handler put into it replaces the
        // wrong-content route for this test only.
        Map<String, Routes.Handler> routes = routes();
        // `asked` opens once the request reaches the server; `answer` holds the reply back, for at
        // most 5 seconds.
        CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
        Routes.Handler content = routes.get("/lianxi/wrongcontent");
        // The replacement signals arrival, blocks, then delegates to the original handler, so the
        // reply is normal but arrives late.
        routes.put("/lianxi/wrongcontent", q -> {
            asked.countDown();
            answer.await(5, TimeUnit.SECONDS);
            return content.handle(q);
        });
        // The `finally` restores the original handler and releases `answer` even if a wait fails,
        // so the blocked server thread finishes and later tests get the usual route.
        try {
            ActivityController<PractiseWrongActivity> wrong = wrongBookWithTwoQuestions();
            waitFor(() -> asked.getCount() == 0);
            // The activity is destroyed while its content request is still held at the server.
            wrong.pause().stop().destroy();
        } finally {
            routes.put("/lianxi/wrongcontent", content);
            answer.countDown();
        }
        // Waiting for the app's OkHttp dispatcher to have no running calls ensures the delayed
        // reply has been received before the main looper is drained.
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        // Idling the main looper runs whatever the late reply posted to the destroyed activity; an
        // exception there fails the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A wrong question since deleted from the bank says so (本题已从题库删除) on its page. */
    @Test
    public void aWrongQuestionDeletedFromTheBankSaysSo() {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10002");
        synchronized (server.db()) {
            server.db().remove("practise_wrong", o -> Db.s(o, "uid").equals("10002"));
            // tid 99 is used as a question the bank does not hold, so loading its content must end
            // in the toast 本题已从题库删除.
            server.db().insert("practise_wrong", Db.obj("uid", "10002", "tid", "99", "type", "1", "cid", "7001"));
        }
        Robolectric.buildActivity(PractiseWrongActivity.class).setup().visible();
        waitFor(() -> "本题已从题库删除".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper by one second runs work posted after the toast within this
        // test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void practiceSheetsAreDrawnForPrinting() throws Exception {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10001");
        // `hostConfig` is called in addition to login before the print screen is built.
        TestUi.hostConfig(server, RuntimeEnvironment.getApplication());
        Intent fromUnit = new Intent().putExtra("cid", "7001").putExtra("title", "三年级英语上册Unit 1Lesson 1");
        PractisePrintActivity print = Robolectric.buildActivity(PractisePrintActivity.class, fromUnit).setup().visible().get();
        RecyclerView pages = print.findViewById(R.id.recyclerview_print_image);
        // The sheets are drawn after data arrives, so the test waits until the print list has an
        // adapter with at least one item.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0);
    }
}
