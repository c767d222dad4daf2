/*
 * Covers recitation end to end. openLesson reaches the passage screen through the main, book and
 * lesson lists. One test fills the blanks by tapping option buttons, getting one wrong, and checks
 * the uploaded record's type and error count. Another records voice through the shadowed
 * AudioRecord and checks for an uploaded .wav object, one free use, type "0" and the rank showing
 * the stored score. A third stores a raw reply for the day-rank path so the board shows its empty
 * text. tearDown clears the audio source and that stored path so other tests get the normal route.
 */
package com.jalririo.yingyudiandu.speech;

import android.Manifest;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.arithmetic.TestUi;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recitation: grade → book → lesson → choose passages → recite → result uploaded → rank. */
public class ReciteTest extends ServerTestBase {

    @Before
    public void setUp() {
        synchronized (server.db()) {
            server.db().remove("recite_records", x -> true);
            server.db().remove("recite_use", x -> true);
        }
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
    }

    @After
    public void tearDown() throws Exception {
        // Clears any source set for ShadowAudioRecord, so recordings in later tests do not reuse
        // it.
        ShadowAudioRecord.clearSource();
        synchronized (server.db()) {
            // Without this removal, every later request to the day-rank path would keep getting
            // the canned bytes.
            stored().remove("/recite/getrankday");
        }
    }

    /** The stand-in answers a path stored in its objects with those bytes as they are, before its routes. */
    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> stored() throws Exception {
        // Reads the private field "objects" by reflection, so renaming it makes every test that
        // calls stored() throw.
        Field f = StubServer.class.getDeclaredField("objects");
        f.setAccessible(true);
        return (Map<String, byte[]>) f.get(server);
    }

    /** The passage screen for 所见, reached from the recite tile. */
    static ReciteSelectContent2Activity openLesson() {
        ReciteMainActivity main = Ui.start(ReciteMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReciteMainActivity.class));
        // Tapping row 0 in both the grade and book lists relies on the first entries leading to
        // the lesson 所见.
        Ui.clickRow((RecyclerView) main.findViewById(R.id.RecyclerView_recite), 0);
        ReciteSelectCeCiActivity books = Ui.follow(main, ReciteSelectCeCiActivity.class);
        Ui.clickRow((RecyclerView) books.findViewById(R.id.lrv_ceci), 0);
        ReciteSelectUnitActivity lessons = Ui.follow(books, ReciteSelectUnitActivity.class);
        Ui.pause(600);
        // waitRow finds the lesson row by its title and returns it for the click.
        Ui.waitRow(lessons, "所见").performClick();
        return Ui.follow(lessons, ReciteSelectContent2Activity.class);
    }

    @Test
    public void chooseCharactersAndUpload() {
        ReciteSelectContent2Activity passages = openLesson();
        Ui.waitText(passages, "牧童骑黄牛");
        passages.findViewById(R.id.btn_select_recite).performClick();
        ReciteContent2Activity recite = Ui.follow(passages, ReciteContent2Activity.class);
        // every third character is a blank: pick the right one, but the first one wrong
        String text = "牧童骑黄牛歌声振林樾意欲捕鸣蝉忽然闭口立";
        int wrong = 0;
        // Each pass picks among the current options, so the screen must already have moved on to
        // the next blank after each click.
        for (int i = 1; i < text.length(); i += 3) {
            String right = String.valueOf(text.charAt(i));
            Button pick = null;
            for (int id : new int[]{R.id.btn_option_1, R.id.btn_option_2, R.id.btn_option_3}) {
                Button b = recite.findViewById(id);
                // The test is text-matches XOR first-blank: on the first blank a non-matching
                // button is kept, and on the others the matching one; when several qualify, the
                // last is kept.
                if (b.getText().toString().equals(right) != (i == 1)) pick = b;
            }
            // wrong ends at 1 and is compared with the uploaded cuo value.
            if (i == 1) wrong++;
            pick.performClick();
        }
        ReciteResult result = Ui.follow(recite, ReciteResult.class);
        Ui.waitText(result, "背错:1处");
        // The record is uploaded in the background, so the test waits for the row before reading
        // it.
        waitFor(() -> !server.db().where("recite_records", "uid", "10001").isEmpty());
        JsonObject row = server.db().where("recite_records", "uid", "10001").get(0);
        assertEquals("30101", row.get("cid").getAsString());
        // Type "1" marks this fill-in mode; the voice test expects "0".
        assertEquals("1", row.get("type").getAsString());
        assertEquals(String.valueOf(wrong), row.get("cuo").getAsString());
    }

    @Test
    public void voiceRecitationIsRanked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestUi.steadyVoice();
        // as the lesson list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReciteSelectContent2Activity.class);
        intent.putExtra("cid", "30101");
        intent.putExtra("othercid", "30102");
        ReciteSelectContent2Activity passages = Ui.start(ReciteSelectContent2Activity.class, intent);
        Ui.waitText(passages, "牧童骑黄牛");
        Ui.pause(600);
        passages.findViewById(R.id.btn_begin).performClick();
        // The recitation screen starts only after the begin step's server check, so the test waits
        // for it.
        waitFor(() -> shadowOf(passages).peekNextStartedActivity() != null);
        ReciteContent2Activity recite = Ui.follow(passages, ReciteContent2Activity.class);
        Button start = recite.findViewById(R.id.btn_recite_start);
        // The first tap starts recording, the 2500 ms pause lets audio be captured, and the second
        // tap stops it.
        start.performClick();
        Ui.pause(2500);
        start.performClick();
        waitFor(() -> shadowOf(recite).peekNextStartedActivity() != null);
        ReciteResult result = Ui.follow(recite, ReciteResult.class);
        Ui.waitText(result, "背诵得分");
        // the recording went to OSS, then the result to the server
        waitFor(() -> !server.db().where("recite_records", "uid", "10001").isEmpty());
        JsonObject row = server.db().where("recite_records", "uid", "10001").get(0);
        assertEquals("0", row.get("type").getAsString());
        // The recording is found as a server object whose key contains ".wav".
        assertTrue(server.objects().keySet().stream().anyMatch(k -> k.contains(".wav")));
        // one of the day's free recitations was used
        assertEquals(1, server.db().where("recite_use", "uid", "10001").size());
        // the day's rank lists it
        SharepUtils.setBoolean(RuntimeEnvironment.getApplication(), "recite_into_bank_buzaitishi", false);
        Ui.pause(600);
        result.findViewById(R.id.btn_over).performClick();
        ReciteRankList rank = Ui.follow(result, ReciteRankList.class);
        // The expected text uses the score from the server row, so it matches whatever the server
        // computed for the recording.
        Ui.waitText(rank, "得分：" + row.get("score").getAsString());
    }

    /** A day board answered without its rank list shows the empty board. */
    @Test
    public void dayBoardWithoutRanksShowsTheEmptyBoard() throws Exception {
        synchronized (server.db()) {
            // The reply has code 2000 and user data but no rank list; it is stored under the db
            // lock, like other server state.
            stored().put("/recite/getrankday", "{\"code\":2000,\"msg\":\"\",\"data\":{\"username\":\"小明\",\"audio_url\":\"\"}}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // classid picks the lesson whose day board is asked for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReciteRankList.class).putExtra("classid", "30101");
        ReciteRankList rank = Ui.start(ReciteRankList.class, intent);
        Ui.waitText(rank, "还没有人背诵过哦~");
    }
}
