/*
 * Drives follow-read from the home screen through to the reader and back again. It marks book 102
 * for the Aliyun-style reader and puts it on user 10001's shelf. It opens the book from its home
 * tile, picks a sentence on the follow-read sheet and hears that sentence's sample. It then
 * records a take, waits for a score, closes the sheet with back and checks that a read box on the
 * page starts playback. An After method reverses every database change the test makes for book 102
 * and user 10001, so other tests that use the same server see the original data.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.ReadingTestUtil;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;
import com.lzx.starrysky.StarrySky;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;
import static stubserver.Db.s;

/** Follow-read in the Aliyun-style reader plays the sample, scores a take, can be left, and the page reads again. */
@Config(qualifiers = "w411dp-h1600dp")
public class FollowReadLeaveTest extends ServerTestBase {

    /**
     * Restores book 102's fstatus and deletes user 10001's shelf entry, follow-read uses and
     * ranking rows. These are the rows the test and the scored take create. The work is done
     * inside one synchronized block on the db object.
     */
    @After
    public void cleanUp() {
        synchronized (server.db()) {
            server.db().find("books", "id", "102").addProperty("fstatus", "0");
            server.db().remove("mybooks", m -> s(m, "uid").equals("10001"));
            server.db().remove("spoken_use", m -> s(m, "uid").equals("10001"));
            server.db().remove("spoken_rank", m -> s(m, "uid").equals("10001"));
        }
    }

    @Test
    public void aScoredTakeThenTheSheetIsLeftAndTheBoxesReadAgain() {
        // The sample's URL is registered with ShadowMediaPlayer as lasting 2000 ms with no
        // preparation delay, so the player can prepare and start it.
        String audio = server.baseUrl() + "/media/audio/s5.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Granting RECORD_AUDIO up front means the hold-to-record step starts recording rather
        // than asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        synchronized (server.db()) {
            server.db().find("books", "id", "102").addProperty("fstatus", "1");   // a book that opens the Aliyun-style reader
            // The shelf row puts book 102 on the home screen as a tile for this user.
            server.db().insert("mybooks", obj("uid", "10001", "book_id", "102", "is_no_img", "0", "time", 1));
        }

        // the home tile of the book opens the reader
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> findText(main, "三年级下册") != null);
        // The tile's click listener sits on its re_content child, not on the row, so that child is
        // the view clicked.
        ReadingTestUtil.row(findText(main, "三年级下册")).findViewById(R.id.re_content).performClick();
        Intent toReader = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadingALiYunContentActivity.class.getName(), toReader.getComponent().getClassName());
        // The reader is built from the intent that the home screen produced, so it receives the
        // same extras the app passes.
        AppCompatActivity reader = Robolectric.buildActivity(ReadingALiYunContentActivity.class, toReader).setup().get();
        View page = reader.getWindow().getDecorView();
        // Waiting for a drawn box means the page content has loaded before the follow-read button
        // is tapped.
        waitFor(() -> box(page) != null);
        ReadingTestUtil.tick();

        // 跟读, pick the sentence: its sample plays
        reader.findViewById(R.id.textviewGenDu).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        // The sheet lists sentences with their spaces removed, so the search text has none either.
        waitFor(() -> findText(root, "Welcomebacktoschool!") != null);
        ReadingTestUtil.row(findText(root, "Welcomebacktoschool!")).performClick();
        waitFor(() -> StarrySky.with().isPlaying());
        // The URL playing must be the one registered above, which shows that the sheet played this
        // sentence's own sample.
        assertEquals(audio, StarrySky.with().getNowPlayingSongUrl());

        // hold to record: a score shows
        FollowReadTest.holdToRecord(root.findViewById(R.id.viewGenDu));
        TextView score = root.findViewById(R.id.textviewScore);
        // A score counts as shown only when the view is visible and its text is not empty.
        waitFor(() -> score.isShown() && score.getText().length() > 0);

        // back leaves the sheet; a box on the page plays again
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> !sheet.isShowing());
        ReadingTestUtil.tick();   // the dismiss listener runs from the looper
        box(page).performClick();
        waitFor(() -> StarrySky.with().isPlaying());
        // A playing id of "0" shows that the page box, not the sheet's sample, is what plays now.
        assertEquals("0", StarrySky.with().getNowPlayingSongId());
    }

    /** The first read box drawn on the page, or null. */
    private static mTextView box(View v) {
        // Searches depth first in child order. isShown also checks the parent views, so a box
        // under a hidden parent is skipped.
        if (v instanceof mTextView && v.isShown()) return (mTextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                mTextView b = box(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }
}
