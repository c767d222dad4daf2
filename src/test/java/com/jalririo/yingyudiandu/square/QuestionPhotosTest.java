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

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;
import com.jalririo.yingyudiandu.utils.PictureEditActivity;
import com.jalririo.yingyudiandu.utils.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Photos of a question: each picked photo is confirmed in the picture editor; the question shows them in 我的提问 and its detail. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionPhotosTest extends ServerTestBase {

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
        setUp();
    }

    /** Taps the add-photo slot, picks a photo and confirms it in the editor, as a user does. */
    private void addPhoto(SquareNewQuestionActivity form, int n) throws IOException {
        RecyclerView images = form.findViewById(R.id.recyclerView_image);
        Ui.pause(600);
        waitFor(() -> {
            images.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            images.layout(0, 0, 1080, 600);
            return images.findViewHolderForAdapterPosition(n) != null;
        });
        while (shadowOf(form).getNextStartedActivityForResult() != null) ;      // what was started before
        images.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.rl_addbook).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        File photo = new File(form.getCacheDir(), "photo" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent toEditor = shadowOf(form).getNextStartedActivity();
        PictureEditActivity editor = Robolectric.buildActivity(PictureEditActivity.class, toEditor).setup().visible().get();
        waitFor(() -> ((ImageView) editor.findViewById(R.id.image_canvas)).getDrawable() != null);
        Ui.waitText(editor, "完成").performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(form).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> images.getAdapter().getItemCount() == n + 2);
    }

    @Test
    public void twoConfirmedPhotosShowInMyQuestionsAndTheDetail() throws IOException {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Constant.STORAGE_CAMERA_14);
        SquareNewQuestionActivity form = AskTest.openForm();
        AskTest.chooseAll(form, "人教版");
        waitFor(() -> Ui.dialogText("扣除10积分") != null);
        Ui.dialogText("确认").performClick();
        addPhoto(form, 0);
        addPhoto(form, 1);
        ((EditText) form.findViewById(R.id.editText_content)).setText("这两道题怎么做？请看图片");
        Ui.pause(600);
        form.findViewById(R.id.tv_save).performClick();
        waitFor(() -> server.db().find("square_questions", "uid", "10001") != null);
        assertEquals(2, server.db().find("square_questions", "uid", "10001").get("imgs").getAsString().split(",").length);

        SquareMyQuestionActivity mine = Ui.start(SquareMyQuestionActivity.class, new Intent(form, SquareMyQuestionActivity.class));
        Ui.waitRow(mine, "这两道题怎么做？请看图片").performClick();
        SquareContentActivity detail = Ui.start(SquareContentActivity.class, shadowOf(mine).getNextStartedActivityForResult().intent);
        Ui.waitText(detail, "这两道题怎么做？请看图片");
        RecyclerView photos = detail.findViewById(R.id.recyclerview_item_image_student);
        assertEquals(2, photos.getAdapter().getItemCount());
    }
}
