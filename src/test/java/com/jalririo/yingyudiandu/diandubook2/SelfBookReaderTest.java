/*
 * Makes a book from a photo through DealImg2Activity, opens it in Reading2ContentActivity, and
 * edits its first text box in MoveKuang2Activity. The tests then check the server's points and the
 * box stored in selfbook_pages. Screens opened through open() are kept newest-first and torn down
 * in close(), which also stops StarrySky playback. The box editor is started for a result, so the
 * test saves and then passes the editor's result code and intent back to the reader with
 * receiveResult. The three tests cover a paid voice change, a refusal with zero points, and a
 * server refusal after the points are removed mid-edit.
 */
package com.jalririo.yingyudiandu.diandubook2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.jalririo.yingyudiandu.dectation.UiTestUtil.dialogText;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.login;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.next;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.settle;
import static com.jalririo.yingyudiandu.diandubook.PhotoReadingTest.photoOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.i;
import static stubserver.Db.s;

/** Reading a self-made book and editing its text boxes: a new voice costs a point, and the box is read in it. */
@Config(qualifiers = "w411dp-h2000dp")
public class SelfBookReaderTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clean() {
        // Clears both tables of made books, so row 0 of selfbook_pages is the page made by the
        // current test.
        synchronized (server.db()) {
            server.db().remove("selfbooks", b -> true);
            server.db().remove("selfbook_pages", p -> true);
        }
    }

    /**
     * Controllers of the screens opened with open(), most recent first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens, so that the reader's playback and requests end with the test. */
    @After
    public void close() {
        // Each screen is paused, stopped and destroyed; because open() inserts at the front, the
        // newest screen goes first.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Stops the player so audio started by the reader does not continue into the next test.
        StarrySky.with().stopMusic();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Inserting at index 0 keeps the list newest-first for close().
        opened.add(0, c);
        return c.get();
    }

    /** A book made from a photo of textbook page 10112, opened in the self-made reader. */
    private Reading2ContentActivity openBook() throws IOException {
        // bid "0" together with a selected image builds a new book from the photo file that
        // photoOf provides.
        Intent intent = new Intent(app, DealImg2Activity.class).putExtra("bid", "0").putExtra("isselectimg", true)
                .putExtra("uri", photoOf(app, "page_10112_600x800.png").toString());
        DealImg2Activity deal = Robolectric.buildActivity(DealImg2Activity.class, intent).setup().get();
        // The photo screen starts the reader only after it finishes with the image, so the test
        // loops until that intent is queued.
        waitFor(() -> shadowOf(deal).peekNextStartedActivity() != null);
        Reading2ContentActivity reader = open(Reading2ContentActivity.class, next(deal));
        // The book is ready once a text box is drawn on its first page.
        waitFor(() -> box(reader) != null);
        return reader;
    }

    /** The first text box drawn on the first page, or null. */
    private static View box(Reading2ContentActivity reader) {
        RecyclerView pages = reader.findViewById(R.id.mRecyclerView);
        // The holder is null until page 0 is laid out, and box() then returns null so waits can
        // poll it.
        RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(0);
        return page == null ? null : find(page.itemView, R.id.mtv_kuang);
    }

    private static View find(View v, int id) {
        // Depth-first search that checks v itself before its children and returns the first view
        // with the id, or null if none has it.
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = find(((ViewGroup) v).getChildAt(k), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private JsonObject firstBox() {
        synchronized (server.db()) {
            // Reads the first box of the first page row under the lock; it throws if no page row
            // exists yet.
            return server.db().rows("selfbook_pages").get(0).getAsJsonArray("boxes").get(0).getAsJsonObject();
        }
    }

    /** Opens the box editor from the reader's settings and picks voice row 1 (标准男声). */
    private MoveKuang2Activity pickSecondVoice(Reading2ContentActivity reader, ShadowActivity.IntentForResult[] edit) {
        // Lets the reader's pending answers arrive before the settings button is pressed.
        settle();
        reader.findViewById(R.id.setting).performClick();
        // The settings menu is a popup window, so it is fetched from the application's shadow.
        PopupWindow settings = shadowOf((android.app.Application) app).getLatestPopupWindow();
        settings.getContentView().findViewById(R.id.button_movekuang).performClick();
        // The editor is started for a result. It is kept in the caller's array so the caller can
        // later deliver the result to the reader.
        edit[0] = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(MoveKuang2Activity.class.getName(), edit[0].intent.getComponent().getClassName());
        MoveKuang2Activity kuang = open(MoveKuang2Activity.class, edit[0].intent);
        // tv_menu3 shows the voice list; its four rows load asynchronously.
        kuang.findViewById(R.id.tv_menu3).performClick();
        RecyclerView voices = kuang.findViewById(R.id.recyclerviewVoice);
        waitFor(() -> voices.getAdapter().getItemCount() == 4 && voices.findViewHolderForAdapterPosition(1) != null);
        voices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_textview).performClick();
        // Choosing another voice first asks for confirmation of the 1-point charge, and
        // buyactivity_sure accepts it.
        assertNotNull(dialogText("更换配音需要扣除1积分"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        return kuang;
    }

    @Test
    public void newVoiceCostsAPointAndReadsTheBox() throws IOException {
        login(server, app, "10001");
        // Points are set both on the server and in local storage, so the client's value and the
        // server's agree at 20.
        server.setPoints("10001", 20);
        SharepUtils.setINTERGRAL(app, "20");
        Reading2ContentActivity reader = openBook();
        ShadowActivity.IntentForResult[] edit = new ShadowActivity.IntentForResult[1];
        MoveKuang2Activity kuang = pickSecondVoice(reader, edit);
        kuang.findViewById(R.id.tv_save).performClick();
        shadowOf(reader).receiveResult(edit[0].intent, shadowOf(kuang).getResultCode(), shadowOf(kuang).getResultIntent());
        // Saving charges one point on the server: 20 becomes 19.
        waitFor(() -> server.points("10001") == 19);
        // Voice row 1 is stored as role_voice 2.
        assertEquals(2, i(firstBox(), "role_voice"));

        // the page comes back with the box's audio to be made again: a tap reads it in the new voice
        waitFor(() -> box(reader) != null);
        settle();
        box(reader).performClick();
        // The tapped box's audio is made again, and its URL contains tts_2, matching role_voice 2.
        waitFor(() -> s(firstBox(), "audio").contains("/tts_2_"));
        // The player then plays that new audio.
        waitFor(() -> StarrySky.with().getNowPlayingSongUrl().contains("/tts_2_"));
    }

    @Test
    public void voiceIsRefusedWithoutPoints() throws IOException {
        login(server, app, "10001");
        server.setPoints("10001", 0);
        SharepUtils.setINTERGRAL(app, "0");
        Reading2ContentActivity reader = openBook();
        reader.findViewById(R.id.setting).performClick();
        // These are the same steps as pickSecondVoice, written out here; the flow stops at
        // confirming because zero points produce a refusal dialog.
        shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView().findViewById(R.id.button_movekuang).performClick();
        MoveKuang2Activity kuang = open(MoveKuang2Activity.class, shadowOf(reader).getNextStartedActivityForResult().intent);
        kuang.findViewById(R.id.tv_menu3).performClick();
        RecyclerView voices = kuang.findViewById(R.id.recyclerviewVoice);
        waitFor(() -> voices.getAdapter().getItemCount() == 4 && voices.findViewHolderForAdapterPosition(1) != null);
        voices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_textview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        assertNotNull(dialogText("积分不足"));
    }

    @Test
    public void serverRefusesAVoiceWhenThePointsAreGone() throws IOException {
        login(server, app, "10001");
        server.setPoints("10001", 20);
        SharepUtils.setINTERGRAL(app, "20");
        Reading2ContentActivity reader = openBook();
        ShadowActivity.IntentForResult[] edit = new ShadowActivity.IntentForResult[1];
        MoveKuang2Activity kuang = pickSecondVoice(reader, edit);
        // The confirmation has already passed with 20 points, so only the save meets the server's
        // zero balance.
        server.setPoints("10001", 0);
        kuang.findViewById(R.id.tv_save).performClick();
        shadowOf(reader).receiveResult(edit[0].intent, shadowOf(kuang).getResultCode(), shadowOf(kuang).getResultIntent());
        settle();
        // The refused save leaves the box on voice 1, and no point is taken.
        assertEquals(1, i(firstBox(), "role_voice"));
        assertEquals(0, server.points("10001"));
    }
}
