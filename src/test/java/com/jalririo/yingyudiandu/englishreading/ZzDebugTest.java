package com.jalririo.yingyudiandu.englishreading;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.jalririo.yingyudiandu.ServerTestBase;
import org.junit.Test;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w411dp-h1600dp")
public class ZzDebugTest extends ServerTestBase {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DBG" + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void debug() {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(server.baseUrl() + "/media/audio/s1.wav"), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        AppCompatActivity a = PictureReaderTest.openReader();
        com.lzx.starrysky.StarrySky.with().addPlayerEventListener(stage -> System.out.println("DBG stage " + stage.getStage() + " " + System.currentTimeMillis()), "dbg");
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); try { Thread.sleep(10);} catch (Exception e) {} }
        mTextView b = PictureReaderTest.box(a.getWindow().getDecorView());
        System.out.println("DBG box=" + b + " id=" + (b == null ? "" : b.getAudio_Ab_id()) + " list=" + com.lzx.starrysky.StarrySky.with().getPlayList().size()+ " dianDu=" + com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity.DIANDU + " click=" + (b == null ? false : b.hasOnClickListeners()));
        for (com.lzx.starrysky.SongInfo si : com.lzx.starrysky.StarrySky.with().getPlayList()) System.out.println("DBG song " + si.getSongId() + " " + si.getSongUrl());
        b.performClick();
        for (int i = 0; i < 10; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); }
        System.out.println("DBG playing=" + com.lzx.starrysky.StarrySky.with().isPlaying() + " now=" + com.lzx.starrysky.StarrySky.with().getNowPlayingSongUrl() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
