package com.jalririo.yingyudiandu.iflytek;

import android.Manifest;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.arithmetic.TestUi;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;

/** Free evaluations first, then one point each; with no points left the chat offers to buy. */
public class EvaluationLimitTest extends ServerTestBase {

    @Before
    public void setUp() {
        // Recording needs RECORD_AUDIO granted; without it no take would be made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestUi.steadyVoice();
        synchronized (server.db()) {
            // All earlier uses are cleared and then the three free ones are marked used, so the
            // next evaluation is paid.
            server.db().remove("spoken_use", x -> true);
            // the three free evaluations are used up
            for (int i = 0; i < 3; i++) server.db().insert("spoken_use", obj("uid", "10001", "kind", "free"));
        }
        // One point pays for exactly one more evaluation.
        server.setPoints("10001", 1);
    }

    @After
    public void tearDown() {
        // The audio source and the points are reset because later tests use the same recorder and
        // the same user.
        ShadowAudioRecord.clearSource();
        server.setPoints("10001", 200);
    }

    @Test
    public void lastPointIsSpentThenBuyIsOffered() {
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
        IfiytekMainActivity chat = EvaluationTest.openUnit();
        // one evaluation left, paid by the last point
        Ui.waitText(chat, "剩余次数：1");
        EvaluationTest.record(chat);
        Ui.waitText(chat, "单词评分");
        // the count's answer is in once the 剩余次数 line is cleared (nothing left); only then the next take
        TextView left = chat.findViewById(R.id.tv_integral);
        waitFor(() -> left.getText().length() == 0);
        // the next take is not evaluated: the teacher offers to buy instead
        EvaluationTest.record(chat);
        Ui.waitText(chat, "【去购买】").performClick();
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(X5WebActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // The last point was spent, and the second take, offered for purchase, charged nothing.
        assertEquals(0, server.points("10001"));
    }
}
