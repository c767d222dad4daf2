/*
 * Walks a logged-in user from the unit list of book 601 into the compare quiz, answers two items
 * with the compare keys, then checks the result screen's intent. Questions come from the stub
 * server, so each step waits for the expected question text. press taps a key and idles the looper
 * so the answer is handled before the next wait. The tall screen qualifier keeps the key pad on
 * screen, since findText only matches shown views.
 */
package com.jalririo.yingyudiandu.arithmetic;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.arithmetic.bean.ResultBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 比较大小: the compare keys answer a comparison as the quiz computes it. */
@Config(qualifiers = "w411dp-h2000dp")
public class CompareQuizTest extends ServerTestBase {

    /**
     * Searching only the compare key pad avoids tapping the same symbol shown elsewhere on the
     * screen.
     */
    private static void press(ArithmeticContentActivity quiz, String key) {
        TestUi.tap(TestUi.findText(quiz.findViewById(R.id.bottom_key_compare), key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightComparisonsAreMarkedRight() {
        TestUi.login(server, RuntimeEnvironment.getApplication(), "10001");
        Intent fromBook = new Intent().putExtra("id", 601).putExtra("title", "三年级上册");
        ArithmeticUnitActivity units = Robolectric.buildActivity(ArithmeticUnitActivity.class, fromBook).setup().get();
        waitFor(() -> TestUi.findText(units, "比较大小") != null);
        TestUi.tap(TestUi.row(TestUi.findText(units, "比较大小")).findViewById(R.id.layout_arithmetic));
        Intent toQuiz = shadowOf(units).getNextStartedActivity();
        // visible() attaches the window so its views count as shown for findText.
        ArithmeticContentActivity quiz = Robolectric.buildActivity(ArithmeticContentActivity.class, toQuiz).setup().visible().get();

        waitFor(() -> TestUi.findText(quiz, "25+14") != null);
        press(quiz, "＜");                                            // 39 < 40
        waitFor(() -> TestUi.findText(quiz, "60-18") != null);
        press(quiz, "＝");                                            // 42 = 42
        // subjectView turns visible after the last answer; only then is the upload button tapped.
        waitFor(() -> quiz.findViewById(R.id.subjectView).getVisibility() == View.VISIBLE);

        TestUi.tap(quiz.findViewById(R.id.upload_result));
        Intent toResult = shadowOf(quiz).getNextStartedActivity();
        // Two right out of two gives 100%, and both result entries must be marked right.
        assertEquals("100%", toResult.getStringExtra("accuracy"));
        ArrayList<ResultBean> results = toResult.getParcelableArrayListExtra("result");
        assertTrue(results.get(0).getRight());
        assertTrue(results.get(1).getRight());
    }
}
