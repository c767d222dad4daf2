/*
 * Tests the user's own dictation words against the server's dictation_userwords table. clean()
 * empties that table before each test, and ownWords() counts its rows under the database lock, so
 * waits can poll the count to see when a request has landed. wordScreen opens the English word
 * screen of unit 1011, which has three words; addScreen opens the add-word screen from it, and add
 * types a word and confirms it. The tests cover adding and deleting a word, refusing empty or
 * existing words, and a reload hiding a unit's empty page.
 */
package com.jalririo.yingyudiandu.dectation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.dectation.activity.DectationAddwordActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationAdminWordActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

import static com.jalririo.yingyudiandu.dectation.UiTestUtil.login;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.next;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's own dictation words: added on the word screen, shown in the unit's words, deleted in the manager. */
@Config(qualifiers = "w411dp-h2000dp")
public class OwnWordsTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clean() {
        synchronized (server.db()) {
            server.db().remove("dictation_userwords", w -> true);
        }
    }

    /**
     * Locks the database like clean() does, so the count is not read while a request is changing
     * the table.
     */
    private int ownWords() {
        synchronized (server.db()) {
            return server.db().rows("dictation_userwords").size();
        }
    }

    /** The add-word screen, opened from the English word screen of unit 1011. */
    private DectationAddwordActivity addScreen(ActivityController<DectationSelectWordActivity> words) {
        View english = words.get().findViewById(R.id.window_english);
        RecyclerView list = english.findViewById(R.id.rv_selectword);
        // Unit 1011 has three words of its own, and clean() has removed any added ones.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Lets the remaining answers of the word screen arrive before add_word is pressed.
        settle();
        english.findViewById(R.id.add_word).performClick();
        Intent toAdd = next(words.get());
        // The add screen is opened from the English window, so it receives "english" as what.
        assertEquals("english", toAdd.getStringExtra("what"));
        return Robolectric.buildActivity(DectationAddwordActivity.class, toAdd).setup().get();
    }

    private static ActivityController<DectationSelectWordActivity> wordScreen() {
        // The method is static, so the intent gets its class from the Robolectric application
        // instead of the app field.
        Intent intent = new Intent().putExtra("cid", 1011).putExtra("tag", 0).putExtra("name", "Unit 1 Hello!");
        intent.setClass(RuntimeEnvironment.getApplication(), DectationSelectWordActivity.class);
        return Robolectric.buildActivity(DectationSelectWordActivity.class, intent).setup();
    }

    private static void add(DectationAddwordActivity add, String word) {
        ((EditText) add.findViewById(R.id.editText8)).setText(word);
        // Gives the text change time to be handled before tv_right confirms the word.
        settle();
        add.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void addedWordIsListedAndDeleted() {
        login(server, app, "10001");
        ActivityController<DectationSelectWordActivity> words = wordScreen();
        DectationAddwordActivity add = addScreen(words);
        add(add, "sharpener");
        // The word counts as stored only once its row appears in the table; the toast is checked
        // separately.
        waitFor(() -> ownWords() == 1);
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        // back on the word screen the unit's words are loaded again, with the new one last
        words.pause().resume();
        // Resuming reloads the list: the 3 unit words plus sharpener make 4.
        RecyclerView list = words.get().findViewById(R.id.window_english).findViewById(R.id.rv_selectword);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // tv_left on the add screen opens the word manager, and the manager is built from the
        // intent it starts.
        add.findViewById(R.id.tv_left).performClick();
        DectationAdminWordActivity admin = Robolectric.buildActivity(DectationAdminWordActivity.class, next(add)).setup().get();
        RecyclerView mine = admin.findViewById(R.id.rv_selectuserword);
        // The manager lists only the user's own words, here the single word sharpener.
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        // Selects every listed word, then deletes them. The wait on the table proves the delete
        // reached the server.
        admin.findViewById(R.id.tv_select_all).performClick();
        settle();
        admin.findViewById(R.id.tv_delword).performClick();
        waitFor(() -> ownWords() == 0);
        waitFor(() -> admin.findViewById(R.id.choose_chourse_empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyOrKnownWordIsRefused() {
        login(server, app, "10001");
        DectationAddwordActivity add = addScreen(wordScreen());
        // The empty entry is refused without a request, so the toast is checked at once.
        add(add, "");
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        // ruler is already a word of unit 1011; this refusal follows a server answer, so the test
        // waits for it.
        add(add, "ruler");
        waitFor(() -> "该词语已存在".equals(ShadowToast.getTextOfLatestToast()));
        // Neither entry added a row.
        assertTrue(ownWords() == 0);
    }

    /** A unit without words shows its empty page; once a word of the user's is added, the reload hides it. */
    @Test
    public void aWordAddedToAnEmptyUnitHidesTheEmptyPage() {
        login(server, app, "10001");
        // Unit 1041 has no words, so its empty page shows once the load finishes.
        Intent intent = new Intent(app, DectationSelectWordActivity.class).putExtra("cid", 1041).putExtra("tag", 0).putExtra("name", "Unit 1 It's red");
        ActivityController<DectationSelectWordActivity> words = Robolectric.buildActivity(DectationSelectWordActivity.class, intent).setup();
        View empty = words.get().findViewById(R.id.choose_chourse_empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        synchronized (server.db()) {
            // The row goes straight into the table under the lock, bypassing the add screen.
            server.db().insert("dictation_userwords", Db.obj("uid", "10001", "cid", "1041", "word", "red", "time", Db.now()));
        }
        SharepUtils.setString_info(app, "1", "dectation_addwordsuccess");   // as the add screen leaves it
        words.pause().resume();
        RecyclerView list = words.get().findViewById(R.id.window_english).findViewById(R.id.rv_selectword);
        // After the reload, the only word listed is the inserted one, red.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
