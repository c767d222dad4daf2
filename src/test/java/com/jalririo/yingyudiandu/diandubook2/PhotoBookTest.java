/*
 * Tests the user-made photo books. The 拍书 tab lists the selfbooks rows, has a delete mode, charges
 * points for a book beyond the free number and for extra pages, and handles a refused or late book
 * list. Tests seed and read the selfbooks and selfbook_pages tables directly under the db lock,
 * and both tables are emptied before each test. In these tests the grid shows one row more than
 * the user's books, the last being the add entry, so 2 seeded books give 3 rows. Pages are added
 * through DealImg2Activity using an image downloaded with PhotoReadingTest.photoOf.
 */
package com.jalririo.yingyudiandu.diandubook2;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.jalririo.yingyudiandu.dectation.UiTestUtil.dialogText;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.login;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.next;
import static com.jalririo.yingyudiandu.diandubook.PhotoReadingTest.photoOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;
import static stubserver.Db.s;

/** Self-made photo books: the book grid with delete mode, adding a book (points past the free number), pages by photo. */
@Config(qualifiers = "w411dp-h2000dp")
public class PhotoBookTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clean() {
        synchronized (server.db()) {
            server.db().remove("selfbooks", b -> true);
            server.db().remove("selfbook_pages", p -> true);
        }
    }

    /**
     * Counts the user's book rows on the server, so deletions and additions are checked where they
     * are stored and not only in the UI.
     */
    private int books(String uid) {
        synchronized (server.db()) {
            return server.db().where("selfbooks", "uid", uid).size();
        }
    }

    /**
     * Inserts n books with the same name but distinct cover URLs, cover0.png up to cover(n-1).png.
     */
    private void seedBooks(String uid, int n) {
        synchronized (server.db()) {
            for (int k = 0; k < n; k++) {
                server.db().insert("selfbooks", obj("uid", uid, "name", "我的绘本", "img", server.baseUrl() + "/media/img/cover" + k + ".png"));
            }
        }
    }

    /** The 拍书 tab as MainActivity shows it. */
    private static PaishuFragment tab() {
        // A bare FragmentActivity hosts the tab. commitNow attaches it synchronously, so
        // tab.getView() is usable as soon as this returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaishuFragment tab = PaishuFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * rows counts the add entry, so it is one more than the books. The test waits for the row
     * count and then for the last holder, so any row can be clicked afterwards.
     */
    private static RecyclerView grid(PaishuFragment tab, int rows) {
        RecyclerView grid = tab.getView().findViewById(R.id.list);
        waitFor(() -> grid.getAdapter().getItemCount() == rows);
        waitFor(() -> grid.findViewHolderForAdapterPosition(rows - 1) != null);
        return grid;
    }

    /** DealImg2Activity as paizhao2 starts it for a picture picked for book bid ("0" = a new book). */
    private DealImg2Activity photograph(String bid, String media) throws IOException {
        Intent intent = new Intent(app, DealImg2Activity.class).putExtra("bid", bid).putExtra("isselectimg", true)
                .putExtra("uri", photoOf(app, media).toString());
        DealImg2Activity deal = Robolectric.buildActivity(DealImg2Activity.class, intent).setup().get();
        // Processing ends in one of three ways: the next screen starts, the activity finishes, or
        // a points dialog opens. The test waits for whichever happens first.
        waitFor(() -> shadowOf(deal).peekNextStartedActivity() != null || deal.isFinishing()
                || dialogText("积分") != null);
        return deal;
    }

    @Test
    public void bookGridDeleteMode() {
        login(server, app, "10001");
        seedBooks("10001", 2);
        PaishuFragment tab = tab();
        // Two seeded books plus the add entry make 3 rows.
        RecyclerView grid = grid(tab, 3);
        TextView delete = tab.getView().findViewById(R.id.tv_delete);
        delete.performClick();
        // In delete mode the button's text switches to 完成.
        assertEquals("完成", delete.getText().toString());
        waitFor(() -> grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_del).getVisibility() == View.VISIBLE);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_del).performClick();
        assertNotNull(dialogText("您确定删除这本书吗？"));
        // Confirming the dialog sends the delete to the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        waitFor(() -> books("10001") == 1);
        // The grid reloads down to 2 rows: one book plus the add entry.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void bookPastTheFreeNumberNeedsPoints() {
        login(server, app, "10002");
        // With 3 books already, adding another costs 5 points, and 2 points are not enough.
        seedBooks("10002", 3);
        server.setPoints("10002", 2);
        PaishuFragment tab = tab();
        RecyclerView grid = grid(tab, 4);
        // Position 3 is the add entry that follows the three books.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertNotNull(dialogText("如需新增将扣除5积分"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        waitFor(() -> dialogText("积分不足") != null);
        // A refused purchase must not start the camera.
        assertNull(shadowOf(tab.requireActivity()).peekNextStartedActivity());

        // With 50 points the same tap and confirmation go through to the camera screen.
        server.setPoints("10002", 50);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        waitFor(() -> shadowOf(tab.requireActivity()).peekNextStartedActivity() != null);
        Intent camera = next(tab.requireActivity());
        assertEquals(paizhao2.class.getName(), camera.getComponent().getClassName());
        // bid "0" tells the camera screen to start a new book.
        assertEquals("0", camera.getStringExtra("bid"));
    }

    @Test
    public void photographedPagesMakeABook() throws IOException {
        login(server, app, "10002");
        server.setPoints("10002", 20);
        // The first page photographed into a new book creates the book and opens the reader on it.
        Intent reader = next(photograph("0", "page_10112_600x800.png"));
        assertEquals(Reading2ContentActivity.class.getName(), reader.getComponent().getClassName());
        String bookId = reader.getStringExtra("bid");
        assertEquals(1, books("10002"));
        // the page shows a textbook page, so its sentence became its text box
        synchronized (server.db()) {
            assertEquals("What's your name?", s(server.db().find("selfbook_pages", "book_id", bookId)
                    .getAsJsonArray("boxes").get(0).getAsJsonObject(), "text"));
        }
        // The first page was free, so the points stay at 20.
        assertEquals(20, server.points("10002"));

        // the second page of the day costs points
        DealImg2Activity second = photograph(bookId, "page_10121_600x800.png");
        waitFor(second::isFinishing);
        // The second page of the day costs 2 points: 20 becomes 18.
        assertEquals(18, server.points("10002"));
        synchronized (server.db()) {
            assertEquals(2, server.db().where("selfbook_pages", "book_id", bookId).size());
        }
    }

    @Test
    public void pageIsRefusedWhenPointsAreShort() throws IOException {
        login(server, app, "10002");
        // One point covers the free first page but not the 2-point second page.
        server.setPoints("10002", 1);
        String bookId = next(photograph("0", "page_10112_600x800.png")).getStringExtra("bid");
        photograph(bookId, "page_10121_600x800.png");
        assertNotNull(dialogText("积分不足"));
        // The refused page leaves the points and the page count unchanged.
        assertEquals(1, server.points("10002"));
        synchronized (server.db()) {
            assertEquals(1, server.db().where("selfbook_pages", "book_id", bookId).size());
        }
    }

    /** Logged in elsewhere, the book list is refused and only the add entry shows; tapping it tells the user. */
    @Test
    public void theAddEntryOfARefusedBookListShowsAnError() {
        login(server, app, "10001");
        // Issuing a fresh key on the server makes the key the app stored at login invalid.
        server.loginKey("10001");   // a login elsewhere leaves the stored key stale
        PaishuActivity a = Robolectric.buildActivity(PaishuActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.list);
        // With the book list refused, the grid holds only the add entry.
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // With no list loaded, tapping the add entry shows a server error toast instead of
        // offering to add a book.
        assertEquals("服务器错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** The same refused list on the 拍书 tab: tapping its add entry tells the user. */
    @Test
    public void theTabsAddEntryOfARefusedBookListShowsAnError() {
        login(server, app, "10001");
        server.loginKey("10001");   // a login elsewhere leaves the stored key stale
        PaishuFragment tab = tab();
        grid(tab, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("服务器错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** The tab is closed before its book list arrives; the late answer is dropped. */
    @Test
    public void aBookListArrivingAfterTheTabClosedIsDropped() {
        login(server, app, "10001");
        PaishuFragment tab = tab();
        // The tab is removed straight after creation, while its book list request may still be in
        // flight.
        tab.getParentFragmentManager().beginTransaction().remove(tab).commitNow();
        // The test waits until OkHttp has no running calls, so any answer callback has been posted
        // to the main looper.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Idling the looper runs that posted callback against the detached tab; the test passes if
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idle();   // the late answer runs here and must not throw
    }

    /** The page search fails while the device is online: the retry page replaces the searching animation. */
    @Test
    public void aFailedPageSearchShowsTheRetryPage() throws IOException {
        login(server, app, "10002");
        // One point leaves the second page refused, with the points dialog still open.
        server.setPoints("10002", 1);
        String bookId = next(photograph("0", "page_10112_600x800.png")).getStringExtra("bid");
        DealImg2Activity second = photograph(bookId, "page_10121_600x800.png");   // refused: points short
        // The device still counts as online, so the next request fails as a server error rather
        // than as being offline.
        SharepUtils.setString_info(app, "127.0.0.2", "app_host_cache_item");   // the server is now unreachable
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();   // 重新加载
        // The retry view replacing the searching animation is what the test waits for.
        waitFor(() -> second.findViewById(R.id.multistate_retry) != null);
    }
}
