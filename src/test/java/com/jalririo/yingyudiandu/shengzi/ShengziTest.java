/*
 * Robolectric tests for the Chinese-character screens against the shared test `server`, run with
 * native graphics so views such as the handwriting pad measure and draw with real rendering. Each
 * test builds a screen from an Intent, waits for network data and then checks either the next
 * started Intent, the shown text, or the `shengzi_writes` rows and points kept by the server. Some
 * tests put raw reply bodies into the server's private `objects` map through reflection. `clean`
 * empties the write table before each test and `dropRawAnswers` removes those raw bodies after it,
 * so tests do not leak state. `tap` waits 550 ms before each click because the screens drop taps
 * closer than 500 ms apart.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.home.HomeTestUtil;
import com.jalririo.yingyudiandu.utils.handwrite.view.DrawTextView;
import com.jalririo.yingyudiandu.utils.handwrite.view.PaintView;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.ShengziRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;
import static stubserver.Db.s;

/** Chinese characters: book → unit → card, search, handwriting check with free times and points, ranking, copybook. */
@Config(qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShengziTest extends ServerTestBase {
    /**
     * The application context shared by the logins, preferences and Intents of this class.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clean() {
        // Clears every row of `shengzi_writes`, so free-use counts, paid checks and the
        // empty-table checks start from zero in each test.
        synchronized (server.db()) {
            server.db().remove("shengzi_writes", w -> true);
        }
    }

    /** The stand-in answers a path stored in its objects with those bytes as they are, before its routes. */
    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> stored() throws Exception {
        // Reflection reads `StubServer`'s private `objects` field; `Field.get` returns the map
        // itself, so puts and removes change what the server serves.
        Field f = StubServer.class.getDeclaredField("objects");
        f.setAccessible(true);
        return (Map<String, byte[]>) f.get(server);
    }

    private static void answerRaw(String path, String body) throws Exception {
        // The body is stored as UTF-8 bytes; an empty string stores zero bytes. The put is made
        // holding the db monitor, the lock used around every change to this map here.
        synchronized (server.db()) {
            stored().put(path, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void dropRawAnswers() throws Exception {
        // Removes each path a test here may set, so later tests get the route answers again;
        // removing an absent key does nothing.
        synchronized (server.db()) {
            stored().remove("/shengzi/unitclasslist");
            stored().remove("/shengzi/searchWordv2");
            stored().remove("/course/getVideoBySts");
        }
    }

    /** Clicks row pos of a list once it has been laid out. */
    static void clickRow(RecyclerView list, int pos) {
        // A row exists only after the adapter has data and the list has laid out, so the view
        // holder is polled before its item view is tapped.
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        tap(list.findViewHolderForAdapterPosition(pos).itemView);
    }

    /** Lets the screen's first requests answer. */
    static void settle() {
        // Waits on wall-clock time, not on a condition: requests that answer within 1.5 s have
        // done so when this returns.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    @Test
    public void bookUnitCard() {
        CalligraphyHomeActivity home = Robolectric.buildActivity(CalligraphyHomeActivity.class).setup().get();
        RecyclerView books = home.findViewById(R.id.rv_content);
        // Exactly four books must load; the first row then starts the unit list with `bid` "1".
        waitFor(() -> books.getAdapter().getItemCount() == 4);
        clickRow(books, 0);
        Intent toUnits = next(home);
        assertEquals("1", toUnits.getStringExtra("bid"));

        ShengziUtilListActivity units = Robolectric.buildActivity(ShengziUtilListActivity.class, toUnits).setup().get();
        waitFor(() -> HomeTestUtil.findText(units, "识字1 天地人") != null);
        tap(HomeTestUtil.row(HomeTestUtil.findText(units, "识字1 天地人")));
        Intent toCard = next(units);
        // The unit row must start the card with `cid` "11", read from the Intent's extras bundle.
        assertEquals("11", toCard.getExtras().getString("cid"));

        ShengziContentActivity card = Robolectric.buildActivity(ShengziContentActivity.class, toCard).setup().get();
        TextView pinyin = card.findViewById(R.id.tv_pinyinpinyin);
        // The card shows the first word's pinyin once loaded (tiān); tapping the third of the
        // three words switches it to rén with no further wait.
        waitFor(() -> "tiān".contentEquals(pinyin.getText()));
        RecyclerView words = card.findViewById(R.id.rv_wordlist);
        assertEquals(3, words.getAdapter().getItemCount());
        clickRow(words, 2);
        assertEquals("rén", pinyin.getText().toString());
    }

    /** The card's stroke-order video: none yet for 人; for 天 the player gets the URL of its VOD id. */
    @Test
    public void strokeOrderVideoPlays() {
        HomeTestUtil.login(server, app, "10002");
        ShengziContentActivity card = Robolectric.buildActivity(ShengziContentActivity.class, new Intent().putExtra("cid", "11")).setup().get();
        RecyclerView words = card.findViewById(R.id.rv_wordlist);
        waitFor(() -> words.getAdapter() != null && words.getAdapter().getItemCount() == 3);
        // The third word (人) has no video, so the tap shows the toast at once without a request.
        clickRow(words, 2);
        tap(card.findViewById(R.id.ll_lianzishipin));
        assertEquals("视频正在制作中~", ShadowToast.getTextOfLatestToast());

        // The first word (天) has a video; its tap must start `VideoTurnActivity`, whose player
        // ends up on the server's `vid-3101.mp4` URL.
        clickRow(words, 0);
        tap(card.findViewById(R.id.ll_lianzishipin));
        waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        VideoTurnActivity video = Robolectric.buildActivity(VideoTurnActivity.class, next(card)).setup().get();
        waitFor(() -> (server.baseUrl() + "/media/video/vid-3101.mp4").equals(playing(video)));
    }

    /** A refusal whose data is a number, not the video's credentials, shows the server's message. */
    @Test
    public void refusedStrokeOrderVideoShowsTheServerMessage() throws Exception {
        // The raw reply carries code 2002 with a numeric `data`. The card must show its `msg` as a
        // toast and start nothing.
        answerRaw("/course/getVideoBySts", "{\"code\":2002,\"msg\":\"视频暂时不能播放\",\"data\":0}");
        HomeTestUtil.login(server, app, "10002");
        ShengziContentActivity card = Robolectric.buildActivity(ShengziContentActivity.class, new Intent().putExtra("cid", "11")).setup().get();
        RecyclerView words = card.findViewById(R.id.rv_wordlist);
        waitFor(() -> words.getAdapter() != null && words.getAdapter().getItemCount() == 3);
        // No word is tapped first, so the card's initially selected word is the one whose video is
        // requested.
        tap(card.findViewById(R.id.ll_lianzishipin));
        waitFor(() -> "视频暂时不能播放".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void searchOpensTheCardOrShowsNothingFound() {
        CalligraphySeacheActivity search = Robolectric.buildActivity(CalligraphySeacheActivity.class).setup().get();
        EditText box = search.findViewById(R.id.ed_seacheshengzi);
        // Searching 人 must open the card with `cid` "11" and `seach_wordid` "103".
        box.setText("人");
        tap(search.findViewById(R.id.tv_search));
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent card = next(search);
        assertEquals("11", card.getExtras().getString("cid"));
        assertEquals("103", card.getExtras().getString("seach_wordid"));

        // The same screen is reused for a second search; 龙 must show 没有找到这个字 in the empty view.
        box.setText("龙");
        tap(search.findViewById(R.id.tv_search));
        TextView empty = search.findViewById(R.id.tv_empty_content);
        waitFor(() -> "没有找到这个字".contentEquals(empty.getText()));
    }

    /** An empty first reply to the unit list shows the empty view. */
    @Test
    public void emptyUnitReplyShowsTheEmptyView() throws Exception {
        // An empty body as the first unit-list reply must make `choose_chourse_empty_view`
        // visible.
        answerRaw("/shengzi/unitclasslist", "");
        ShengziUtilListActivity units = Robolectric.buildActivity(ShengziUtilListActivity.class, new Intent().putExtra("bid", "1")).setup().get();
        View empty = units.findViewById(R.id.choose_chourse_empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    /** A search answered by an error page shows nothing found. */
    @Test
    public void searchAnsweredByAnErrorPageShowsNothingFound() throws Exception {
        // An HTML body where JSON is expected must end in the not-found text, not in a crash.
        answerRaw("/shengzi/searchWordv2", "<html><body>502 Bad Gateway</body></html>");
        CalligraphySeacheActivity search = Robolectric.buildActivity(CalligraphySeacheActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.ed_seacheshengzi)).setText("人");
        tap(search.findViewById(R.id.tv_search));
        TextView empty = search.findViewById(R.id.tv_empty_content);
        waitFor(() -> "没有找到这个字".contentEquals(empty.getText()));
    }

    private ShengziWriteActivity writePad() throws java.io.IOException {
        // `hostConfig` is set before the pad opens; the extras describe the character 人 (id 103,
        // two strokes, `is_write` "1").
        HomeTestUtil.hostConfig(server, app);
        Intent i = new Intent(app, ShengziWriteActivity.class);
        i.putExtra("gifurl", server.baseUrl() + "/media/img/shengzi_103_240x240.png");
        i.putExtra("wordid", "103");
        i.putExtra("word", "人");
        i.putExtra("pinyinxieyixie", "rén");
        i.putExtra("shengzibihuashu", "2");
        i.putExtra("is_write", "1");
        ShengziWriteActivity pad = Robolectric.buildActivity(ShengziWriteActivity.class, i).setup().get();
        // The pad's first requests are given time to answer before the test draws on it.
        settle();
        return pad;
    }

    /** Draws 人: two strokes across the pad. */
    private static void write(PaintView pad) {
        // The first stroke runs from (0.5, 0.2) down-left to (0.2, 0.8) and the second from (0.5,
        // 0.4) down-right to (0.8, 0.8), in fractions of the pad's size.
        stroke(pad, 0.5f, 0.2f, 0.2f, 0.8f);
        stroke(pad, 0.5f, 0.4f, 0.8f, 0.8f);
    }

    private static void stroke(PaintView pad, float x0, float y0, float x1, float y1) {
        // The fractions are scaled by the pad's laid-out size; a pad not yet laid out has size 0,
        // and every point then falls at (0, 0).
        int w = pad.getWidth(), h = pad.getHeight();
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        // Ten moves 10 ms apart interpolate the line: on a 400 px pad, the first stroke's x at k =
        // 5 is (0.5 + (−0.3) × 5 / 10) × 400 = 140.
        for (int k = 1; k <= 10; k++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE,
                    (x0 + (x1 - x0) * k / 10) * w, (y0 + (y1 - y0) * k / 10) * h, 0));
        }
        // The stroke ends 120 ms after it began, at its end point.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
    }

    private void usedFreeTimesToday() {
        synchronized (server.db()) {
            // Inserts `FREE_A_DAY` write rows for user 10002 dated today (`yyyyMMdd` in the
            // default time zone), with `create_time` in seconds, so the next check is no longer
            // free.
            for (int k = 0; k < ShengziRoutes.FREE_A_DAY; k++) {
                server.db().insert("shengzi_writes", obj("uid", "10002", "word_id", "101", "score", 80, "right", 1, "free", 1,
                        "day", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), "create_time", System.currentTimeMillis() / 1000));
            }
        }
    }

    @Test
    public void writingIsCheckedFreeThenForAPoint() throws java.io.IOException {
        HomeTestUtil.login(server, app, "10002");
        // Five points to start: the first check is free, so points stay at 5, and the second,
        // after the free uses, costs one (5 → 4).
        server.setPoints("10002", 5);
        ShengziWriteActivity pad = writePad();
        write(pad.findViewById(R.id.gridPaintView));
        tap(pad.findViewById(R.id.ll_jianchashouxie));
        waitFor(() -> shadowOf(pad).peekNextStartedActivity() != null);
        Intent result = next(pad);
        assertEquals(ShengziResultActivity.class.getName(), result.getComponent().getClassName());
        // The first check of the day is sent as the count "1" in `writecishu`.
        assertEquals("1", result.getExtras().getString("writecishu"));
        // The table was emptied in `clean`, so the first row is the write just made; `s` reads its
        // fields as strings.
        JsonObject row = server.db().rows("shengzi_writes").get(0);
        assertEquals("1", s(row, "right"));
        assertEquals("1", s(row, "free"));
        assertEquals(5, server.points("10002"));

        usedFreeTimesToday();
        // Stores "1" under `shengzi_write_buzaitishi10002`, the key suffixed with user 10002's id,
        // before the paid pad opens.
        SharepUtils.setString_info(app, "1", "shengzi_write_buzaitishi10002");
        ShengziWriteActivity paid = writePad();
        write(paid.findViewById(R.id.gridPaintView));
        tap(paid.findViewById(R.id.ll_jianchashouxie));
        waitFor(() -> shadowOf(paid).peekNextStartedActivity() != null);
        assertEquals(ShengziResultActivity.class.getName(), next(paid).getComponent().getClassName());
        assertEquals(4, server.points("10002"));
    }

    @Test
    public void tooFewPointsAreRefused() throws java.io.IOException {
        HomeTestUtil.login(server, app, "10002");
        // With zero points and every free use spent, the check must show 积分不足 in a dialog.
        server.setPoints("10002", 0);
        usedFreeTimesToday();
        SharepUtils.setString_info(app, "1", "shengzi_write_buzaitishi10002");
        ShengziWriteActivity pad = writePad();
        write(pad.findViewById(R.id.gridPaintView));
        tap(pad.findViewById(R.id.ll_jianchashouxie));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ceping_prompt) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("积分不足", ((TextView) d.findViewById(R.id.tv_ceping_prompt)).getText().toString());
        // Refusal leaves everything as it was: nothing started, points still 0, and only the
        // `FREE_A_DAY` inserted rows.
        assertNull(shadowOf(pad).getNextStartedActivity());
        assertEquals(0, server.points("10002"));
        assertEquals(ShengziRoutes.FREE_A_DAY, server.db().rows("shengzi_writes").size());
    }

    @Test
    public void wrongStrokeCountIsNotSent() throws java.io.IOException {
        HomeTestUtil.login(server, app, "10002");
        ShengziWriteActivity pad = writePad();
        PaintView paint = pad.findViewById(R.id.gridPaintView);
        // A single stroke where the extras give a count of 2 must raise a dialog and send nothing,
        // so the table stays empty.
        stroke(paint, 0.2f, 0.2f, 0.8f, 0.8f);
        tap(pad.findViewById(R.id.ll_jianchashouxie));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(pad).getNextStartedActivity());
        assertTrue(server.db().rows("shengzi_writes").isEmpty());
    }

    @Test
    public void rankingListsTheBestWritings() {
        HomeTestUtil.login(server, app, "10001");
        synchronized (server.db()) {
            // User 10002 scores 91 and user 10001 scores 75 on word 103. The signed-in user
            // 10001's `tv_jifen` must show "2", consistent with 75 ranking below 91.
            server.db().insert("shengzi_writes", obj("uid", "10002", "word_id", "103", "ossurl", server.baseUrl() + "/media/img/a.png",
                    "score", 91, "right", 1, "free", 1, "day", "20240101", "create_time", 1704067200));
            server.db().insert("shengzi_writes", obj("uid", "10001", "word_id", "103", "ossurl", server.baseUrl() + "/media/img/b.png",
                    "score", 75, "right", 1, "free", 1, "day", "20240101", "create_time", 1704067200));
        }
        Intent i = new Intent(app, ShengziRankActivity.class).putExtra("wordid", "103");
        ShengziRankActivity rank = Robolectric.buildActivity(ShengziRankActivity.class, i).setup().get();
        RecyclerView list = rank.findViewById(R.id.rv_ranklist);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        TextView mine = rank.findViewById(R.id.tv_jifen);
        assertEquals("2", mine.getText().toString());
        // The other user's name, read from the server's user record, must appear in the list.
        assertNotNull(HomeTestUtil.findText(rank, s(server.db().user("10002"), "name")));
    }

    @Test
    public void copybookStyleToPreview() {
        Intent i = new Intent(app, ShengziZitieActivity.class).putExtra("cid", "12");
        ShengziZitieActivity zitie = Robolectric.buildActivity(ShengziZitieActivity.class, i).setup().get();
        RecyclerView styles = zitie.findViewById(R.id.rv_zitielist);
        waitFor(() -> styles.getAdapter().getItemCount() == 3);
        // Choosing the second of three styles must send `type` "2", with the card's cid copied as
        // `classid` "12".
        clickRow(styles, 1);
        tap(zitie.findViewById(R.id.ll_shengchengzitie));
        Intent preview = next(zitie);
        assertEquals("2", preview.getExtras().getString("type"));
        assertEquals("12", preview.getExtras().getString("classid"));

        ShengziZitiedayinActivity pages = Robolectric.buildActivity(ShengziZitiedayinActivity.class, preview).setup().get();
        LinearLayout holder = pages.findViewById(R.id.ll_zitiepage);
        // One page is built for class 12, holding one list child, with the bottom bar shown.
        waitFor(() -> holder.getChildCount() == 1);
        LinearLayout list = holder.getChildAt(0).findViewById(R.id.linearLayout_list);
        assertEquals(1, list.getChildCount());
        assertEquals(View.VISIBLE, pages.findViewById(R.id.ll_bottom).getVisibility());
    }

    /** A parent giving an exact width and a larger at-most height gets a square of the larger side. */
    @Test
    public void theCharacterViewTakesTheLargerSideWhateverTheModes() {
        DrawTextView word = new DrawTextView(app, null);
        // Exact width 100 with at-most height 300 must still give 300 × 300, so the larger side
        // wins whatever the modes.
        word.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        assertEquals(300, word.getMeasuredWidth());
        assertEquals(300, word.getMeasuredHeight());
    }
    /** A tap as a user makes it: taps closer than 500 ms apart are ignored by the screens. */
    static void tap(android.view.View v) {
        try {
            // 550 ms stays above the 500 ms the screens require between taps, so consecutive taps
            // in a test are not dropped.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            // An interrupt during the wait is rethrown unchecked so the helper needs no `throws`
            // clause.
            throw new RuntimeException(e);
        }
        v.performClick();
    }
}
