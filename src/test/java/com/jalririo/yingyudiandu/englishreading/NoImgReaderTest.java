/*
 * Opens the no-picture sentence reader as the unit list does for book 106. It checks that tapping
 * a sentence plays its audio, and that a voice picked in the voice popup is saved on the server
 * and still shown when the reader is opened again. openReader logs in as 10002, opens
 * ReadingSelectUnitActivity with is_no_img "1", taps the unit row and builds
 * NewReadingContentActivity from the intent that was started.
 */
package com.jalririo.yingyudiandu.englishreading;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.NewReadingContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The sentence reader of a book without page pictures; a tapped sentence plays its audio. */
@Config(qualifiers = "w411dp-h1600dp")
public class NoImgReaderTest extends ServerTestBase {

    /** The reader as the unit list opens it for the first unit of the no-image book 106. */
    private static AppCompatActivity openReader() {
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingSelectUnitActivity.class);
        intent.putExtra("bid", "106");
        intent.putExtra("is_no_img", "1");
        AppCompatActivity units = Robolectric.buildActivity(ReadingSelectUnitActivity.class, intent).setup().get();
        waitFor(() -> findText(units, "大青树下的小学") != null);
        ReadingTestUtil.row(findText(units, "大青树下的小学")).performClick();
        // peek waits without taking the intent. get then takes it, so a later check does not see
        // it again.
        waitFor(() -> shadowOf(units).peekNextStartedActivity() != null);
        Intent toReader = shadowOf(units).getNextStartedActivity();
        assertEquals(NewReadingContentActivity.class.getName(), toReader.getComponent().getClassName());

        AppCompatActivity reader = Robolectric.buildActivity(NewReadingContentActivity.class, toReader).setup().get();
        // The first sentence appearing shows the unit's content has loaded.
        waitFor(() -> findText(reader, "秋天到了，天气凉了。") != null);
        return reader;
    }

    @Test
    public void tappedSentencePlays() {
        String audio = server.baseUrl() + "/media/audio/s9.wav";
        // The audio is given a 2000 ms duration before the reader opens, so the player can prepare
        // it when the sentence is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AppCompatActivity reader = openReader();
        TextView sentence = findText(reader, "秋天到了，天气凉了。");
        ((android.view.View) sentence.getParent()).performClick();
        waitFor(() -> StarrySky.with().isPlaying());
        assertEquals(audio, StarrySky.with().getNowPlayingSongUrl());
        // Before any choice, the voice label shows the default 标准女声.
        assertNotNull(findText(reader, "发音人：标准女声"));
    }

    @Test
    public void aChosenVoiceIsStoredAndReadAgain() throws Exception {
        AppCompatActivity reader = openReader();
        // tick runs pending work before the voice label is tapped to open the popup.
        ReadingTestUtil.tick();
        findText(reader, "发音人：标准女声").performClick();
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && findText(p.getContentView(), "童声") != null;
        });
        // Picking 童声 must store voice v3 for 10002 in noimg_voices and change the label.
        ReadingTestUtil.row(findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "童声")).performClick();
        waitFor(() -> !server.db().where("noimg_voices", "uid", "10002").isEmpty());
        assertEquals("v3", server.db().where("noimg_voices", "uid", "10002").get(0).get("voice_id").getAsString());
        waitFor(() -> findText(reader, "发音人：童声") != null);

        clearTapGuards(); // a user's next tap comes later than the app's double-tap guard
        AppCompatActivity again = openReader();   // the voice is the user's, so the page comes back in it
        assertNotNull(findText(again, "发音人：童声"));
    }
}
