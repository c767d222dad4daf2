package com.jalririo.yingyudiandu.square;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;
import com.jalririo.yingyudiandu.pay.WXPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a teacher: grade, volume, subject and edition (which sets the points cost), the text, then send. */
public class AskTest extends ServerTestBase {

    @Before
    public void setUp() {
        synchronized (server.db()) {
            server.db().remove("square_questions", x -> "10001".equals(x.get("uid").getAsString()));
        }
        server.setPoints("10001", 200);
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
    }

    @After
    public void tearDown() {
        server.setPoints("10001", 200);
    }

    /** The form, opened from the square's "ask a teacher" button. */
    static SquareNewQuestionActivity openForm() {
        SquareMainActivity square = Ui.start(SquareMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SquareMainActivity.class));
        Ui.pause(600);
        square.findViewById(R.id.button_question_teacher).performClick();
        return Ui.follow(square, SquareNewQuestionActivity.class);
    }

    /** Picks name in the choice pop-up that the field opens. */
    static void choose(SquareNewQuestionActivity form, int field, String name) {
        form.findViewById(field).performClick();
        View option = Ui.waitPopupText(name);
        ((View) option.getParent()).performClick();
        View root = option.getRootView();
        root.findViewById(R.id.textview_sure).performClick();
        waitFor(() -> ((TextView) form.findViewById(field)).getText().toString().equals(name));
    }

    static void chooseAll(SquareNewQuestionActivity form, String edition) {
        choose(form, R.id.textview_grade, "三年级");
        choose(form, R.id.textview_volume, "上册");
        choose(form, R.id.textview_subject, "数学");
        choose(form, R.id.textview_version, edition);
    }

    @Test
    public void askCostsPointsAndShowsInMyQuestions() {
        synchronized (server.db()) {
            // someone else is waiting for a teacher already
            server.db().remove("square_questions", x -> "3".equals(x.get("status").getAsString()));
            server.db().insert("square_questions", stubserver.Db.obj("uid", "10002", "grade", "4", "ceci", "1", "subject", "1",
                    "edition", "1", "content", "apple 怎么读？", "imgs", "", "audio", "", "audio_time", "", "status", "3", "rush", 0));
        }
        SquareNewQuestionActivity form = openForm();
        chooseAll(form, "人教版");
        // the edition costs 10 points: confirmed
        waitFor(() -> Ui.dialogText("扣除10积分") != null);
        Ui.dialogText("确认").performClick();
        ((EditText) form.findViewById(R.id.editText_content)).setText("3×7等于多少？怎么记乘法口诀？");
        Ui.pause(600);
        form.findViewById(R.id.tv_save).performClick();
        SquareUrgentActivity urgent = Ui.follow(form, SquareUrgentActivity.class);
        assertEquals(190, server.points("10001"));
        assertEquals(1, server.db().where("square_questions", "uid", "10001").size());
        // one question ahead: "urgent" for 10 points moves it to the front
        Ui.waitText(urgent, "前面还有1人在等待");
        Ui.pause(600);
        Ui.waitText(urgent, "立即加急").performClick();
        waitFor(() -> Ui.dialogText("扣除你10积分") != null);
        Ui.dialogText("确认").performClick();
        waitFor(() -> server.points("10001") == 180);
        assertEquals(1, server.db().where("square_questions", "uid", "10001").get(0).get("rush").getAsInt());
        // my questions show it, waiting for a teacher
        SquareMyQuestionActivity mine = Ui.start(SquareMyQuestionActivity.class, new Intent(urgent, SquareMyQuestionActivity.class));
        Ui.waitText(mine, "3×7等于多少");
        Ui.waitText(mine, "待回复");
    }

    @Test
    public void tooFewPointsOffersRecharge() {
        server.setPoints("10001", 3);
        SquareNewQuestionActivity form = openForm();
        chooseAll(form, "人教版");
        waitFor(() -> Ui.dialogText("扣除10积分") != null);
        Ui.dialogText("确认").performClick();
        ((EditText) form.findViewById(R.id.editText_content)).setText("3×7等于多少？怎么记乘法口诀？");
        Ui.pause(600);
        form.findViewById(R.id.tv_save).performClick();
        waitFor(() -> Ui.dialogText("您的积分不足") != null);
        Ui.pause(600);
        Ui.dialogText("充值").performClick();
        assertEquals(WXPayActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, server.points("10001"));
        assertTrue(server.db().where("square_questions", "uid", "10001").isEmpty());
    }

    @Test
    public void emptyQuestionIsRefused() {
        SquareNewQuestionActivity form = openForm();
        chooseAll(form, "北师大版");
        Ui.pause(600);
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        Ui.pause(300);
        assertTrue(server.db().where("square_questions", "uid", "10001").isEmpty());
    }
}
