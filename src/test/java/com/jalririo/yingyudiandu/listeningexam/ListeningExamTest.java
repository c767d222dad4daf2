/*
 * Drives the listening-and-speaking exam screens under Robolectric against the stub server:
 * navigation from home to the question screen, the buy and free-try gate, recording and scoring,
 * the question picker, and a section with no items. Before each test the setup logs in user 10001,
 * grants the microphone, and clears that user's trial rows and goods-type-7 purchases, so any gate
 * a test meets comes only from rows that test inserts. Most tests build Evaluation_4_New_Activity
 * from readAloud(), whose goodInfoJson is fetched live from the server's goods list. bought() must
 * run before the screen is built so the gate sees the purchase, and passageHeardAndReadAloud()
 * must run first so the media and voice are in place when playback starts.
 */
package com.jalririo.yingyudiandu.listeningexam;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.arithmetic.TestUi;
import com.jalririo.yingyudiandu.listeningexam.bean.GoodListBean;
import com.jalririo.yingyudiandu.listeningexam.listeningchoose.Evaluation_4_New_Activity;
import com.jalririo.yingyudiandu.listeningexam.util.JiKaoDeductUtilKt;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The listening and speaking exam: home → section → goods and the buy / free-try gate → the question screen. */
@Config(qualifiers = "w411dp-h2000dp")
public class ListeningExamTest extends ServerTestBase {

    /**
     * The one application instance used for the login, the permission grant and the popup lookup.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resets only user 10001's rows, so trials or purchases left by an earlier test cannot change
     * what the gate decides.
     */
    @Before
    public void freeUserWithMicrophone() {
        TestUi.login(server, app, "10001");
        // The read-aloud tests record from the microphone, so the permission is granted before any
        // screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every db read and write in these tests takes this same lock on the db object.
        synchronized (server.db()) {
            server.db().remove("jikao_trials", o -> Db.s(o, "uid").equals("10001"));
            server.db().remove("purchases", o -> Db.s(o, "uid").equals("10001") && Db.i(o, "goods_type") == 7);
        }
    }

    /**
     * Clears any audio source a test set for the shadow microphone, so the next test does not
     * start with a voice already present.
     */
    @After
    public void quietMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call moves on
        // to the next screen that was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    /** The goods answer the section screen hands on to the question screens. */
    private static String goodsJson() throws IOException {
        // A blocking GET of /jikao/goodslist. The raw body is returned, and try-with-resources
        // closes the response.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/jikao/goodslist").build()).execute()) {
            return r.body().string();
        }
    }

    private static Intent readAloud() throws IOException {
        // Type "3" is the value the section grid sends for its third tile, as the navigation test
        // asserts.
        return new Intent().putExtra("type", "3").putExtra("title", "短文朗读").putExtra("goodInfoJson", goodsJson());
    }

    /** The item's audio (2 s each) and the pupil's steady voice at the microphone. */
    private static void passageHeardAndReadAloud() {
        // Each URL is given a 2000 ms duration and no preparation delay, so both plays finish
        // quickly without real audio.
        for (String audio : new String[]{"demand_301", "origin_301"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/audio/" + audio + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        TestUi.steadyVoice();
    }

    /** A bought user's run through item 301: the 60 s to prepare skipped, 1.5 s read aloud, the score shown. */
    private static TextView scoreTheItem(Evaluation_4_New_Activity exam) {
        // The clock reading 00:59 shows that the preparation countdown has started before the skip
        // button is tapped.
        TextView step = exam.findViewById(R.id.tv_evaluation_bottom_title), clock = exam.findViewById(R.id.tv_evaluation_bottom_time);
        waitFor(() -> "熟悉短文".contentEquals(step.getText()) && "00:59".contentEquals(clock.getText()));
        TestUi.tap(exam.findViewById(R.id.iv_evaluation_jump_4));
        // The same button serves first to skip preparation and then, in recording, to stop the
        // answer.
        waitFor(() -> "录音中 ...".contentEquals(step.getText()));
        // The deadline is captured once, so the poll ends only after at least 1500 ms of wall time
        // in the recording step.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        TestUi.tap(exam.findViewById(R.id.iv_evaluation_jump_4));
        TextView total = exam.findViewById(R.id.resultTextViewTotalScore);
        // The isShown check matters after 再来 hides the score: the old text is still there, so
        // waiting for text length alone would return at once.
        waitFor(() -> total.isShown() && total.getText().length() > 0);
        return total;
    }

    /**
     * Adds a type-7 purchase of goods "302" that expires 86400 s (one day) after now, measured in
     * epoch seconds.
     */
    private static void bought() {
        synchronized (server.db()) {
            server.db().insert("purchases", Db.obj("uid", "10001", "goods_type", 7, "goods_id", "302",
                    "expire", System.currentTimeMillis() / 1000 + 86400, "create_time", Db.now()));
        }
    }

    @Test
    public void homeLeadsThroughTheSectionToTheQuestionScreen() {
        ListeningExamHomeActivity home = Robolectric.buildActivity(ListeningExamHomeActivity.class).setup().get();
        RecyclerView homeList = home.findViewById(R.id.recyclerviewHomeList);
        // The list fills in after the server answers, so the item count is polled instead of read
        // once.
        waitFor(() -> homeList.getAdapter().getItemCount() == 2);
        TestUi.tap(homeList.getChildAt(0));                           // 专项训练
        Intent toSection = next(home);
        assertEquals("专项训练", toSection.getStringExtra("title"));

        ListeningExamSpecializedHomeActivity section = Robolectric.buildActivity(ListeningExamSpecializedHomeActivity.class, toSection).setup().get();
        RecyclerView grid = section.findViewById(R.id.recyclerviewGrid);
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        TestUi.tap(grid.getChildAt(2));                               // 短文朗读
        Intent toQuestions = next(section);
        assertEquals(Evaluation_4_New_Activity.class.getName(), toQuestions.getComponent().getClassName());
        assertEquals("3", toQuestions.getStringExtra("type"));
        // goodInfoJson is handed on unchanged from the server; parsed here, its data id must be
        // 302, the same goods bought() buys.
        assertEquals(302, new Gson().fromJson(toQuestions.getStringExtra("goodInfoJson"), GoodListBean.class).getData().getId());
    }

    @Test
    public void freeItemOpensAndAPaidItemSendsAFreeUserToBuy() throws IOException {
        Evaluation_4_New_Activity exam = Robolectric.buildActivity(Evaluation_4_New_Activity.class, readAloud()).setup().get();
        TextView text = exam.findViewById(R.id.tv_evaluation_4_content);
        waitFor(() -> text.getText().toString().startsWith("My name is Amy"));
        // No buy dialog appears on the first item, which a free user may open.
        assertNull(TestUi.dialogText("请购买后使用"));

        TestUi.tap(exam.findViewById(R.id.iv_evaluation_next));       // item 302 allows no free try
        waitFor(() -> TestUi.dialogText("当前题目不支持试用，请购买后使用") != null);
        TestUi.tap(TestUi.dialogText("去购买"));
        Intent toBuy = next(exam);
        assertEquals(BuyActivity.class.getName(), toBuy.getComponent().getClassName());
        // BuyActivity gets the goods as JSON, with goods_id as the string "302", while
        // GoodListBean carries the id as the number 302.
        GoodsInfoBean goods = new Gson().fromJson(toBuy.getStringExtra("goods_info_json"), GoodsInfoBean.class);
        assertEquals(7, goods.getGoods_type());
        assertEquals("302", goods.getGoods_id());
    }

    @Test
    public void boughtUserMeetsNoGate() throws IOException {
        bought();
        Evaluation_4_New_Activity exam = Robolectric.buildActivity(Evaluation_4_New_Activity.class, readAloud()).setup().get();
        TextView text = exam.findViewById(R.id.tv_evaluation_4_content);
        waitFor(() -> text.getText().toString().startsWith("My name is Amy"));
        TestUi.tap(exam.findViewById(R.id.iv_evaluation_next));
        // Reaching the second passage without a dialog shows that the purchase row alone lifts the
        // gate.
        waitFor(() -> text.getText().toString().startsWith("Spring is coming"));
        assertNull(TestUi.dialogText("请购买后使用"));
    }

    @Test
    public void freeTryIsUsedUpOnTheServerAndThenTheUserMustBuy() throws IOException {
        Evaluation_4_New_Activity exam = Robolectric.buildActivity(Evaluation_4_New_Activity.class, readAloud()).setup().get();
        GoodListBean.Data goods = new Gson().fromJson(goodsJson(), GoodListBean.class).getData();
        AtomicBoolean allowed = new AtomicBoolean();

        // The determinePurchase gate is called directly for item 301. The callback records only a
        // true result, and returning null gives the Kotlin function type its Unit result from
        // Java.
        JiKaoDeductUtilKt.determinePurchase(exam, 0, 1, 3, 1, goods, 301, ok -> {
            if (ok) allowed.set(true);
            return null;
        });
        // The prompt is checked without waiting, so it must already be showing when
        // determinePurchase returns.
        assertNotNull(TestUi.dialogText("你还有1次"));
        TestUi.tap(TestUi.dialogText("确认"));
        waitFor(allowed::get);
        synchronized (server.db()) {
            // Confirming the prompt stored exactly one trial row for the user.
            assertEquals(1, server.db().where("jikao_trials", "uid", "10001").size());
        }

        synchronized (server.db()) {                                    // two more tries used elsewhere: none left
            // The rows name other items, which shows that the server counts trials per user and
            // not per item.
            server.db().insert("jikao_trials", Db.obj("uid", "10001", "v", "401"));
            server.db().insert("jikao_trials", Db.obj("uid", "10001", "v", "501"));
        }
        // Cleared so that a true left over from the first call cannot hide a refusal.
        allowed.set(false);
        JiKaoDeductUtilKt.determinePurchase(exam, 0, 1, 3, 1, goods, 301, ok -> {
            if (ok) allowed.set(true);
            return null;
        });
        TestUi.tap(TestUi.dialogText("确认"));
        waitFor(() -> TestUi.dialogText("你的试用次数已用完，请购买后使用") != null);   // the server refused
        // Checked after the refusal message, by which time the callback has had its chance to run.
        assertFalse(allowed.get());
    }

    @Test
    public void passageReadAloudIsRecordedAndScoredOutOfTheItemsMarks() throws IOException {
        passageHeardAndReadAloud();
        Evaluation_4_New_Activity exam = Robolectric.buildActivity(Evaluation_4_New_Activity.class, readAloud()).setup().get();
        TextView step = exam.findViewById(R.id.tv_evaluation_bottom_title), clock = exam.findViewById(R.id.tv_evaluation_bottom_time);
        waitFor(() -> "熟悉短文".contentEquals(step.getText()) && "00:59".contentEquals(clock.getText()));  // instructions heard
        TestUi.tap(exam.findViewById(R.id.iv_evaluation_jump_4));                  // skip the 60 s to prepare
        waitFor(() -> TestUi.dialogText("你还有3次") != null);                       // passage heard twice, then a free try
        TestUi.tap(TestUi.dialogText("确认"));
        waitFor(() -> "录音中 ...".contentEquals(step.getText()));
        // About 1.5 s of recording, much shorter than the passage, which the score check below
        // relies on.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        TestUi.tap(exam.findViewById(R.id.iv_evaluation_jump_4));                  // done answering

        TextView total = exam.findViewById(R.id.resultTextViewTotalScore);
        waitFor(() -> total.getText().length() > 0);
        assertTrue(((TextView) exam.findViewById(R.id.tv_ealuation_top_header)).getText().toString().endsWith("（本题10分）"));
        assertEquals("单词得分：", ((TextView) exam.findViewById(R.id.textviewDefen)).getText().toString());
        assertTrue(((TextView) exam.findViewById(R.id.resultTextViewContent)).getText().toString().contains("library"));
        // every word read but in far less than the passage takes: at least 8 of the item's 10 marks, not all
        float score = Float.parseFloat(total.getText().toString().replace("本题总得分: ", ""));
        assertTrue(total.getText().toString(), score >= 8 && score < 10);
        synchronized (server.db()) {
            // Only the one confirmed free try was stored.
            assertEquals(1, server.db().where("jikao_trials", "uid", "10001").size());
        }
    }

    @Test
    public void theQuestionPickerDropsDownWithTheNumbersAndMovesToThePickedOne() throws IOException {
        bought();
        Evaluation_4_New_Activity exam = Robolectric.buildActivity(Evaluation_4_New_Activity.class, readAloud()).setup().get();
        TextView counter = exam.findViewById(R.id.tv_ealuation_top_dao);
        // The counter reads current/total, and the section holds two items.
        waitFor(() -> "1/2".contentEquals(counter.getText()));
        TestUi.tap(exam.findViewById(R.id.li_ealuation_top_dao));              // 展开
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        // A height of zero would mean a picker with nothing visible, so the actual height goes
        // into the message.
        assertTrue("picker height " + picker.getHeight(), picker.getHeight() > 0);
        // The numbers load into the popup's list after it opens, hence the wait.
        waitFor(() -> TestUi.findText(picker.getContentView(), "2") != null);
        assertNotNull(TestUi.findText(picker.getContentView(), "1"));
        TestUi.tap(TestUi.row(TestUi.findText(picker.getContentView(), "2")));
        waitFor(() -> "2/2".contentEquals(counter.getText()));
        // Choosing a number both moves to that item and closes the picker.
        assertFalse(picker.isShowing());
    }

    @Test
    public void againHidesThePassagesScoreAndTheNextScoreShowsItAgain() throws IOException {
        bought();
        passageHeardAndReadAloud();
        Evaluation_4_New_Activity exam = Robolectric.buildActivity(Evaluation_4_New_Activity.class, readAloud()).setup().get();
        TextView total = scoreTheItem(exam), words = exam.findViewById(R.id.textviewDefen);
        assertTrue(words.isShown());
        TestUi.tap(exam.findViewById(R.id.iv_evaluation_again));              // 再来
        // Checked right after the tap, so the scores hide at once and not after some load.
        assertFalse(total.isShown());
        assertFalse(words.isShown());
        // The second run waits for the score to be shown again, which works only because 再来 hid
        // it.
        assertTrue(scoreTheItem(exam).getText().toString().startsWith("本题总得分: "));
        assertTrue(words.isShown());
    }

    @Test
    public void nextAndThePickerDoNothingInASectionWithNoItemsYet() throws IOException {
        // Type "9" stands for a section with no items; the goods JSON is the same one the other
        // tests use.
        Intent noItems = new Intent().putExtra("type", "9").putExtra("title", "短文朗读").putExtra("goodInfoJson", goodsJson());
        Evaluation_4_New_Activity exam = Robolectric.buildActivity(Evaluation_4_New_Activity.class, noItems).setup().get();
        waitFor(() -> "暂无题目".equals(ShadowToast.getTextOfLatestToast()));
        TestUi.tap(exam.findViewById(R.id.iv_evaluation_next));
        TestUi.tap(exam.findViewById(R.id.li_ealuation_top_dao));
        // Neither tap closed or crashed the screen, even with nothing to move to.
        assertFalse(exam.isFinishing());
    }
}
