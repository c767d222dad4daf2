/*
 * Follows a photo of page 10112 through DealImgActivity into Reading2ContentActivity, then through
 * its 排行榜 strip into ReadingRankActivity, then from a rank row into the large image. It checks the
 * collect there and that each row opens its own user's photo. Rows added for 10112 to page_photos
 * and collect_pages are removed after every test, so tests do not see each other's photos or
 * collects.
 */
package com.jalririo.yingyudiandu.englishreading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.diandubook.DealImgActivity;
import com.jalririo.yingyudiandu.diandubook.PhotoReadingTest;
import com.jalririo.yingyudiandu.diandubook.ReadingRankActivity;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingViewLargeImageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Db;

import static com.jalririo.yingyudiandu.dectation.UiTestUtil.login;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.next;
import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.dialogText;
import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;
import static stubserver.Db.s;

/** The page a photo opens shows its ranking strip, which leads to the ranked photos and their collect. */
@Config(qualifiers = "w411dp-h2000dp")
public class PhotoPageRankTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void clean() {
        synchronized (server.db()) {
            // Deletes only rows for 10112: every photo of that page and user 10001's collect of
            // it. The seeded rows for other pages stay.
            server.db().remove("page_photos", p -> "10112".equals(s(p, "pic_id")));
            server.db().remove("collect_pages", c -> "10001".equals(s(c, "uid")) && "10112".equals(s(c, "pid")));
        }
    }

    /** As a user reaches it: a photo of page 10112 opens its reader, whose 排行榜 strip opens the page's rank. */
    private ReadingRankActivity openRank() throws Exception {
        // isselectimg and a uri from PhotoReadingTest.photoOf give DealImgActivity a picked image
        // of page 10112, and it then starts the reader.
        Intent intent = new Intent(app, DealImgActivity.class).putExtra("isselectimg", true)
                .putExtra("uri", PhotoReadingTest.photoOf(app, "page_10112_600x800.png").toString());
        DealImgActivity deal = Robolectric.buildActivity(DealImgActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(deal).peekNextStartedActivity() != null);
        Reading2ContentActivity reader = Robolectric.buildActivity(Reading2ContentActivity.class, next(deal)).setup().get();
        waitFor(() -> findText(reader, "排行榜") != null);
        // The tap goes to ll_rank inside the 排行榜 row, not to the text.
        ReadingTestUtil.row(findText(reader, "排行榜")).findViewById(R.id.ll_rank).performClick();

        Intent toRank = next(reader);
        assertEquals(ReadingRankActivity.class.getName(), toRank.getComponent().getClassName());
        return Robolectric.buildActivity(ReadingRankActivity.class, toRank).setup().get();
    }

    @Test
    public void photoPageRankLeadsToACollectablePhoto() throws Exception {
        login(server, app, "10001");
        ReadingRankActivity rank = openRank();
        RecyclerView list = rank.findViewById(R.id.recyclerview_rank);
        // Row 0 is tapped only once its view holder is bound.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent toBig = next(rank);
        assertEquals(ReadingViewLargeImageActivity.class.getName(), toBig.getComponent().getClassName());
        ReadingViewLargeImageActivity big = Robolectric.buildActivity(ReadingViewLargeImageActivity.class, toBig).setup().get();
        ReadingTestUtil.tick();
        big.findViewById(R.id.textview_collect).performClick();
        waitFor(() -> dialogText("收藏成功，请在自制点读书里查看！") != null);
        // The collect row for pid 10112 records book 101, the book_id used for that page's photos.
        assertEquals("101", s(server.db().find("collect_pages", "pid", "10112"), "bookid"));
    }

    /** Each rank row opens its own user's photo in the large image (10001's from the app, 10002's kept). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachRankRowOpensItsUsersPhoto() throws Exception {
        synchronized (server.db()) {
            // A second photo of 10112 by user 10002, dated today (the first ten characters of
            // Db.now()), gives the ranking two rows.
            server.db().insert("page_photos", obj("uid", "10002", "book_id", "101", "pic_id", "10112",
                    "pic", "{base}/media/img/photo_10112_10002_600x800.png", "date", Db.now().substring(0, 10)));
        }
        login(server, app, "10001");
        ReadingRankActivity rank = openRank();
        RecyclerView list = rank.findViewById(R.id.recyclerview_rank);
        int[] shown = new int[2];
        // For rows 0 and 1, the thumbnail's centre pixel must equal the large image's centre
        // pixel, and the two results must differ. So each row opens its own photo, not one shared
        // image.
        for (int k = 0; k < 2; k++) {
            // at is an effectively final copy of k for use in the lambda.
            int at = k;
            waitFor(() -> list.findViewHolderForAdapterPosition(at) != null
                    && ((ImageView) list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.iv_rank_pic)).getDrawable() != null);
            View row = list.findViewHolderForAdapterPosition(k).itemView;
            int thumb = centre(row.findViewById(R.id.iv_rank_pic));
            row.performClick();
            ReadingViewLargeImageActivity big = Robolectric.buildActivity(ReadingViewLargeImageActivity.class, next(rank)).setup().get();
            // A drawn box shows that the large image has loaded its page.
            waitFor(() -> PictureReaderTest.box(big.getWindow().getDecorView()) != null);
            shown[k] = centre(big.findViewById(R.id.imageview_reading));
            assertEquals(thumb, shown[k]);
        }
        assertNotEquals(shown[0], shown[1]);
    }

    private static int centre(ImageView v) {
        // Reads the ARGB colour at the bitmap's centre, for example (300,400) for a 600x800 image.
        // The cast fails unless the drawable is a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
