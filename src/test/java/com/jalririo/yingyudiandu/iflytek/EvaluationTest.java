package com.jalririo.yingyudiandu.iflytek;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.arithmetic.TestUi;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.iflytek.ui.CepingSelectCeCiActivity;
import com.jalririo.yingyudiandu.iflytek.ui.CepingSelectUnitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Spoken evaluation: grade → book → unit → the chat screen → hold to record → scored, uploaded, ranked. */
public class EvaluationTest extends ServerTestBase {

    @Before
    public void setUp() {
        // Both tables are emptied under the server's lock, so the isEmpty and size() == 1 checks
        // below see only this test's rows.
        synchronized (server.db()) {
            server.db().remove("spoken_use", x -> true);
            server.db().remove("spoken_rank", x -> true);
        }
        // Granted up front, so nothing stands between the touch on the button and the recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone hears a steady tone: every word counts as read
        TestUi.steadyVoice();
    }

    @After
    public void tearDown() {
        // The audio source stays set after a test, so it is cleared here to keep the tone out of
        // later tests.
        ShadowAudioRecord.clearSource();
    }

    /** Opens the chat screen the way the app gets there, for the first unit of the first book of grade 3. */
    static IfiytekMainActivity openUnit() {
        CepingMainActivity grades = Ui.start(CepingMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), CepingMainActivity.class));
        Ui.clickRow((RecyclerView) grades.findViewById(R.id.list), 0);
        CepingSelectCeCiActivity books = Ui.follow(grades, CepingSelectCeCiActivity.class);
        Ui.clickRow((RecyclerView) books.findViewById(R.id.lrv_ceci), 0);
        CepingSelectUnitActivity units = Ui.follow(books, CepingSelectUnitActivity.class);
        Ui.waitRow(units, "Hello!").performClick();
        waitFor(() -> shadowOf(units).peekNextStartedActivity() != null);
        return Ui.follow(units, IfiytekMainActivity.class);
    }

    /** Holds the record button for a little over a second, as the pupil does. */
    static void record(IfiytekMainActivity chat) {
        Button button = chat.findViewById(R.id.re_ceping_diandu);
        // A touch on a disabled button is not acted on, so wait until the screen enables it.
        waitFor(button::isEnabled);
        // The button takes a press and hold, not a click, so a raw down and a later up are
        // dispatched.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // 1600 ms of real time passes with the main looper running, so the recording gets audio in
        // it.
        long end = System.currentTimeMillis() + 1600;
        waitFor(() -> System.currentTimeMillis() > end);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void recordIsScoredUploadedAndRanked() {
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
        IfiytekMainActivity chat = openUnit();
        Ui.waitText(chat, "Hello! I'm Wu Binbin.");
        Ui.waitText(chat, "剩余次数");
        record(chat);
        assertNotNull(Ui.waitText(chat, "单词评分"));
        // the take was uploaded to OSS and reported to the rank
        waitFor(() -> !server.db().where("spoken_rank", "uid", "10001").isEmpty());
        List<JsonObject> rank = server.db().where("spoken_rank", "uid", "10001");
        assertEquals("1", rank.get(0).get("spoken_id").getAsString());
        // The steady tone counts every word as read, so the take must score at least 60.
        assertTrue(rank.get(0).get("score").getAsInt() >= 60);
        // The upload shows up as a stored object whose key contains "spoken_test".
        assertTrue(server.objects().keySet().stream().anyMatch(k -> k.contains("spoken_test")));
        // one evaluation used
        waitFor(() -> server.db().where("spoken_use", "uid", "10001").size() == 1);
    }
}
