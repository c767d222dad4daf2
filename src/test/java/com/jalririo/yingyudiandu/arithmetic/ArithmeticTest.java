/*
 * Walks the mental-arithmetic screens under Robolectric with the shared test server. Grade, book
 * and unit lists hand their ids on through intents, and the timed quiz is answered through its
 * on-screen keypad. The result screen posts the score to arith_scores, and the rank board pays its
 * daily points. There are also checks of the printable worksheet and one adapter case. Three tests
 * call the expression evaluators directly. Each screen is built from the intent the screen before
 * it started, so a test checks that intent's extras and then hands the same intent on.
 */
package com.jalririo.yingyudiandu.arithmetic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.arithmetic.adapter.ArithmeticBookAdapter;
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticBookBean;
import com.jalririo.yingyudiandu.arithmetic.bean.ResultBean;
import com.jalririo.yingyudiandu.arithmetic.util.FractionKt;
import com.jalririo.yingyudiandu.arithmetic.util.PolandNation;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mental arithmetic: grade → book → unit → timed quiz → result and score upload; ranking; worksheet. */
@Config(qualifiers = "w411dp-h2000dp")
public class ArithmeticTest extends ServerTestBase {

    /**
     * Fails with a clear message when nothing was started, instead of a later
     * NullPointerException; each call takes the recorded intent out of the shadow's list.
     */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    /**
     * Finds the key by its label inside the bottom_key_number keypad and clicks it.
     */
    private static void press(Activity a, String key) {
        TestUi.findText(a.findViewById(R.id.bottom_key_number), key).performClick();
        shadowOf(Looper.getMainLooper()).idle();                      // the slot moves on in a posted step
    }

    @Test
    public void gradeBookUnitLeadToTheLessonQuiz() {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10001");
        ArithmeticGradeActivity grades = Robolectric.buildActivity(ArithmeticGradeActivity.class).setup().get();
        // Grade rows come from the server, so the test waits for the 三年级 row before tapping it.
        waitFor(() -> TestUi.findText(grades, "三年级") != null);
        // The click goes to the row's rl_dectation_item view, not to the text view that was found.
        TestUi.tap(TestUi.row(TestUi.findText(grades, "三年级")).findViewById(R.id.rl_dectation_item));
        Intent toBooks = next(grades);
        // The grade is passed on as the int extra "id", 3 for 三年级.
        assertEquals(3, toBooks.getIntExtra("id", 0));

        ArithmeticBookActivity books = Robolectric.buildActivity(ArithmeticBookActivity.class, toBooks).setup().get();
        // Waiting for the second book means the list has loaded before the first book is tapped.
        waitFor(() -> TestUi.findText(books, "三年级下册") != null);
        TestUi.tap(TestUi.row(TestUi.findText(books, "三年级上册")).findViewById(R.id.rv_itembook));
        Intent toUnits = next(books);
        // Book 三年级上册 passes on as int id 601.
        assertEquals(601, toUnits.getIntExtra("id", 0));

        ArithmeticUnitActivity units = Robolectric.buildActivity(ArithmeticUnitActivity.class, toUnits).setup().get();
        waitFor(() -> TestUi.findText(units, "两位数加两位数") != null);
        View lesson = TestUi.row(TestUi.findText(units, "比较大小"));
        TestUi.tap(lesson.findViewById(R.id.layout_arithmetic));
        Intent toQuiz = next(units);
        assertEquals(ArithmeticContentActivity.class.getName(), toQuiz.getComponent().getClassName());
        // Here the id travels as the String "60112" with kind "0", unlike the int ids of the two
        // steps before.
        assertEquals("60112", toQuiz.getStringExtra("id"));
        assertEquals("0", toQuiz.getStringExtra("kind"));
    }

    @Test
    public void quizMarksRightAndWrongAnswersAndTheResultUploadsTheScore() {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10001");
        Intent fromUnit = new Intent().putExtra("id", "60121").putExtra("name", "两位数乘一位数").putExtra("goal", "").putExtra("kind", "0");
        // visible() attaches the window as well, so the keypad's views are laid out before keys
        // are pressed.
        ArithmeticContentActivity quiz = Robolectric.buildActivity(ArithmeticContentActivity.class, fromUnit).setup().visible().get();
        waitFor(() -> TestUi.findText(quiz, "23×3") != null);

        press(quiz, "6");
        press(quiz, "9");
        press(quiz, "确认");                                           // 23×3 = 69: right
        waitFor(() -> TestUi.findText(quiz, "41×2") != null);
        press(quiz, "8");
        press(quiz, "0");
        press(quiz, "确认");                                           // 41×2 = 82, answered 80: wrong
        // subjectView turning VISIBLE is the test's sign that this two-question quiz has ended.
        waitFor(() -> quiz.findViewById(R.id.subjectView).getVisibility() == View.VISIBLE);

        TestUi.tap(quiz.findViewById(R.id.upload_result));
        Intent toResult = next(quiz);
        // One right answer out of two gives "50%"; the result list keeps the question order, right
        // first and wrong second.
        assertEquals("50%", toResult.getStringExtra("accuracy"));
        ArrayList<ResultBean> results = toResult.getParcelableArrayListExtra("result");
        assertTrue(results.get(0).getRight());
        assertFalse(results.get(1).getRight());

        // Only the result screen is built; its upload reaches the server on a network thread, so
        // the stored score is polled.
        Robolectric.buildActivity(ArithmeticResultActivity.class, toResult).setup();
        waitFor(() -> scores("c60121").size() == 1);
        // The board key is "c" plus the lesson id, here c60121, and the stored score is 50,
        // matching the accuracy.
        assertEquals(50, Db.i(scores("c60121").get(0), "score"));
    }

    @Test
    public void confirmWithoutAnAnswerIsRefused() {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10001");
        Intent fromUnit = new Intent().putExtra("id", "60111").putExtra("name", "两位数加两位数").putExtra("goal", "").putExtra("kind", "0");
        ArithmeticContentActivity quiz = Robolectric.buildActivity(ArithmeticContentActivity.class, fromUnit).setup().visible().get();
        waitFor(() -> TestUi.findText(quiz, "12+35") != null);
        // Confirm is pressed with nothing keyed in, which must give the toast and not move on.
        press(quiz, "确认");
        assertEquals("请输入答案", ShadowToast.getTextOfLatestToast());
        // The same question is still on screen after the refusal.
        assertNotNull(TestUi.findText(quiz, "12+35"));
    }

    @Test
    public void rankShowsTheBoardAndGivesTheDayPointsOnce() {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10002");
        synchronized (server.db()) {
            // Two rows on board c60111 dated today: 10001 with 90 and 10002 with 80, so the
            // logged-in 10002 ranks second.
            server.db().insert("arith_scores", Db.obj("uid", "10001", "board", "c60111", "score", 90, "times", 30, "date", today(), "create_time", Db.now()));
            server.db().insert("arith_scores", Db.obj("uid", "10002", "board", "c60111", "score", 80, "times", 45, "date", today(), "create_time", Db.now()));
        }
        // Points start at a known 20 so the gain can be read off the new total.
        server.setPoints("10002", 20);
        Intent fromUnit = new Intent().putExtra("id", "60111").putExtra("kind", "0");
        ArithmeticRankActivity rank = Robolectric.buildActivity(ArithmeticRankActivity.class, fromUnit).setup().get();
        // 小明 is the name expected for the top row; waiting for it means the board has loaded.
        waitFor(() -> TestUi.findText(rank, "小明") != null);
        assertNotNull(TestUi.findText(rank, "90"));
        assertNotNull(TestUi.findText(rank, "80%"));                 // my own best

        TestUi.tap(rank.findViewById(R.id.bt_lingjifen));
        // The stored arithmetic_jifenlingqu10002 value reading "0" marks the claim as done, and
        // the total then rises from 20 to 25.
        waitFor(() -> "0".equals(SharepUtils.getString_info(rank, "arithmetic_jifenlingqu10002")));
        assertEquals(25, server.points("10002"));                     // second place: 5 points
    }

    @Test
    public void rankAsksToLogInWhenNotLoggedIn() {
        // Clears the stored user id and key before the rank screen opens.
        SharepUtils.setUserUSER_ID(RuntimeEnvironment.getApplication(), "");
        SharepUtils.setUserUSER_KEY(RuntimeEnvironment.getApplication(), "");
        Intent fromUnit = new Intent().putExtra("id", "60111").putExtra("kind", "0");
        Robolectric.buildActivity(ArithmeticRankActivity.class, fromUnit).setup();
        waitFor(() -> TestUi.dialogText("请先登录") != null);
    }

    @Test
    public void worksheetIsDrawnForPrinting() throws Exception {
        TestUi.hostConfig(server, RuntimeEnvironment.getApplication());
        Intent fromUnit = new Intent().putExtra("id", "60111").putExtra("name", "两位数加两位数").putExtra("goal", "")
                .putExtra("title", "三年级上册两位数加两位数").putExtra("kind", "0");
        ArithmeticPrintActivity print = Robolectric.buildActivity(ArithmeticPrintActivity.class, fromUnit).setup().visible().get();
        // layout_bottom becoming visible is the test's sign that the sheet has been drawn, after
        // which the preview must hold a drawable.
        waitFor(() -> print.findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) print.findViewById(R.id.imageviewPreview)).getDrawable());
    }

    @Test
    public void aRecycledBookRowWithoutACoverShowsTheBookName() {
        Gson gson = new Gson();
        // The beans are parsed from JSON here, not fetched from the server, so the test controls
        // the fields: the first has a cover URL in famous and the second has none.
        ArithmeticBookBean.Data withCover = gson.fromJson("{\"name\":\"三年级上册\",\"famous\":\"" + server.baseUrl() + "/media/cover.png\"}", ArithmeticBookBean.Data.class);
        ArithmeticBookBean.Data plain = gson.fromJson("{\"name\":\"三年级下册\"}", ArithmeticBookBean.Data.class);
        ArithmeticBookAdapter adapter = new ArithmeticBookAdapter(RuntimeEnvironment.getApplication(), "三年级");
        adapter.setDataList(Arrays.asList(withCover, plain));
        // One holder is created and bound twice, so the second bind starts from whatever the first
        // left, as a recycled row would.
        SuperViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        TextView name = row.itemView.findViewById(R.id.ceci_name_mo);
        // After the second bind the name view must be visible and show the second book's name,
        // whatever the first bind set.
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("三年级下册", name.getText().toString());
    }

    @Test
    public void aNumberDividedByABracketIsAnswered() {
        // The result is the numerator and denominator as strings: 6÷(1+2) = 6÷3 = 2, so ["2",
        // "1"].
        assertEquals(Arrays.asList("2", "1"), FractionKt.evaluateFractionalExpression("6÷(1+2)"));
    }

    @Test
    public void twoSeparateAbsoluteValuesAreAddedUp() {
        // Each bar pair is taken on its own, not one bar pair spanning the middle: |3-5| + |2-7| =
        // 2 + 5 = 7, returned with "true".
        assertEquals(Arrays.asList("7", "true"), PolandNation.INSTANCE.getCount("|3-5|+|2-7|"));
    }

    @Test
    public void aDecimalBecomesItsExactFraction() {
        // 0.57 + 1 = 1.57, kept exact as 157/100 rather than as a floating-point value.
        assertEquals(Arrays.asList("157", "100"), FractionKt.evaluateFractionalExpression("0.57+1"));
    }

    private static String today() {
        // The first ten characters of Db.now(), used as the date field of the score rows.
        return Db.now().substring(0, 10);
    }

    /**
     * Reads user 10001's rows for the given board while holding the db's lock; the returned list
     * is read after the lock is released.
     */
    private static List<JsonObject> scores(String board) {
        synchronized (server.db()) {
            return server.db().where("arith_scores", o -> Db.s(o, "uid").equals("10001") && Db.s(o, "board").equals(board));
        }
    }
}
