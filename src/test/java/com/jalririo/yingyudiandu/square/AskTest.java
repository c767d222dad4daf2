/*
 * Tests the ask-a-teacher form. openForm reaches it from the square, choose picks one value in a
 * field's pop-up, and chooseAll fills grade, volume, subject and edition, where choosing the
 * edition brings up a 10-point confirmation. The tests cover a paid question going into the queue
 * and being made urgent for another 10 points, a balance too small that offers recharge and stores
 * nothing, empty text refused with a toast, and two photos passed through the picker and editor
 * and then shown. setUp removes only this user's questions and sets 200 points; tearDown sets 200
 * again.
 */
package com.jalririo.yingyudiandu.square;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.PictureEditActivity;
import com.jalririo.yingyudiandu.utils.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a teacher: grade, volume, subject and edition (which sets the points cost), the text, then send. */
public class AskTest extends ServerTestBase {

    @Before
    public void setUp() {
        synchronized (server.db()) {
            // Only user 10001's questions are removed; other users' queued questions stay.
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
        // The click goes to the parent of the option's text view, and the pop-up must already show
        // the name.
        View option = Ui.waitPopupText(name);
        ((View) option.getParent()).performClick();
        // The confirm button lives in the pop-up's own window, so it is found from the option's
        // root view, not from the form.
        View root = option.getRootView();
        root.findViewById(R.id.textview_sure).performClick();
        // Waiting until the field shows the name proves the choice was applied before the next
        // field opens.
        waitFor(() -> ((TextView) form.findViewById(field)).getText().toString().equals(name));
    }

    static void chooseAll(SquareNewQuestionActivity form, String edition) {
        choose(form, R.id.textview_grade, "三年级");
        choose(form, R.id.textview_volume, "上册");
        choose(form, R.id.textview_subject, "数学");
        // Edition is chosen last because the cost dialog that follows is checked right after
        // chooseAll returns.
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
        // The edition's cost is taken when sending: 200 − 10 = 190.
        assertEquals(190, server.points("10001"));
        assertEquals(1, server.db().where("square_questions", "uid", "10001").size());
        // one question ahead: "urgent" for 10 points moves it to the front
        Ui.waitText(urgent, "前面还有1人在等待");
        Ui.pause(600);
        Ui.waitText(urgent, "立即加急").performClick();
        waitFor(() -> Ui.dialogText("扣除你10积分") != null);
        Ui.dialogText("确认").performClick();
        // Urgent costs another 10 points: 190 − 10 = 180, reached asynchronously, hence the wait.
        waitFor(() -> server.points("10001") == 180);
        assertEquals(1, server.db().where("square_questions", "uid", "10001").get(0).get("rush").getAsInt());
        // my questions show it, waiting for a teacher
        SquareMyQuestionActivity mine = Ui.start(SquareMyQuestionActivity.class, new Intent(urgent, SquareMyQuestionActivity.class));
        Ui.waitText(mine, "3×7等于多少");
        Ui.waitText(mine, "待回复");
    }

    @Test
    public void tooFewPointsOffersRecharge() {
        // 3 points is fewer than the edition's 10-point cost, so sending must be refused.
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
        // The refused send leaves the balance at 3.
        assertEquals(3, server.points("10001"));
        assertTrue(server.db().where("square_questions", "uid", "10001").isEmpty());
    }

    @Test
    public void emptyQuestionIsRefused() {
        SquareNewQuestionActivity form = openForm();
        chooseAll(form, "北师大版");
        Ui.pause(600);
        form.findViewById(R.id.tv_save).performClick();
        // The toast is read right after the click, so the refusal is expected before any server
        // call.
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        Ui.pause(300);
        // The pause gives a request that was wrongly sent time to land before checking that none
        // was stored.
        assertTrue(server.db().where("square_questions", "uid", "10001").isEmpty());
    }

    /** Taps the add-photo slot, picks a photo and confirms it in the editor, as a user does. */
    private void addPhoto(SquareNewQuestionActivity form, int n) throws IOException {
        RecyclerView images = form.findViewById(R.id.recyclerView_image);
        Ui.pause(600);
        waitFor(() -> {
            // The list is measured and laid out by hand at 1080×600, retried until position n has
            // a view holder to click.
            images.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            images.layout(0, 0, 1080, 600);
            return images.findViewHolderForAdapterPosition(n) != null;
        });
        while (shadowOf(form).getNextStartedActivityForResult() != null) ;      // what was started before
        // Slot n holds the add button once n photos are already shown.
        images.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.rl_addbook).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // Naming the file by n keeps the two photos as separate files in the cache dir.
        File photo = new File(form.getCacheDir(), "photo" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file URI is delivered as the picker's result, which makes the form start the picture
        // editor.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent toEditor = shadowOf(form).getNextStartedActivity();
        // visible() attaches the editor's window, so its views are laid out and its image can
        // load.
        PictureEditActivity editor = Robolectric.buildActivity(PictureEditActivity.class, toEditor).setup().visible().get();
        // The editor is confirmed only after its canvas holds the picked image.
        waitFor(() -> ((ImageView) editor.findViewById(R.id.image_canvas)).getDrawable() != null);
        Ui.waitText(editor, "完成").performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor was built on its own, so its result code and intent are handed back to the
        // form by hand.
        shadowOf(form).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The count is the photos so far plus the add slot, e.g. n = 0 gives 2 and n = 1 gives 3.
        waitFor(() -> images.getAdapter().getItemCount() == n + 2);
    }

    /** Photos of a question: each picked photo is confirmed in the picture editor; the question shows them in 我的提问 and its detail. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoConfirmedPhotosShowInMyQuestionsAndTheDetail() throws IOException {
        // The storage and camera permissions in Constant.STORAGE_CAMERA_14 are granted so the add
        // slot opens the picker.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Constant.STORAGE_CAMERA_14);
        SquareNewQuestionActivity form = openForm();
        chooseAll(form, "人教版");
        waitFor(() -> Ui.dialogText("扣除10积分") != null);
        Ui.dialogText("确认").performClick();
        addPhoto(form, 0);
        addPhoto(form, 1);
        ((EditText) form.findViewById(R.id.editText_content)).setText("这两道题怎么做？请看图片");
        Ui.pause(600);
        form.findViewById(R.id.tv_save).performClick();
        waitFor(() -> server.db().find("square_questions", "uid", "10001") != null);
        // imgs holds the photo names joined by commas, so splitting gives 2.
        assertEquals(2, server.db().find("square_questions", "uid", "10001").get("imgs").getAsString().split(",").length);

        SquareMyQuestionActivity mine = Ui.start(SquareMyQuestionActivity.class, new Intent(form, SquareMyQuestionActivity.class));
        Ui.waitRow(mine, "这两道题怎么做？请看图片").performClick();
        // The detail is built from the intent the list started for a result.
        SquareContentActivity detail = Ui.start(SquareContentActivity.class, shadowOf(mine).getNextStartedActivityForResult().intent);
        Ui.waitText(detail, "这两道题怎么做？请看图片");
        RecyclerView photos = detail.findViewById(R.id.recyclerview_item_image_student);
        assertEquals(2, photos.getAdapter().getItemCount());
    }
}
