/*
 * Drives the dictation screens with Robolectric against the server's data. Each screen is built
 * from the intent the previous screen started, which next() captures, and the test asserts that
 * intent's extras before building the next screen. unitsOfBook101 walks from grade row 0 to book
 * row 0 and returns the unit screen, which both the playback test and the login test use.
 * clickUnit presses the first class row under one unit. clean() empties the user's own dictation
 * words before each test, so added words never change the word counts checked here.
 */
package com.jalririo.yingyudiandu.dectation;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.dectation.activity.DectationFinishActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationHomeActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationPinyinActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectBookListActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectUnitListActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationWriteActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.jalririo.yingyudiandu.dectation.UiTestUtil.clickRow;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.dialogText;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.login;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Dictation: grade → book → unit → words → mode → the words played one by one. */
@Config(qualifiers = "w411dp-h2000dp")
public class DictationTest extends ServerTestBase {
    /**
     * Application context used to store the login and to build intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clean() {
        // Holds the database's monitor during the removal so it does not interleave with other
        // code synchronized on the same object.
        synchronized (server.db()) {
            // The predicate accepts every row, so all user-added words are removed and unit 1012
            // lists only its two words, red and green.
            server.db().remove("dictation_userwords", w -> true);
        }
    }

    /** The unit list of book 101 (unit 1 free, unit 2 needs login), reached from the grade list. */
    private DectationSelectUnitListActivity unitsOfBook101() {
        // setup() runs the activity through create, start and resume, which starts the grade
        // list's load.
        DectationHomeActivity home = Robolectric.buildActivity(DectationHomeActivity.class).setup().get();
        RecyclerView grades = home.findViewById(R.id.rl_dectation_nianji);
        // The rows come from a server answer, so the test loops until all three grades have
        // arrived.
        waitFor(() -> grades.getAdapter().getItemCount() == 3);
        // A view holder exists only once the row is laid out, so a count alone is not enough
        // before clicking.
        waitFor(() -> grades.findViewHolderForAdapterPosition(0) != null);
        grades.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_dectation_item).performClick();
        Intent toBooks = next(home);
        // Grade row 0 is handed on as grade 3.
        assertEquals(3, toBooks.getExtras().getInt("grade"));

        // The book screen reads its grade from this captured intent.
        DectationSelectBookListActivity books = Robolectric.buildActivity(DectationSelectBookListActivity.class, toBooks).setup().get();
        RecyclerView bookList = books.findViewById(R.id.rv_mybooklist);
        waitFor(() -> bookList.getAdapter().getItemCount() == 3);
        waitFor(() -> bookList.findViewHolderForAdapterPosition(0) != null);
        bookList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_itembook).performClick();
        Intent toUnits = next(books);
        // The first book of grade 3 is book 101.
        assertEquals(101, toUnits.getExtras().getInt("bookid"));
        return Robolectric.buildActivity(DectationSelectUnitListActivity.class, toUnits).setup().get();
    }

    /** Clicks class row 0 of unit row unitPos. */
    private static void clickUnit(RecyclerView units, int unitPos) {
        // Each unit row holds a nested list of classes, so the outer holder and then the inner
        // holder must both be laid out before the click.
        waitFor(() -> units.findViewHolderForAdapterPosition(unitPos) != null);
        RecyclerView classes = units.findViewHolderForAdapterPosition(unitPos).itemView.findViewById(R.id.rl_dectationunit_item);
        waitFor(() -> classes.findViewHolderForAdapterPosition(0) != null);
        classes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chooselayout_item).performClick();
    }

    @Test
    public void gradeBookUnitWordsModePlayback() {
        // Logging in first is what lets unit 2, which needs a login, open the word screen instead
        // of the login dialog that loginUnitAsksToLogIn expects.
        login(server, app, "10001");
        DectationSelectUnitListActivity unitScreen = unitsOfBook101();
        RecyclerView units = unitScreen.findViewById(R.id.rv_unitlist);
        waitFor(() -> units.getAdapter().getItemCount() == 2);
        // Unit row 1 is unit 2, and its first class is cid 1012.
        clickUnit(units, 1);
        Intent toWords = next(unitScreen);
        assertEquals(1012, toWords.getExtras().getInt("cid"));

        DectationSelectWordActivity words = Robolectric.buildActivity(DectationSelectWordActivity.class, toWords).setup().get();
        // The word list lives inside the English window, so it is looked up under window_english.
        RecyclerView list = words.findViewById(R.id.window_english).findViewById(R.id.rv_selectword);
        // The adapter is null until the words are loaded, so it is checked for null before its
        // count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // begin_dectation opens the mode dialog, and setting both switches is what leads the word
        // screen to start the next activity.
        words.findViewById(R.id.window_english).findViewById(R.id.begin_dectation).performClick();
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.mode_english_yingwen)).setChecked(true);
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.dictation_shunxu)).setChecked(true);
        // The start does not happen right away, so the test loops until an intent is queued.
        waitFor(() -> org.robolectric.Shadows.shadowOf(words).peekNextStartedActivity() != null);
        Intent toPlay = next(words);
        assertEquals(DectationPinyinActivity.class.getName(), toPlay.getComponent().getClassName());
        assertEquals("english_yingwen", toPlay.getStringExtra("mode"));
        // getSerializableExtra returns a Serializable, so the cast to the list type is unchecked.
        @SuppressWarnings("unchecked")
        List<DectationWordBean.WordList> played = (List<DectationWordBean.WordList>) toPlay.getSerializableExtra("listobj");
        // With the in-order switch on, the words keep the server's order: red first, then green.
        assertEquals("red", played.get(0).getName());
        assertEquals("green", played.get(1).getName());

        DectationPinyinActivity play = Robolectric.buildActivity(DectationPinyinActivity.class, toPlay).setup().get();
        // The counter shows word 1 of the 2 words passed in listobj.
        assertEquals("1/2", ((TextView) play.findViewById(R.id.tv_yema)).getText().toString());
    }

    /** One finger stroke across the writing pad. */
    private static void stroke(View pad) {
        // All three events share t as their down time and are spaced 10 ms apart, so the view
        // receives a single gesture from (20,20) to (90,120).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 120, 0));
    }

    @Test
    public void inAppWritingEndsInSelfCheck() {
        // The test opens the word screen for cid 1012 directly and skips the grade, book and unit
        // steps.
        login(server, app, "10001");
        Intent intent = new Intent(app, DectationSelectWordActivity.class).putExtra("cid", 1012).putExtra("tag", 0)
                .putExtra("name", "Unit 2 Colours");
        DectationSelectWordActivity words = Robolectric.buildActivity(DectationSelectWordActivity.class, intent).setup().get();
        RecyclerView list = words.findViewById(R.id.window_english).findViewById(R.id.rv_selectword);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // begin_dectation_online leads to the writing screen, whereas begin_dectation leads to the
        // playback screen.
        words.findViewById(R.id.window_english).findViewById(R.id.begin_dectation_online).performClick();
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.mode_english_yingwen)).setChecked(true);
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.dictation_shunxu)).setChecked(true);
        waitFor(() -> org.robolectric.Shadows.shadowOf(words).peekNextStartedActivity() != null);
        Intent toWrite = next(words);
        assertEquals(DectationWriteActivity.class.getName(), toWrite.getComponent().getClassName());

        DectationWriteActivity write = Robolectric.buildActivity(DectationWriteActivity.class, toWrite).setup().get();
        assertEquals("1/2", ((TextView) write.findViewById(R.id.tv_yema)).getText().toString());
        View pad = write.findViewById(R.id.paintView);
        // A confirm on an empty pad only shows a toast and does not advance.
        write.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请先在下方书写", ShadowToast.getTextOfLatestToast());
        // The loop runs 3 + 5 = 8 times, once per letter of red and green. By the end, the finish
        // screen must have been started for next() to find it.
        for (int letter = 0; letter < "red".length() + "green".length(); letter++) {
            stroke(pad);
            write.findViewById(R.id.tv_confirm).performClick();
        }
        Intent toCheck = next(write);
        assertEquals(DectationFinishActivity.class.getName(), toCheck.getComponent().getClassName());
        // The written words are joined with '$' in play order.
        assertEquals("red$green", toCheck.getStringExtra("wordlist"));
        DectationFinishActivity check = Robolectric.buildActivity(DectationFinishActivity.class, toCheck).setup().get();
        RecyclerView written = check.findViewById(R.id.rl_tingxieneirong);
        // One row is shown for each written word.
        assertEquals(2, written.getAdapter().getItemCount());
        assertEquals("请自行对照检查", ((TextView) check.findViewById(R.id.tv_tingxiejieguotishi)).getText().toString());
    }

    @Test
    public void loginUnitAsksToLogIn() {
        // Without a login, clicking unit 2 must show the login dialog instead of opening the word
        // screen.
        DectationSelectUnitListActivity unitScreen = unitsOfBook101();
        RecyclerView units = unitScreen.findViewById(R.id.rv_unitlist);
        waitFor(() -> units.getAdapter().getItemCount() == 2);
        clickUnit(units, 1);
        assertNotNull(dialogText("请登录后使用"));
        // peekNextStartedActivity leaves the queue unchanged, and null means the click started no
        // screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(unitScreen).peekNextStartedActivity());
    }
}
