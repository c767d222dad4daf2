/*
 * Collects a question from its detail and checks that an ask_collect row appears. It then opens my
 * questions, switches to the collections tab and reopens the question from there. Un-collecting
 * removes the row, and the detail's result is fed back to the list, which should then show its
 * empty collections text. setUp clears all collections and the user's own questions.
 */
package com.jalririo.yingyudiandu.square;

import android.content.Intent;
import android.view.View;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collecting a question shows it in my collections; un-collecting it from there takes it off the list. */
public class MyQuestionsTest extends ServerTestBase {

    @Before
    public void setUp() {
        synchronized (server.db()) {
            // Every collection is removed, so a row found for 10001 afterwards comes from this
            // test's tap.
            server.db().remove("ask_collect", x -> true);
            server.db().remove("square_questions", x -> "10001".equals(x.get("uid").getAsString()));
        }
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
    }

    @Test
    public void collectAndUncollect() {
        // the detail as the square list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareContentActivity.class);
        intent.putExtra("squareId", "1");
        SquareContentActivity detail = Ui.start(SquareContentActivity.class, intent);
        Ui.waitText(detail, "振动、振作");
        detail.findViewById(R.id.linearlayout_collect).performClick();
        Ui.waitText(detail, "已收藏");
        assertTrue(server.db().find("ask_collect", "uid", "10001") != null);

        SquareMyQuestionActivity mine = Ui.start(SquareMyQuestionActivity.class, new Intent(detail, SquareMyQuestionActivity.class));
        // The own-questions list is empty because setUp removed this user's questions.
        Ui.waitText(mine, "你暂时还没有提问哦");
        Ui.pause(700);
        // Switches the list to the collections tab.
        mine.findViewById(R.id.textview_collect).performClick();
        View row = Ui.waitText(mine, "“振”字可以怎么组词？");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // peek leaves the intent queued, and its intent both starts the detail and later matches
        // the result.
        ShadowActivity.IntentForResult opened = shadowOf(mine).peekNextStartedActivityForResult();
        SquareContentActivity again = Ui.start(SquareContentActivity.class, opened.intent);
        Ui.waitText(again, "已收藏");
        again.findViewById(R.id.linearlayout_collect).performClick();
        // The label turning back to 收藏 shows the un-collect went through.
        waitFor(() -> ((android.widget.TextView) again.findViewById(R.id.textview_collect)).getText().toString().equals("收藏"));
        assertTrue(server.db().find("ask_collect", "uid", "10001") == null);
        again.finish();
        // Handing the finished detail's result to the list is expected to make the list reload
        // without the question.
        shadowOf(mine).receiveResult(opened.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        Ui.waitText(mine, "你还没有收藏提问哦");
    }
}
