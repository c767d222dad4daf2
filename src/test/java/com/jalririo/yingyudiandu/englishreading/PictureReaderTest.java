package com.jalririo.yingyudiandu.englishreading;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.dialogText;
import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P06 job 1: the picture reader opens the unit's first page; a tapped box plays its sentence. */
@Config(qualifiers = "w411dp-h1600dp")
public class PictureReaderTest extends ServerTestBase {

    /** The reader as the unit list opens it for unit "Hello!" of book 101. */
    static AppCompatActivity openReader() {
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingSelectUnitActivity.class);
        intent.putExtra("bid", "101");
        intent.putExtra("is_no_img", "0");
        AppCompatActivity units = Robolectric.buildActivity(ReadingSelectUnitActivity.class, intent).setup().get();
        waitFor(() -> findText(units, "Hello!") != null);
        ReadingTestUtil.row(findText(units, "Hello!")).performClick();
        waitFor(() -> shadowOf(units).peekNextStartedActivity() != null);
        Intent toReader = shadowOf(units).getNextStartedActivity();
        assertEquals(Reading2ContentActivity.class.getName(), toReader.getComponent().getClassName());
        return Robolectric.buildActivity(Reading2ContentActivity.class, toReader).setup().get();
    }

    /** The first read box drawn on the page, or null. */
    static mTextView box(View root) {
        if (root instanceof mTextView && root.isShown()) return (mTextView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                mTextView t = box(((android.view.ViewGroup) root).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void opensThePageAndReadsABox() {
        String audio = server.baseUrl() + "/media/audio/s1.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AppCompatActivity reader = openReader();
        waitFor(() -> findText(reader, "课文动画") != null);   // the page's related tools take the title bar
        waitFor(() -> box(reader.getWindow().getDecorView()) != null);
        box(reader.getWindow().getDecorView()).performClick();
        waitFor(() -> StarrySky.with().isPlaying());
        assertEquals(audio, StarrySky.with().getNowPlayingSongUrl());
    }

    @Test
    public void aPaidBookOpenedFromAToolSendsAFreeUserToBuy() {
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        // as a reader's jump tool of type 13 opens another book
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Reading2ContentActivity.class);
        intent.putExtra("book_name", "四年级英语上册");
        intent.putExtra("istool", 1);
        intent.putExtra("bid", "103");
        intent.putExtra("pid", "10311");
        AppCompatActivity reader = Robolectric.buildActivity(Reading2ContentActivity.class, intent).setup().get();
        waitFor(() -> dialogText("去解锁") != null);
        dialogText("去解锁").performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("goods_info_json").contains("\"goods_id\":\"103\""));
    }
}
