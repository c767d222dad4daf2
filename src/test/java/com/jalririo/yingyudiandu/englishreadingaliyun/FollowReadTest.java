/*
 * Tests follow-read scoring for user 10002 once the free takes are used up. Before each test three
 * "free" use rows are stored for the user, recording is permitted and the user is logged in.
 * openSheet opens book 101 in the Aliyun-style reader, opens the follow-read sheet, picks the
 * first sentence and returns the record button. holdToRecord then presses that button, the way a
 * user holds it to read. The tests check that a take costs one point and logs a "points" use, and
 * that word scores still show in a locale with a decimal comma. They also check that with zero
 * points the take is refused, with no points spent and no use logged.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.ReadingTestUtil;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;

/** Follow-read with scoring in the Aliyun-style reader; once the free times are used, each take costs points. */
@Config(qualifiers = "w411dp-h1600dp")
public class FollowReadTest extends ServerTestBase {

    /**
     * Any earlier use rows of the user are removed first, so exactly three free uses exist when
     * each test starts.
     */
    @Before
    public void freeTimesUsedUp() {
        synchronized (server.db()) {
            server.db().remove("spoken_use", x -> x.get("uid").getAsString().equals("10002"));
            for (int i = 0; i < 3; i++) server.db().insert("spoken_use", obj("uid", "10002", "kind", "free"));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
    }

    /** Opens book 101, the follow-read sheet of its first page (sentences shown without spaces), and picks the first sentence. */
    private static View openSheet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingALiYunContentActivity.class);
        intent.putExtra("bid", "101");
        AppCompatActivity reader = Robolectric.buildActivity(ReadingALiYunContentActivity.class, intent).setup().get();
        // Seeing the unit title means the first page has loaded, so the follow-read button has
        // content to show.
        waitFor(() -> findText(reader, "Unit 1-Hello!") != null);
        // Lets the double-tap guard's time pass so the tap on the button is not ignored.
        ReadingTestUtil.tick();
        reader.findViewById(R.id.textviewGenDu).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        waitFor(() -> findText(root, "Hello!I'mWuBinbin.") != null);
        ReadingTestUtil.row(findText(root, "Hello!I'mWuBinbin.")).performClick();
        View record = root.findViewById(R.id.viewGenDu);
        // The record button appears only after a sentence is picked. Returning before then would
        // press a hidden view.
        waitFor(record::isShown);
        return record;
    }

    /** Holds the record button down for a moment, as the user reads the sentence. */
    static void holdToRecord(View record) {
        // Both events share the down time t, and the up event is stamped 1000 ms later. The touch
        // point (10, 10) lies inside the button.
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The tick between the two events lets wall-clock and looper time pass while the button is
        // held.
        ReadingTestUtil.tick();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aScoredTakeCostsAPointOnceTheFreeTimesAreUsed() {
        server.setPoints("10002", 5);
        View record = openSheet();
        holdToRecord(record);
        // With 5 points at the start, one scored take leaves 4.
        waitFor(() -> server.points("10002") == 4);
        View root = record.getRootView();
        waitFor(() -> findText(root, "测试结果") != null);
        // After the take the user has four use rows: the three free ones and one of kind "points".
        assertEquals(1, server.db().where("spoken_use", x -> x.get("uid").getAsString().equals("10002")
                && x.get("kind").getAsString().equals("points")).size());
    }

    /**
     * With Locale.GERMANY as the default, numbers format with a comma as the decimal sign. The
     * test checks that the first row of the word-score list still shows the word "Hello".
     */
    @Test
    public void wordScoresShowWhereTheDecimalSignIsAComma() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            server.setPoints("10002", 5);
            View record = openSheet();
            holdToRecord(record);
            View root = record.getRootView();
            waitFor(() -> findText(root, "测试结果") != null);
            RecyclerView scores = root.findViewById(R.id.recyclerviewScore);
            waitFor(() -> scores.getChildCount() > 0);
            assertEquals("Hello", ((TextView) scores.getChildAt(0).findViewById(R.id.textviewContent)).getText().toString());
        } finally {
            // The default locale belongs to the whole JVM, so it is put back even when an
            // assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void withoutPointsTheTakeIsRefused() {
        server.setPoints("10002", 0);
        View record = openSheet();
        holdToRecord(record);
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The refusal message appears in a PopupWindow, not a Dialog. The check therefore
            // looks at the latest popup, which must be showing.
            return p != null && p.isShowing() && findText(p.getContentView(), "评测次数已用完，积分不足") != null;
        });
        // The points stay at 0, and the use rows stay at the three free ones. Nothing is charged
        // or logged for a refused take.
        assertEquals(0, server.points("10002"));
        assertEquals(3, server.db().where("spoken_use", "uid", "10002").size());
    }
}
