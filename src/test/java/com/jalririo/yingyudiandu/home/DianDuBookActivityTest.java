/*
 * Tests the store of paid read-along books. The list must show paid books and leave out a free
 * one. Picking a grade from the grade filter pop-up narrows the list to that grade. Tapping a
 * remaining book's row starts its unit list with that book's bid. The filter choice is found in a
 * window other than the activity's own, so a helper searches the window manager's other views.
 */
package com.jalririo.yingyudiandu.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The paid read-along book store: paid books, the grade filter, a book opens its unit list. */
@Config(qualifiers = "w411dp-h2000dp")
public class DianDuBookActivityTest extends ServerTestBase {

    @Test
    public void listsPaidBooksFiltersAndOpensOne() {
        DianDuBookActivity store = Robolectric.buildActivity(DianDuBookActivity.class).setup().get();
        // The search texts join the grade name and the book name with no separator.
        waitFor(() -> HomeTestUtil.findText(store, "五年级上册五年级英语上册") != null);
        assertNotNull(HomeTestUtil.findText(store, "四年级上册四年级英语上册"));
        assertNull(HomeTestUtil.findText(store, "三年级上册三年级英语上册"));   // free books are not sold here

        store.findViewById(R.id.re_course_grade).performClick();
        waitFor(() -> popupText(store, "五年级") != null);
        HomeTestUtil.row(popupText(store, "五年级")).performClick();
        // The filter has taken effect when the book of the other grade has gone from the list.
        waitFor(() -> HomeTestUtil.findText(store, "四年级上册四年级英语上册") == null);
        // The picked grade's name is now found among the store's own views.
        assertNotNull(HomeTestUtil.findText(store, "五年级"));

        HomeTestUtil.row(HomeTestUtil.findText(store, "五年级上册五年级英语上册")).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(ReadingSelectUnitActivity.class.getName(), next.getComponent().getClassName());
        // The book's bid, 105, is passed on to the unit list.
        assertEquals("105", next.getStringExtra("bid"));
    }

    /** A text in a window other than the screen itself (the filter pop-up). */
    private static TextView popupText(Activity screen, String text) {
        // The shadow window manager lists the root view of each window added through it. The
        // activity's own decor view is skipped, so a match comes only from another window, such as
        // the filter pop-up.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews()) {
            TextView t = v == screen.getWindow().getDecorView() ? null : HomeTestUtil.findText(v, text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
