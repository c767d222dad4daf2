/*
 * Drives the dictation finish flow against the stub server. A sheet image is drawn with one black
 * bar per line and handed back as if picked from storage. The app's check then yields a marked
 * picture, whose pixel colours and stored record are read. Every test logs in, and most build the
 * finish screen through checkSheet, which also checks the word rows and the pick intent. The
 * @Before empties the records and last-words tables so no earlier result shows, and NATIVE
 * graphics gives real pixels to draw, save and read back.
 */
package com.jalririo.yingyudiandu.dectation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.dectation.activity.DectationFinishActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationRecordActivity;
import com.jalririo.yingyudiandu.dectation.activity.ImageResultActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;
import com.jalririo.yingyudiandu.me.MeTestUtil;
import com.jalririo.yingyudiandu.utils.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.jalririo.yingyudiandu.dectation.UiTestUtil.login;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;
import static stubserver.Db.s;

/** Finishing a dictation: the written sheet is photographed, checked, marked; the checked sheets are the records. */
@Config(qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DictationCheckTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clean() {
        synchronized (server.db()) {
            // A predicate that is always true removes every row of both tables, under the database
            // lock.
            server.db().remove("dictation_records", r -> true);
            server.db().remove("dictation_last", r -> true);
        }
    }

    /** A white sheet with one dark bar per written line, as a picture file. */
    private File sheet(int lines) throws IOException {
        Bitmap b = Bitmap.createBitmap(750, 600, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        // Bar k spans x 60..500 and y 80+120k..120+120k on the 750×600 page, so three lines give
        // bars at 80–120, 200–240 and 320–360.
        for (int k = 0; k < lines; k++) c.drawRect(60, 80 + 120 * k, 500, 120 + 120 * k, ink);
        // The file name is fixed, so each call overwrites the previous sheet.
        File f = new File(app.getCacheDir(), "sheet.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The finish screen as the dictation screen opens it, with the sheet picked for the photo check. */
    private DectationFinishActivity checkSheet(int lines) throws IOException {
        // Default list of two words joined by $, the form the wordlist extra carries.
        return checkSheet(lines, "red$green");
    }

    private DectationFinishActivity checkSheet(int lines, String dictated) throws IOException {
        // Grants storage and camera first so the photo check can reach the picker.
        shadowOf((Application) app).grantPermissions(Constant.STORAGE_CAMERA_14);
        Intent intent = new Intent(app, DectationFinishActivity.class)
                .putExtra("mode", "english_yingwen").putExtra("usertime", "42").putExtra("name", "Unit 2 Colours")
                .putExtra("wordlist", dictated);
        DectationFinishActivity finish = Robolectric.buildActivity(DectationFinishActivity.class, intent).setup().get();
        RecyclerView words = finish.findViewById(R.id.rl_tingxieneirong);
        // One list row per dictated word: "red$green" splits into 2.
        assertEquals(dictated.split("\\$").length, words.getAdapter().getItemCount());
        finish.findViewById(R.id.ll_paizhaojiancha).performClick();
        // Takes the for-result request so receiveResult can answer that same request.
        Intent pick = shadowOf(finish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, next(finish).getAction());
        // Returns the sheet file's URI as the picked picture.
        shadowOf(finish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sheet(lines))));
        // peek leaves the started intent queued for the caller to read.
        waitFor(() -> shadowOf(finish).peekNextStartedActivity() != null);
        return finish;
    }

    @Test
    public void sheetIsCheckedAndMarked() throws IOException {
        login(server, app, "10001");
        JsonArray given = new JsonArray();
        given.add("red");
        given.add("green");
        synchronized (server.db()) {
            // the words the word screen was last given for this user (DECTATION_WORDLIST)
            server.db().insert("dictation_last", obj("uid", "10001", "words", given));
        }
        // Three bars against two words: the third line has no word to match.
        DectationFinishActivity finish = checkSheet(3);
        Intent result = next(finish);
        assertEquals(ImageResultActivity.class.getName(), result.getComponent().getClassName());
        Bitmap marked;
        try (FileInputStream in = new FileInputStream(result.getStringExtra("bitmapPath"))) {
            marked = BitmapFactory.decodeStream(in);
        }
        // lines 1 and 2 read as the dictated words: green boxes; line 3 has no word: red box
        int ok = marked.getPixel(200, 80);
        // y 320 = 80 + 120·2 is the top edge of bar 3, as y 80 is of bar 1, and x 200 lies within
        // both bars; each line's mark colour is sampled there.
        int wrong = marked.getPixel(200, 320);
        // Green must exceed red by over 40 on the right line, and red must exceed green by over 60
        // on the line with no word.
        assertTrue(Color.green(ok) > Color.red(ok) + 40);
        assertTrue(Color.red(wrong) > Color.green(wrong) + 60);
        // The stored record counts all three lines.
        assertEquals("3", s(server.db().find("dictation_records", "uid", "10001"), "lines"));

        ImageResultActivity shown = Robolectric.buildActivity(ImageResultActivity.class, result).setup().get();
        // The name extra given at finish reaches the result screen's title.
        assertEquals("Unit 2 Colours", ((android.widget.TextView) shown.findViewById(R.id.tv_home_title)).getText().toString());
    }

    /** "red" unticked: the dictation plays green alone (its player fetches green's audio), and the sheet reads as green. */
    @Test
    public void sheetIsReadAsTheWordsDictated() throws IOException {
        login(server, app, "10001");
        // Fetches unit 1012's word list straight from the stub server; entry 1 is expected to be
        // green.
        String list = MeTestUtil.call(server, "10001", "/dictation/dictationwords?cid=1012&tag=0&entrance=0");
        DectationWordBean.WordList green = new Gson().fromJson(list, DectationWordBean.class).getData().getList().get(1);
        assertEquals("green", green.getName());
        // Green's English audio URL must answer, as the player fetches it.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(green.getAudio_en()).build()).execute()) {
            assertTrue(r.isSuccessful());
        }
        // Only green is dictated and one bar is drawn, so that single line must read as green.
        Intent result = next(checkSheet(1, "green"));
        Bitmap marked;
        try (FileInputStream in = new FileInputStream(result.getStringExtra("bitmapPath"))) {
            marked = BitmapFactory.decodeStream(in);
        }
        int ok = marked.getPixel(200, 80);
        assertTrue(Color.green(ok) > Color.red(ok) + 40);
    }

    @Test
    public void recordsShowCheckedSheets() throws IOException {
        login(server, app, "10001");
        // One checked sheet creates the single record the grid waits for.
        checkSheet(1);
        DectationRecordActivity records = Robolectric.buildActivity(DectationRecordActivity.class).setup().get();
        RecyclerView grid = records.findViewById(R.id.rv_dectation_jilu);
        // Two waits: the answer first fills the adapter, then layout creates the row's holder.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_record).performClick();
        Intent big = next(records);
        assertEquals(ImageResultActivity.class.getName(), big.getComponent().getClassName());
        // Here bitmapPath is the record's stored path under /storage/dictation/.
        assertTrue(big.getStringExtra("bitmapPath").contains("/storage/dictation/"));
    }

    @Test
    public void noRecordsShowsEmptyView() {
        // User 10002 has no checked sheets after the @Before clean-up, so the list stays empty.
        login(server, app, "10002");
        DectationRecordActivity records = Robolectric.buildActivity(DectationRecordActivity.class).setup().get();
        waitFor(() -> records.findViewById(R.id.choose_chourse_empty_view).getVisibility() == android.view.View.VISIBLE);
        assertNotNull(records);
    }
}
