/*
 * Walks one path through the preview screens, from grade to book to lesson to material to web
 * page. Robolectric builds each screen from the intent the previous screen started, and the test
 * checks the id that each screen hands on. At the end it checks that a material opens
 * X5WebActivity with a URL built on the server's base URL. A second test starts the unit screen
 * directly for a book that has no materials and waits for the empty-state view.
 */
package com.jalririo.yingyudiandu.preview;

import android.content.Intent;
import android.view.View;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.dianxue.DianxueTestBase;
import com.jalririo.yingyudiandu.home.HomeTestUtil;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Preview materials: grade → book → unit and lesson → material list → web page. */
@Config(qualifiers = "w411dp-h3000dp")
public class PreviewTest extends DianxueTestBase {

    @Test
    public void gradeBookLessonAndMaterialOpenItsPage() {
        // as the home tool tile (MainToolsAdapter, category 17) starts it
        Intent start = new Intent(app, PreviewGradeActivity.class).putExtra("title", "预习资料");
        // setup() runs create, start and resume, so the screen issues its load before rows are
        // tapped.
        PreviewGradeActivity grades = Robolectric.buildActivity(PreviewGradeActivity.class, start).setup().get();
        tapRow(grades.getWindow().getDecorView(), "三年级");
        // The intent that next reads from the grade screen is the only link to the book screen,
        // since each activity is built on its own.
        Intent toBooks = next(grades);
        // The default of 0 makes a missing extra fail instead of matching by chance.
        assertEquals(3, toBooks.getIntExtra("id", 0));

        PreviewBookActivity books = Robolectric.buildActivity(PreviewBookActivity.class, toBooks).setup().get();
        // row climbs from the matched title to its list row, so the clickable child inside it can
        // be found.
        View book = HomeTestUtil.row(waitText(books.getWindow().getDecorView(), "三年级语文上册"));
        // The click goes to the rv_itembook child, not to the row itself.
        book.findViewById(R.id.rv_itembook).performClick();
        Intent toUnits = next(books);
        assertEquals(401, toUnits.getIntExtra("id", 0));

        PreviewUnitActivity units = Robolectric.buildActivity(PreviewUnitActivity.class, toUnits).setup().get();
        // Waiting for the book header means the unit list has loaded before a lesson is tapped.
        waitText(units.getWindow().getDecorView(), "部编版语文三年级上册");
        tapRow(units.getWindow().getDecorView(), "1 大青树下的小学");
        Intent toList = next(units);
        // The lesson screen passes the lesson id under "cid", not "id" as the earlier screens do.
        assertEquals(6011, toList.getIntExtra("cid", 0));

        PreviewContentListActivity list = Robolectric.buildActivity(PreviewContentListActivity.class, toList).setup().get();
        // Waiting for the first material means the list is filled before another row is tapped.
        waitText(list.getWindow().getDecorView(), "生字词卡");
        tapRow(list.getWindow().getDecorView(), "课文朗读");
        Intent page = next(list);
        assertEquals(X5WebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("URL");
        // This is a prefix check, so parameters after subject do not matter, and the message
        // argument prints the real URL on failure.
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/pages_tool1/yuxiziliao/videoDetail?subid=70001&type=3&subject=1"));
    }

    @Test
    public void aBookWithoutMaterialsSaysSo() {
        // Starting here with the extras the unit screen reads skips the grade and book screens,
        // and the server is expected to hold no materials for book 402.
        Intent toUnits = new Intent(app, PreviewUnitActivity.class).putExtra("id", 402).putExtra("title", "三年级语文下册").putExtra("subject", "1");
        PreviewUnitActivity units = Robolectric.buildActivity(PreviewUnitActivity.class, toUnits).setup().get();
        // The null check covers the time before the multistate layout has inflated its empty view.
        waitFor(() -> units.findViewById(R.id.multistate_empty_text) != null && units.findViewById(R.id.multistate_empty_text).isShown());
    }
}
