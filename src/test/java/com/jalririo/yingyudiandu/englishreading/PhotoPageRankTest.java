package com.jalririo.yingyudiandu.englishreading;

import android.content.Context;
import android.content.Intent;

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

import static com.jalririo.yingyudiandu.dectation.UiTestUtil.login;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.next;
import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.dialogText;
import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.s;

/** Issue 23: the page a photo opens shows its ranking strip, which leads to the ranked photos and their collect. */
@Config(qualifiers = "w411dp-h2000dp")
public class PhotoPageRankTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void clean() {
        synchronized (server.db()) {
            server.db().remove("page_photos", p -> "10001".equals(s(p, "uid")));
            server.db().remove("collect_pages", c -> "10001".equals(s(c, "uid")) && "10112".equals(s(c, "pid")));
        }
    }

    @Test
    public void photoPageRankLeadsToACollectablePhoto() throws Exception {
        login(server, app, "10001");
        Intent intent = new Intent(app, DealImgActivity.class).putExtra("isselectimg", true)
                .putExtra("uri", PhotoReadingTest.photoOf(app, "page_10112_600x800.png").toString());
        DealImgActivity deal = Robolectric.buildActivity(DealImgActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(deal).peekNextStartedActivity() != null);
        Reading2ContentActivity reader = Robolectric.buildActivity(Reading2ContentActivity.class, next(deal)).setup().get();
        waitFor(() -> findText(reader, "排行榜") != null);
        ReadingTestUtil.row(findText(reader, "排行榜")).findViewById(R.id.ll_rank).performClick();

        Intent toRank = next(reader);
        assertEquals(ReadingRankActivity.class.getName(), toRank.getComponent().getClassName());
        ReadingRankActivity rank = Robolectric.buildActivity(ReadingRankActivity.class, toRank).setup().get();
        RecyclerView list = rank.findViewById(R.id.recyclerview_rank);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent toBig = next(rank);
        assertEquals(ReadingViewLargeImageActivity.class.getName(), toBig.getComponent().getClassName());
        ReadingViewLargeImageActivity big = Robolectric.buildActivity(ReadingViewLargeImageActivity.class, toBig).setup().get();
        ReadingTestUtil.tick();
        big.findViewById(R.id.textview_collect).performClick();
        waitFor(() -> dialogText("收藏成功，请在自制点读书里查看！") != null);
        assertEquals("101", s(server.db().find("collect_pages", "pid", "10112"), "bookid"));
    }
}
