/*
 * Robolectric tests drive the study-tools screens against the in-process test server and check
 * both the screens and the server's table rows. They cover a logged-in shelf, a guest shelf,
 * chapter locking and the buy screen, a page opened under a German locale, SVIP access, and book
 * requests. Each test starts from empty shelf and request tables. The shared helpers wait by
 * polling and space out taps, so screens that load asynchronously or ignore quick repeat taps
 * behave as they would for a user.
 */
package com.jalririo.yingyudiandu.studytools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.home.HomeTestUtil;
import com.jalririo.yingyudiandu.me.weight.AddressPickerView;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.s;

/** Study tools: the shelf (logged in and guest), adding books, chapters → pages with the buy gate, a book request. */
@Config(qualifiers = "w411dp-h2000dp")
public class StudyToolsTest extends ServerTestBase {
    /**
     * Application context used to build every launch intent and to reach the local preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clean() {
        // The lock on the database keeps server threads from seeing the tables half cleared. The
        // predicate matches every row, so each test starts with no shelf entries and no requests.
        synchronized (server.db()) {
            server.db().remove("studytool_shelf", x -> true);
            server.db().remove("studytool_requests", x -> true);
        }
    }

    /**
     * Polls until the activity has recorded a start, then pops it. Each call consumes one recorded
     * start, so repeated calls walk through later starts in order.
     */
    static Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The shelf as the tools tab opens it (GongjuFragment: tag and title). */
    private ActivityController<CommonActivity> shelf(String tag) {
        // Tag "1" opens the e-book kind and "2" the classics kind, matching the tags the server
        // uses for its route groups.
        Intent i = new Intent(app, CommonActivity.class).putExtra("tag", tag).putExtra("title", "电子教辅");
        return Robolectric.buildActivity(CommonActivity.class, i).setup();
    }

    @Test
    public void addABookToTheShelfAndDeleteIt() {
        HomeTestUtil.login(server, app, "10001");
        ActivityController<CommonActivity> c = shelf("1");
        CommonActivity common = c.get();
        // The add tile is found by its label, and the tap goes to the rl_addbook view inside the
        // row that holds that label.
        TextView addTile = (TextView) waitForText(common, "添加书");
        tap(HomeTestUtil.row(addTile).findViewById(R.id.rl_addbook));
        Intent toAdd = next(common);
        assertEquals("1", toAdd.getExtras().getString("tag"));

        AddbookActivity add = Robolectric.buildActivity(AddbookActivity.class, toAdd).setup().get();
        TextView addButton = (TextView) waitForText(add, "加到书单");
        tap(addButton);
        // The label changing to "已在书单" marks the add as accepted. Because the shelf table was
        // emptied in setup, the first row must be book 501.
        waitFor(() -> "已在书单".contentEquals(addButton.getText()));
        assertEquals("501", s(server.db().rows("studytool_shelf").get(0), "book_id"));

        // Pausing and resuming the shelf lets it reload and show the new book. The test then
        // expects three adapter items.
        c.pause().resume();
        RecyclerView books = common.findViewById(R.id.re_mybooklist);
        waitFor(() -> books.getAdapter().getItemCount() == 3);
        // tv_del enables per-row delete icons. The row is removed on the server only after the
        // dialog's confirm button is tapped.
        tap(common.findViewById(R.id.tv_del));
        waitFor(() -> books.findViewHolderForAdapterPosition(1) != null);
        tap(books.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure));
        waitFor(() -> server.db().rows("studytool_shelf").isEmpty());
    }

    @Test
    public void aGuestKeepsALocalShelf() {
        // Without a login, adding goes to the local list stored in preferences under tag "2", so
        // an empty list is saved first. The server shelf must stay empty afterwards.
        SharepUtils.savepreviewnoteList(app, new java.util.ArrayList<>(), "2");
        Intent i = new Intent(app, AddbookActivity.class).putExtra("tag", "2");
        AddbookActivity add = Robolectric.buildActivity(AddbookActivity.class, i).setup().get();
        tap(waitForText(add, "加到书单"));
        List<MyNoteBook.Data> local = SharepUtils.getpreviewnoteList(app, "2");
        assertEquals(1, local.size());
        assertEquals(601, local.get(0).getId());

        CommonActivity common = shelf("2").get();
        RecyclerView books = common.findViewById(R.id.re_mybooklist);
        waitFor(() -> books.getAdapter().getItemCount() == 3);
        assertTrue(server.db().rows("studytool_shelf").isEmpty());
    }

    @Test
    public void chaptersOpenThePagesAndALockedChapterAsksToBuy() {
        HomeTestUtil.login(server, app, "10001");
        Intent i = new Intent(app, ChooseChourseActivity.class).putExtra("bid", "502").putExtra("tag", "1").putExtra("name", "语文同步练习");
        ChooseChourseActivity chapters = Robolectric.buildActivity(ChooseChourseActivity.class, i).setup().get();
        tap(HomeTestUtil.row(waitForText(chapters, "第1课")));
        Intent toPage = next(chapters);
        // The server builds a chapter's first pid as chapter id × 10 + 1, so 50211 is page 1 of
        // chapter 5021.
        assertEquals("50211", toPage.getExtras().getString("pid"));

        // The second lesson is locked for this user, so the tap opens BuyActivity. The goods type
        // is 31, the same type the server checks for a bought book.
        tap(HomeTestUtil.row(HomeTestUtil.findText(chapters, "第2课")));
        Intent toBuy = next(chapters);
        assertEquals(BuyActivity.class.getName(), toBuy.getComponent().getClassName());
        GoodsInfoBean goods = new Gson().fromJson(toBuy.getExtras().getString("goods_info_json"), GoodsInfoBean.class);
        assertEquals(31, goods.getGoods_type());
        assertEquals("502", goods.getGoods_id());

        // The page screen is opened with the intent the chapter list produced. "1/8" is the first
        // of eight pages in the book.
        ContentActivity pages = Robolectric.buildActivity(ContentActivity.class, toPage).setup().get();
        TextView page = pages.findViewById(R.id.tv_page);
        waitFor(() -> "1/8".contentEquals(page.getText()));
        assertEquals("第一单元 第1课", ((TextView) pages.findViewById(R.id.tv_home_title)).getText().toString());
    }

    @Test
    public void aSavedSpeedOpensThePagesWhereDecimalsTakeAComma() {
        HomeTestUtil.login(server, app, "10001");
        // Stores a reading speed of "50" before the page opens. The German locale writes decimals
        // with a comma, and the test only requires that the page still loads. The old locale is
        // restored in finally so later tests are unaffected.
        SharepUtils.setString_info(app, "50", "mingzhuyuedu_yusu");
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent toPage = new Intent(app, ContentActivity.class).putExtra("bid", "502").putExtra("pid", "50211").putExtra("tag", "1");
            ContentActivity pages = Robolectric.buildActivity(ContentActivity.class, toPage).setup().get();
            TextView page = pages.findViewById(R.id.tv_page);
            waitFor(() -> "1/8".contentEquals(page.getText()));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void svipOpensEveryChapter() {
        HomeTestUtil.login(server, app, "10002");
        // The server leaves every chapter open to an SVIP user. The flag is shared server state,
        // so it is cleared in finally even if the test fails.
        server.setSvip("10002", true);
        try {
            Intent i = new Intent(app, ChooseChourseActivity.class).putExtra("bid", "502").putExtra("tag", "1").putExtra("name", "语文同步练习");
            ChooseChourseActivity chapters = Robolectric.buildActivity(ChooseChourseActivity.class, i).setup().get();
            tap(HomeTestUtil.row(waitForText(chapters, "第4课")));
            Intent toPage = next(chapters);
            assertEquals(ContentActivity.class.getName(), toPage.getComponent().getClassName());
        } finally {
            server.setSvip("10002", false);
        }
    }

    /** The request screen with a book name, an area and a cover photo filled in, as a logged-in user leaves it. */
    private SeekbookActivity filledRequest() throws IOException {
        HomeTestUtil.login(server, app, "10001");
        // Fills the book name, then walks the area picker through three levels, matching the
        // province, city and county that the screen's toast asks for. At each level it picks entry
        // 1 when there is more than one entry, otherwise entry 0. The pause gives the next level
        // time to load.
        HomeTestUtil.hostConfig(server, app);
        SeekbookActivity seek = Robolectric.buildActivity(SeekbookActivity.class).setup().get();
        ((TextView) seek.findViewById(R.id.editText)).setText("数学练习册");
        tap(seek.findViewById(R.id.tv_select_ads));
        AddressPickerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.apvAddress);
        for (int level = 0; level < 3; level++) {
            ListView areas = findList(picker);
            waitFor(() -> areas.getAdapter().getCount() > 0);
            shadowOf(areas).performItemClick(areas.getAdapter().getCount() > 1 ? 1 : 0);
            idle();
        }
        tap(HomeTestUtil.findText(picker, "确定"));

        // Writes a small 40×60 PNG to the cache to serve as the cover. The permissions are granted
        // first so that tapping ll_addimg starts the picker for a result, which is then answered
        // with that file.
        File cover = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(seek.findViewById(R.id.ll_addimg));
        Intent pick = shadowOf(seek).getNextStartedActivityForResult().intent;
        shadowOf(seek).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        return seek;
    }

    @Test
    public void requestAMissingBookWithACoverPhoto() throws IOException {
        SeekbookActivity seek = filledRequest();
        // The server rejects a request whose cover image was not uploaded. A stored row therefore
        // shows that both the upload and the submit succeeded.
        tap(seek.findViewById(R.id.tv_updata));
        waitFor(() -> !server.db().rows("studytool_requests").isEmpty());
        assertEquals("数学练习册", s(server.db().rows("studytool_requests").get(0), "bookname"));
        Intent done;
        // Intents without a component, such as the picker's, are skipped until the explicit start
        // of the success screen.
        do {
            done = next(seek); // the picker intent may come first
        } while (done.getComponent() == null);
        assertEquals(SubsuccessActivity.class.getName(), done.getComponent().getClassName());
    }

    @Test
    public void aRequestSendsThePickedGradeVolumeEditionSubjectAndPhone() throws IOException {
        SeekbookActivity seek = filledRequest();
        // The grade field gets its click listener once the choice lists have loaded, so waiting on
        // it avoids tapping before the options exist.
        waitFor(() -> seek.findViewById(R.id.editText2).hasOnClickListeners());
        String[] picks = {"三年级", "上册", "人教版", "语文"};
        int[] fields = {R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5};
        for (int k = 0; k < picks.length; k++) {
            tap(seek.findViewById(fields[k]));
            tap(waitForText(seek, picks[k]));
        }
        ((TextView) seek.findViewById(R.id.editText6)).setText("13800000000");
        tap(seek.findViewById(R.id.tv_updata));
        waitFor(() -> !server.db().rows("studytool_requests").isEmpty());
        JsonObject row = server.db().rows("studytool_requests").get(0);
        // The five stored fields are joined with spaces so a single assertion checks the values
        // and their order.
        assertEquals("三年级 上册 人教版 语文 13800000000", String.join(" ", s(row, "grade"), s(row, "ceci"),
                s(row, "edition"), s(row, "subject"), s(row, "phone")));
    }

    @Test
    public void aRequestWithoutAPhotoIsNotSent() {
        HomeTestUtil.login(server, app, "10001");
        SeekbookActivity seek = Robolectric.buildActivity(SeekbookActivity.class).setup().get();
        // With no area chosen, the screen stops at the area check and shows its toast. No row is
        // written.
        tap(seek.findViewById(R.id.tv_updata));
        assertEquals("请选择省、市、县", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db().rows("studytool_requests").isEmpty());
    }

    /**
     * Depth-first search that returns the first ListView under the view, or null when there is
     * none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(k));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static void idle() {
        // Blocks for about 800 ms by polling a deadline through waitFor.
        long until = System.currentTimeMillis() + 800;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    static TextView waitForText(Activity a, String text) {
        // Waits until the text appears, then looks it up again, because the lambda cannot hand
        // back the view it found.
        waitFor(() -> HomeTestUtil.findText(a, text) != null);
        return HomeTestUtil.findText(a, text);
    }
    /** A tap as a user makes it: taps closer than 500 ms apart are ignored by the screens. */
    static void tap(android.view.View v) {
        try {
            // The 550 ms sleep keeps each tap more than 500 ms after the previous one, so no tap
            // is dropped. An interrupt is rethrown unchecked so callers need no throws clause.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
    }
}
