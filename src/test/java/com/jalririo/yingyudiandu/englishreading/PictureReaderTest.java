/*
 * Drives Reading2ContentActivity, the picture reader, usually opened through
 * ReadingSelectUnitActivity with is_no_img "0" as user 10002. It checks box playback, repeat
 * reading, the paid-book and value-added gates that lead to BuyActivity, the paper-book button,
 * and pausing. box() searches a view tree depth first for a shown mTextView and is shared with the
 * other reading tests. Audio lengths are given to ShadowMediaPlayer before a reader opens, and
 * tests that change points or purchases restore them in finally.
 */
package com.jalririo.yingyudiandu.englishreading;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.dialogText;
import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.i;
import static stubserver.Db.s;

/** The picture reader opens the unit's first page; a tapped box plays its sentence. */
@Config(qualifiers = "w411dp-h1600dp")
public class PictureReaderTest extends ServerTestBase {

    /** The reader as the unit list opens it for unit "Hello!" of book 101. */
    static AppCompatActivity openReader() {
        return openReader("101", "Hello!");
    }

    /**
     * Logs in, opens the unit list for bid, taps the unit's row and builds the reader from the
     * intent the list started, after checking that it targets Reading2ContentActivity.
     */
    static AppCompatActivity openReader(String bid, String unit) {
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingSelectUnitActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("is_no_img", "0");
        AppCompatActivity units = Robolectric.buildActivity(ReadingSelectUnitActivity.class, intent).setup().get();
        waitFor(() -> findText(units, unit) != null);
        ReadingTestUtil.row(findText(units, unit)).performClick();
        waitFor(() -> shadowOf(units).peekNextStartedActivity() != null);
        Intent toReader = shadowOf(units).getNextStartedActivity();
        assertEquals(Reading2ContentActivity.class.getName(), toReader.getComponent().getClassName());
        return Robolectric.buildActivity(Reading2ContentActivity.class, toReader).setup().get();
    }

    /** The first read box drawn on the page, or null. */
    static mTextView box(View root) {
        return box(root, -1);
    }

    /** The first box of that type (11 game, 12 material; -1 any) drawn on the page, or null. */
    static mTextView box(View root, int type) {
        // A match must be shown, so boxes in hidden views are skipped. Children are searched in
        // index order, and the first match found is returned.
        if (root instanceof mTextView && root.isShown() && (type < 0 || ((mTextView) root).getType() == type)) return (mTextView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                mTextView t = box(((android.view.ViewGroup) root).getChildAt(i), type);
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

    /** Repeat reading hides the tool bar; its shown 退出复读 leaves it and brings the tool bar back. */
    @Test
    public void repeatReadingIsLeftThroughItsExit() {
        AppCompatActivity reader = openReader();
        waitFor(() -> box(reader.getWindow().getDecorView()) != null);
        // 复读 hides the bottom tool bar at once, so it is checked without a wait.
        findText(reader, "复读").performClick();
        View bottom = reader.findViewById(R.id.bottom);
        assertFalse(bottom.isShown());
        findText(reader, "退出复读").performClick();
        // tick applies the exit's pending work before the checks. The view_alpha overlay must be
        // hidden again as well.
        ReadingTestUtil.tick();
        assertTrue(bottom.isShown());
        assertFalse(reader.findViewById(R.id.view_alpha).isShown());
    }

    @Test
    public void aPaidBookOpenedFromAToolSendsAFreeUserToBuy() {
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        // as a reader's jump tool of type 13 opens another book
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Reading2ContentActivity.class);
        // With istool 1, bid 103 and pid 10311, the reader opens book 103 at a page directly,
        // without the unit list. For free user 10002, that brings up the 去解锁 dialog.
        intent.putExtra("book_name", "四年级英语上册");
        intent.putExtra("istool", 1);
        intent.putExtra("bid", "103");
        intent.putExtra("pid", "10311");
        AppCompatActivity reader = Robolectric.buildActivity(Reading2ContentActivity.class, intent).setup().get();
        waitFor(() -> dialogText("去解锁") != null);
        dialogText("去解锁").performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), next.getComponent().getClassName());
        // The buy intent carries the goods as JSON, whose goods_id is the book id 103.
        assertTrue(next.getStringExtra("goods_info_json").contains("\"goods_id\":\"103\""));
    }

    /**
     * Book 107's value-added service gates a free user's material box; bought with points (type 8), it opens.
     * It costs the book's own vas_price (4.5 yuan, not the 5 of the "vas" goods row), as BuyActivity shows it.
     */
    @Test
    public void aValueAddedBoxSendsAFreeUserToBuyTheServiceThenOpens() {
        int points = server.points("10002");
        // The saved points are put back in finally, and the type 8 purchase is deleted there too,
        // so the box is locked again for later tests. 600 points cover the 450-point price.
        server.setPoints("10002", 600);
        try {
            AppCompatActivity reader = openReader("107", "What time is it?");
            waitFor(() -> box(reader.getWindow().getDecorView(), 12) != null);
            box(reader.getWindow().getDecorView(), 12).performClick();
            Intent toBuy = shadowOf(reader).getNextStartedActivity();
            assertEquals(BuyActivity.class.getName(), toBuy.getComponent().getClassName());
            assertTrue(toBuy.getStringExtra("goods_info_json").contains("\"goods_type\":8"));

            BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, toBuy).setup().get();
            TextView sure = buy.findViewById(R.id.tv_pay_sure);
            // The price loads asynchronously. 450 points against ￥4.50 shows 100 points to the
            // yuan.
            waitFor(() -> sure.getText().toString().equals("450积分/确认支付"));
            assertEquals("450积分/￥4.50", ((TextView) buy.findViewById(R.id.tv_book_price)).getText().toString());
            sure.performClick();
            dialogText("确认兑换").performClick();
            waitFor(buy::isFinishing);
            // Exchanging leaves 600 − 450 = 150 points on the server once BuyActivity finishes.
            assertEquals(600 - 450, server.points("10002"));

            ReadingTestUtil.tick();
            AppCompatActivity again = openReader("107", "What time is it?");
            waitFor(() -> box(again.getWindow().getDecorView(), 12) != null);
            box(again.getWindow().getDecorView(), 12).performClick();
            // After the purchase, the same material box goes to X5WebActivity instead of
            // BuyActivity, opening the box's ziliao page.
            Intent toPage = shadowOf(again).getNextStartedActivity();
            assertEquals(X5WebActivity.class.getName(), toPage.getComponent().getClassName());
            assertEquals(server.baseUrl() + "/web/ziliao_10721.html?id=2", toPage.getStringExtra("URL"));
        } finally {
            synchronized (server.db()) {
                server.db().remove("purchases", p -> s(p, "uid").equals("10002") && i(p, "goods_type") == 8);
            }
            server.setPoints("10002", points);
        }
    }

    /** Book 107's pages show 购买 (纸质书), whose tap opens the stand-in's paper-book page. */
    @Test
    public void aBookWithAPaperEditionShowsItsBuyButtonThatOpensItsPage() throws IOException {
        AppCompatActivity reader = openReader("107", "What time is it?");
        View buy = reader.findViewById(R.id.btn_buybook);
        waitFor(buy::isShown);
        ReadingTestUtil.tick();
        buy.performClick();
        Intent toPage = shadowOf(reader).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), toPage.getComponent().getClassName());
        String url = toPage.getStringExtra("URL");
        assertEquals(server.baseUrl() + "/web/paperbook_107.html", url);
        // The button's URL must also answer HTTP 200 from the test server.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /** One tap on 暂停 holds the playing sentence paused (no gap clip resumes it); the control reads 播放. */
    @Test
    public void oneTapOnPauseHoldsTheSentence() {
        for (String a : new String[]{"s1", "s2"}) {   // longer than 10 s, so the play bar with its control shows
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/audio/" + a + ".wav"), new ShadowMediaPlayer.MediaInfo(20000, 0));
        }
        AppCompatActivity reader = openReader();
        waitFor(() -> box(reader.getWindow().getDecorView()) != null);
        mTextView first = box(reader.getWindow().getDecorView());
        first.performClick();
        waitFor(() -> StarrySky.with().isPlaying());
        // The second sentence's box is found under the second child of the first box's
        // grandparent.
        box(((ViewGroup) first.getParent().getParent()).getChildAt(1)).performClick();   // the page's second sentence
        ImageView pause = reader.findViewById(R.id.iv_diandu_pause);
        // Waits until s2, not s1, is playing and the pause control is shown.
        waitFor(() -> pause.isShown() && StarrySky.with().isPlaying() && StarrySky.with().getNowPlayingSongUrl().endsWith("/s2.wav"));
        pause.performClick();
        // Moving the main looper five seconds on runs any delayed work that could restart playback
        // before the paused state and the icon_pause drawable are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(StarrySky.with().isPaused());
        assertEquals(R.drawable.icon_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
    }
}
