/*
 * Runs the photo search flow against the test server. Each test logs user 10001 in, downloads a
 * server image into the app cache as if it had been picked from the gallery, and starts
 * DealImgActivity on it. The test then follows the intent that activity launches: the reader, the
 * no-content screen, or the ask-for-a-book screens. The photo, claim and book-request tables are
 * emptied before every test, so rows written by one search cannot shape the next. Two tests
 * replace a server answer for a single step and restore it in a finally block, so later tests
 * always see the normal server.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingViewLargeImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.Routes;
import stubserver.StubServer;

import static com.jalririo.yingyudiandu.dectation.UiTestUtil.login;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.next;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.s;

/** Photo reading: a picked textbook page is matched to its book page; not found; asking for a book; the page ranking. */
@Config(qualifiers = "w411dp-h2000dp")
public class PhotoReadingTest extends ServerTestBase {
    /**
     * Application context used to build every intent and to supply the cache directory for
     * downloaded photos.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clean() {
        // Takes the same db lock that every other db access in these tests takes.
        synchronized (server.db()) {
            // The predicate accepts every row, so the whole table is cleared.
            server.db().remove("page_photos", p -> true);
            server.db().remove("page_photo_claims", p -> true);
            server.db().remove("askbooks", p -> true);
        }
    }

    /** A picture file of a data image (a textbook page or cover, as the stand-in serves it). */
    public static Uri photoOf(Context app, String media) throws IOException {
        // Slashes become underscores so a nested media path maps to one flat cache file name. For
        // example, "a/b.png" becomes "a_b.png". Downloading the same media twice overwrites the
        // earlier file.
        File f = new File(app.getCacheDir(), media.replace('/', '_'));
        // Try-with-resources closes both streams even when the copy fails. Any IOException reaches
        // the calling test and fails it.
        try (InputStream in = new URL(server.baseUrl() + "/media/img/" + media).openStream();
             FileOutputStream out = new FileOutputStream(f)) {
            in.transferTo(out);
        }
        // A file: Uri pointing at the cached copy, in the same form a gallery pick would supply.
        return Uri.fromFile(f);
    }

    /** DealImgActivity as paizhao starts it for a picture picked from the gallery. */
    private DealImgActivity search(String media) throws IOException {
        Intent intent = new Intent(app, DealImgActivity.class).putExtra("uri", photoOf(app, media).toString())
                .putExtra("isselectimg", true);
        // setup() drives the activity through create, start and resume, and the search starts from
        // there.
        DealImgActivity deal = Robolectric.buildActivity(DealImgActivity.class, intent).setup().get();
        // The search is asynchronous, and its only visible outcome is the next activity started.
        // Callers read that intent with next().
        waitFor(() -> shadowOf(deal).peekNextStartedActivity() != null);
        return deal;
    }

    @Test
    public void pagePhotoOpensTheReaderAtThatPage() throws IOException {
        login(server, app, "10001");
        Intent reader = next(search("page_10112_600x800.png"));
        assertEquals(Reading2ContentActivity.class.getName(), reader.getComponent().getClassName());
        // The reader must open on the matched page: book 101, page 10112.
        assertEquals(2, reader.getIntExtra("what", 0));
        assertEquals("101", reader.getStringExtra("bid"));
        assertEquals("10112", reader.getStringExtra("pid"));
    }

    @Test
    public void coverPhotoFindsNoPage() throws IOException {
        login(server, app, "10001");
        // A cover is not a book page, so the search ends on NoContentActivity rather than the
        // reader.
        Intent noPage = next(search("book_103_300x400.png"));
        assertEquals(NoContentActivity.class.getName(), noPage.getComponent().getClassName());
        NoContentActivity screen = Robolectric.buildActivity(NoContentActivity.class, noPage).setup().get();
        assertEquals("回首页", ((TextView) screen.findViewById(R.id.bt_backhome)).getText().toString());
    }

    @Test
    public void unknownBookIsAskedFor() throws IOException {
        login(server, app, "10001");
        // An image that matches no page leads to the screen offering to request the book.
        Intent nothing = next(search("something_else.png"));
        assertEquals(NothingBookActivity.class.getName(), nothing.getComponent().getClassName());
        NothingBookActivity none = Robolectric.buildActivity(NothingBookActivity.class, nothing).setup().get();
        none.findViewById(R.id.bt_SeekBook).performClick();
        // SeekBookActivity is built from the intent that the 求书 button just started.
        SeekBookActivity ask = Robolectric.buildActivity(SeekBookActivity.class, next(none)).setup().get();
        ((EditText) ask.findViewById(R.id.edit_liuyan)).setText("人教版五年级下册");
        ask.findViewById(R.id.bt_tijiao).performClick();
        // Submitting sends the request over the network, so the test waits for the thanks screen
        // to be started.
        waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
        Intent thanks = next(ask);
        assertEquals(TijiaoActivity.class.getName(), thanks.getComponent().getClassName());
        // The typed text must have been stored on the server under the logged-in uid.
        assertEquals("人教版五年级下册", s(server.db().find("askbooks", "uid", "10001"), "content"));
        TijiaoActivity tijiao = Robolectric.buildActivity(TijiaoActivity.class, thanks).setup().get();
        settle();
        // Only the suffix is checked, because the leading number is a countdown that changes.
        assertTrue(((TextView) tijiao.findViewById(R.id.bt_backhome)).getText().toString().endsWith("秒后自动返回"));
    }

    /** The storage key request answered by a gateway error page: the upload fails, and 重试 uploads again. */
    @Test
    @SuppressWarnings("unchecked")
    public void failedUploadShowsTheErrorPageAndRetrySendsTheRequest() throws Exception {
        login(server, app, "10001");
        // Reflection reaches StubServer's private map from request path to raw answer bytes, so
        // one path can be made to answer with arbitrary content.
        Field objects = StubServer.class.getDeclaredField("objects");
        objects.setAccessible(true);
        Map<String, byte[]> raw = (Map<String, byte[]>) objects.get(server);
        synchronized (server.db()) {
            // The key request now receives an HTML error page instead of its normal answer, which
            // makes the upload fail.
            raw.put("/tools/aliossuploaderget_sts", "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        Intent intent = new Intent(app, SeekBookActivity.class).putExtra("uri", photoOf(app, "something_else.png"));
        SeekBookActivity ask = Robolectric.buildActivity(SeekBookActivity.class, intent).setup().get();
        try {
            ask.findViewById(R.id.bt_tijiao).performClick();
            // The retry view appears only once the error page has replaced the screen.
            waitFor(() -> ask.findViewById(R.id.multistate_retry) != null);
        } finally {
            synchronized (server.db()) {
                // Removed in finally, so the retry below and any later test get the normal answer
                // even if the wait above times out.
                raw.remove("/tools/aliossuploaderget_sts");
            }
        }
        // With the override gone, retry sends the upload again, and this time it reaches the
        // thanks screen.
        ask.findViewById(R.id.multistate_retry).performClick();
        waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
        assertEquals(TijiaoActivity.class.getName(), next(ask).getComponent().getClassName());
    }

    /** The page search failing while online (a server error) shows the error page, and 重试 searches again. */
    @Test
    public void aFailedSearchShowsTheErrorPageAndRetrySearchesAgain() throws Exception {
        login(server, app, "10001");
        Map<String, Routes.Handler> routes = routes();
        // Map.put returns the handler it replaces, which is kept so it can be put back afterwards.
        Routes.Handler imageSearch = routes.put("/selfbook/image_search", q -> {
            throw new IllegalStateException("down");
        });
        Intent intent = new Intent(app, DealImgActivity.class).putExtra("uri", photoOf(app, "page_10112_600x800.png").toString())
                .putExtra("isselectimg", true);
        DealImgActivity deal;
        try {
            deal = Robolectric.buildActivity(DealImgActivity.class, intent).setup().get();
            // The retry view showing is the sign that the failed search reached the error page.
            waitFor(() -> deal.findViewById(R.id.multistate_retry) != null);
        } finally {
            routes.put("/selfbook/image_search", imageSearch);
        }
        deal.findViewById(R.id.multistate_retry).performClick();
        waitFor(() -> shadowOf(deal).peekNextStartedActivity() != null);
        // Retry searches again, now with the restored handler, and finds page 10112, opening the
        // reader.
        assertEquals(Reading2ContentActivity.class.getName(), next(deal).getComponent().getClassName());
    }

    @Test
    public void rankShowsPhotographersAndPaysThePoint() throws IOException {
        login(server, app, "10001");
        // A page search runs first, and the ranking for that page is then expected to list one
        // photographer.
        next(search("page_10112_600x800.png"));
        // Point total before claiming, so the claim can be checked as exactly one point.
        int before = server.points("10001");
        Intent intent = new Intent(app, ReadingRankActivity.class).putExtra("pid", "10112").putExtra("bookid", "101");
        ReadingRankActivity rank = Robolectric.buildActivity(ReadingRankActivity.class, intent).setup().get();
        RecyclerView list = rank.findViewById(R.id.recyclerview_rank);
        // Both the list and the count label fill in asynchronously, so the test waits for the row
        // and for the count of 1 together.
        waitFor(() -> list.getAdapter().getItemCount() >= 1
                && "1".equals(((TextView) rank.findViewById(R.id.tv_rank_count)).getText().toString()));
        settle();
        rank.findViewById(R.id.bt_lingjifen).performClick();
        // The first claim of the day adds exactly one point.
        waitFor(() -> server.points("10001") == before + 1);
        rank.findViewById(R.id.bt_lingjifen).performClick();
        // A second claim on the same day is refused with a toast, and the point total does not
        // change.
        waitFor(() -> "今天已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server.points("10001"));

        // Row 0 may not be laid out yet, so the test waits for its view holder before clicking it.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent big = next(rank);
        assertEquals(ReadingViewLargeImageActivity.class.getName(), big.getComponent().getClassName());
        // Tapping a row opens the photographer's picture, which is served from the user upload
        // storage path.
        assertTrue(big.getStringExtra("pic").contains("/storage/user_diandu/"));
    }
}
