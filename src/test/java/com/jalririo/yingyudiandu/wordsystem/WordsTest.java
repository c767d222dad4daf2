/*
 * Robolectric tests of the English word screens against a local server. The flow goes grade list,
 * then book list, then unit list, then the word content screen; each step clicks a row, takes the
 * started Intent with next() and builds the next activity from it. A test without login checks
 * that a unit click raises a login dialog and starts nothing, and the search test types into the
 * search field and checks for a result or the not-found message.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.jalririo.yingyudiandu.dectation.UiTestUtil.clickRow;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.dialogText;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.findText;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.login;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.next;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** English words: grade → book → unit → word list with meanings and audio; searching a word. */
@Config(qualifiers = "w411dp-h2000dp")
public class WordsTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The unit list of book 101, reached from the grade list. */
    private WordSelectUnitActivity unitsOfBook101() {
        WordSelectGradeActivity grades = Robolectric.buildActivity(WordSelectGradeActivity.class).setup().get();
        RecyclerView gradeList = grades.findViewById(R.id.rl_englishword_nianji);
        // The click waits until the server's three grades are in the adapter.
        waitFor(() -> gradeList.getAdapter().getItemCount() == 3);
        settle();
        clickRow(gradeList, 0);
        Intent toBooks = next(grades);
        // The first grade row carries gradeid "3" and the first book row bookid "101".
        assertEquals("3", toBooks.getStringExtra("gradeid"));

        WordSelectBookActivity books = Robolectric.buildActivity(WordSelectBookActivity.class, toBooks).setup().get();
        RecyclerView bookList = books.findViewById(R.id.rv_mybooklist);
        waitFor(() -> bookList.getAdapter().getItemCount() == 2);
        settle();
        clickRow(bookList, 0);
        Intent toUnits = next(books);
        assertEquals("101", toUnits.getStringExtra("bookid"));
        return Robolectric.buildActivity(WordSelectUnitActivity.class, toUnits).setup().get();
    }

    /**
     * Each unit row holds its own RecyclerView of classes, and this clicks the chooselayout_item
     * of the first class in the unit at unitPos (0-based). RecyclerView has no view holder for a
     * position until that row is laid out, so both lookups wait for a non-null holder first.
     */
    private static void clickUnit(RecyclerView units, int unitPos) {
        waitFor(() -> units.findViewHolderForAdapterPosition(unitPos) != null);
        RecyclerView classes = units.findViewHolderForAdapterPosition(unitPos).itemView.findViewById(R.id.rl_dectationunit_item);
        waitFor(() -> classes.findViewHolderForAdapterPosition(0) != null);
        classes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chooselayout_item).performClick();
    }

    @Test
    public void gradeBookUnitWordListWithAudio() {
        login(server, app, "10001");
        WordSelectUnitActivity unitScreen = unitsOfBook101();
        RecyclerView units = unitScreen.findViewById(R.id.rv_unitlist);
        waitFor(() -> units.getAdapter().getItemCount() == 2);
        // Position 1 is the second unit, whose first class is 1012.
        clickUnit(units, 1);
        Intent toWords = next(unitScreen);
        assertEquals("1012", toWords.getStringExtra("class_id"));

        WordContentActivity words = Robolectric.buildActivity(WordContentActivity.class, toWords).setup().get();
        RecyclerView list = words.findViewById(R.id.rv_word_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The header views show the first of the two words: red, its meaning and its example
        // sentence, which keeps its trailing space.
        assertEquals("red", ((TextView) words.findViewById(R.id.tv_pinyinpinyin)).getText().toString());
        assertEquals("红色", ((TextView) words.findViewById(R.id.tv_mean)).getText().toString());
        assertEquals("I see red. ", ((TextView) words.findViewById(R.id.tv_liju_content)).getText().toString());
        words.findViewById(R.id.iv_word_audio).performClick();
        waitFor(() -> StarrySky.with().getNowPlayingSongUrl() != null);
        // Tapping the audio icon plays that word's file, checked by the end of the URL StarrySky
        // is now playing.
        assertTrue(StarrySky.with().getNowPlayingSongUrl().endsWith("/media/audio/w_red.wav"));
        StarrySky.with().stopMusic();
    }

    @Test
    public void loginUnitAsksToLogIn() {
        // No login is done, so the unit click must be refused.
        WordSelectUnitActivity unitScreen = unitsOfBook101();
        RecyclerView units = unitScreen.findViewById(R.id.rv_unitlist);
        waitFor(() -> units.getAdapter().getItemCount() == 2);
        clickUnit(units, 1);
        assertNotNull(dialogText("登录"));
        // peekNextStartedActivity gives null when nothing was started, which shows the dialog took
        // the place of the word screen.
        assertNull(shadowOf(unitScreen).peekNextStartedActivity());
    }

    @Test
    public void searchFindsWordsOrShowsNotFound() {
        SearchWordActivity search = Robolectric.buildActivity(SearchWordActivity.class).setup().get();
        RecyclerView found = search.findViewById(R.id.rec_wordlist);
        ((EditText) search.findViewById(R.id.ed_seacheshengzi)).setText("gr");
        // The search runs as the text changes, with no button pressed; "gr" matches exactly one
        // word and makes the list visible.
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1);
        ((EditText) search.findViewById(R.id.ed_seacheshengzi)).setText("zzz");
        waitFor(() -> findText(search, "没有找到这个词") != null);
        // When nothing matches, the list is hidden as well as the not-found text being shown.
        assertEquals(View.GONE, found.getVisibility());
    }
}
