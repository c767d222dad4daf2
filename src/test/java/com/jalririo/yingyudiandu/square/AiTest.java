package com.jalririo.yingyudiandu.square;

import android.content.Intent;
import android.widget.EditText;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Asking the AI: the answer streams in (SSE) from the provider the server names, computed from the question. */
public class AiTest extends ServerTestBase {

    @Before
    public void setUp() {
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
    }

    @Test
    public void answerStreamsIn() {
        // the home tile starts it without extras
        SquareAitestActivity ai = Ui.start(SquareAitestActivity.class, new Intent(RuntimeEnvironment.getApplication(), SquareAitestActivity.class));
        // The greeting shows the screen is ready before a question is typed.
        Ui.waitText(ai, "我是你的AI学习助手");
        ((EditText) ai.findViewById(R.id.editText)).setText("“春眠不觉晓”的下一句是什么");
        ai.findViewById(R.id.send).performClick();
        // The answer streams in pieces, so the wait is for a fragment, not the whole text.
        Ui.waitText(ai, "关键词“春眠不觉晓的");
        // a second question goes to the same provider, with the conversation so far
        ((EditText) ai.findViewById(R.id.editText)).setText("12×5等于多少？");
        ai.findViewById(R.id.send).performClick();
        // 12 × 5 = 60.
        Ui.waitText(ai, "结果是 60");
    }

    @Test
    public void emptyQuestionIsNotSent() {
        SquareAitestActivity ai = Ui.start(SquareAitestActivity.class, new Intent(RuntimeEnvironment.getApplication(), SquareAitestActivity.class));
        // Send with the field left empty.
        ai.findViewById(R.id.send).performClick();
        assertEquals("请先输入提问的问题", ShadowToast.getTextOfLatestToast());
    }
}
