/*
 * Opens ReadingViewLargeImageActivity with the extras the page ranking gives for page 10111, then
 * checks three cases. A logged-in user's collect adds a collect_pages row, a guest gets a login
 * prompt and no new row, and a touch over a drawn read box plays that box's audio. open() waits
 * for the unit text and then calls ReadingTestUtil.tick() before handing the page to a test.
 */
package com.jalririo.yingyudiandu.englishreading;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingViewLargeImageActivity;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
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

/** A ranked page as a large image with its read boxes; collecting it is stored. */
@Config(qualifiers = "w411dp-h1600dp")
public class LargeImageTest extends ServerTestBase {

    /** As the page ranking opens it for one ranked page. */
    private static AppCompatActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingViewLargeImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pid", "10111");
        bundle.putString("uid", "10002");
        bundle.putString("pic", server.baseUrl() + "/media/img/page_10111_600x800.png");
        bundle.putString("bookId", "101");
        bundle.putString("old_pic_main_id", "");
        bundle.putString("pic_main_id", "10111");
        intent.putExtras(bundle);
        AppCompatActivity page = Robolectric.buildActivity(ReadingViewLargeImageActivity.class, intent).setup().get();
        // The unit title appearing shows that the page's data has loaded.
        waitFor(() -> findText(page, "Unit 1 Hello!") != null);
        ReadingTestUtil.tick();
        return page;
    }

    @Test
    public void showsThePageAndCollectsIt() {
        // The bundle's uid is 10002, but the row is expected under 10001. So collecting uses the
        // logged-in user id, not that extra.
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        AppCompatActivity page = open();
        page.findViewById(R.id.textview_collect).performClick();
        waitFor(() -> dialogText("收藏成功，请在自制点读书里查看！") != null);
        assertEquals("10111", server.db().where("collect_pages", "uid", "10001").get(0).get("pid").getAsString());
    }

    @Test
    public void collectingNeedsALogin() {
        // An empty stored user id counts as logged out. The row count taken next must be the same
        // after the tap.
        SharepUtils.setUserUSER_ID(RuntimeEnvironment.getApplication(), "");
        int before = server.db().rows("collect_pages").size();
        AppCompatActivity page = open();
        page.findViewById(R.id.textview_collect).performClick();
        waitFor(() -> dialogText("请先登录") != null);
        assertEquals(before, server.db().rows("collect_pages").size());
    }

    /** A tap on the photo where a read box lies, as the touch reaches the screen, reads that box's sentence. */
    @Test
    public void aTapOnThePhotoReadsTheBoxThere() {
        AppCompatActivity page = open();
        View root = page.getWindow().getDecorView();
        // Waits for a non-zero width, because the tap point is computed from the box's laid-out
        // size.
        waitFor(() -> PictureReaderTest.box(root) != null && PictureReaderTest.box(root).getWidth() > 0);
        mTextView box = PictureReaderTest.box(root);
        // Gives the box's audio a 2000 ms duration in Robolectric's MediaPlayer shadow so it can
        // be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(box.getAudio_url()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        int[] at = new int[2];
        page.findViewById(R.id.imageview_reading).getLocationInWindow(at);
        // The point is the image's window offset, plus the box's getL/getT offsets, plus half its
        // size. For example, an image at (0,200) and a 100x40 box at (30,60) give a point of
        // (80,280).
        float x = at[0] + box.getL() + box.getWidth() / 2f, y = at[1] + box.getT() + box.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point, sent to the decor view so the event
        // passes through the normal touch dispatch.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> StarrySky.with().isPlaying());
        assertEquals(box.getAudio_url(), StarrySky.with().getNowPlayingSongUrl());
    }
}
