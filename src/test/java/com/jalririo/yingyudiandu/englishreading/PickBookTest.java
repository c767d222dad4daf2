/*
 * Walks as user 10002 from the grade list to the subject tabs, the book grid and the add-and-read
 * dialog. It checks that the grid lists only the chosen grade's books, that confirming stores book
 * 101 in the server's mybooks table, and that the unit list is started with bid 101.
 */
package com.jalririo.yingyudiandu.englishreading;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingBookActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingGradeActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.dialogText;
import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Grade and term → subject tabs → book grid → the book goes into my books and its units open. */
@Config(qualifiers = "w411dp-h1600dp")
public class PickBookTest extends ServerTestBase {

    @Test
    public void gradeSubjectBookAddsToMyBooksAndOpensUnits() {
        ReadingGradeActivity grades = Robolectric.buildActivity(ReadingGradeActivity.class).setup().get();
        // Logs in using the built activity as the context. The grade list is only waited for after
        // that.
        ReadingTestUtil.login(server, grades, "10002");
        waitFor(() -> findText(grades, "三年级上册") != null);
        findText(grades, "三年级上册").performClick();
        // The grade tap starts the book screen right away, so the intent is read without a wait.
        Intent toBooks = shadowOf(grades).getNextStartedActivity();
        assertEquals(ReadingBookActivity.class.getName(), toBooks.getComponent().getClassName());

        FragmentActivity books = Robolectric.buildActivity(ReadingBookActivity.class, toBooks).setup().get();
        waitFor(() -> findText(books, "语文") != null);
        waitFor(() -> findText(books, "三年级英语上册") != null);
        // Checked after the third-grade book appears, so the grid has loaded when the fourth-grade
        // book is found absent.
        assertNull(findText(books, "四年级英语上册"));   // another grade's book is not listed

        ReadingTestUtil.row(findText(books, "三年级英语上册")).performClick();
        waitFor(() -> dialogText("加到首页并阅读") != null);
        dialogText("加到首页并阅读").performClick();
        // Polls until the server holds a mybooks row for 10002, because the add happens after the
        // dialog tap.
        waitFor(() -> !server.db().where("mybooks", "uid", "10002").isEmpty());
        assertEquals("101", server.db().where("mybooks", "uid", "10002").get(0).get("book_id").getAsString());
        Intent toUnits = shadowOf(books).getNextStartedActivity();
        assertNotNull(toUnits);
        assertEquals(ReadingSelectUnitActivity.class.getName(), toUnits.getComponent().getClassName());
        assertEquals("101", toUnits.getStringExtra("bid"));
    }
}
