package com.jalririo.yingyudiandu.home;

import android.content.Intent;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.R;

import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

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
        waitFor(() -> HomeTestUtil.findText(store, "五年级上册五年级英语上册") != null);
        assertNotNull(HomeTestUtil.findText(store, "四年级上册四年级英语上册"));
        assertNull(HomeTestUtil.findText(store, "三年级上册三年级英语上册"));   // free books are not sold here

        store.findViewById(R.id.re_course_grade).performClick();
        waitFor(() -> popupText("五年级") != null);
        HomeTestUtil.row(popupText("五年级")).performClick();
        waitFor(() -> HomeTestUtil.findText(store, "四年级上册四年级英语上册") == null);
        assertNotNull(HomeTestUtil.findText(store, "五年级"));

        HomeTestUtil.row(HomeTestUtil.findText(store, "五年级上册五年级英语上册")).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(ReadingSelectUnitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("105", next.getStringExtra("bid"));
    }

    private static TextView popupText(String text) {
        PopupWindow p = ShadowApplication.getInstance().getLatestPopupWindow();
        return p == null || !p.isShowing() ? null : HomeTestUtil.findText(p.getContentView(), text);
    }
}
