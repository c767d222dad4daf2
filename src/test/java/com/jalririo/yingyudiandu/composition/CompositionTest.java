/*
 * Follows the composition screens under Robolectric with the shared test server. The grade, book,
 * unit-list and lesson screens are each built from the intent the previous one started. The
 * lesson's tabs and an essay's page are checked by the URL their CustomWebView loads, or by text
 * that appears in them. The app context and the helpers tapRow, next and waitText are inherited
 * from DianxueTestBase.
 */
package com.jalririo.yingyudiandu.composition;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.composition.widgets.webview.CustomWebView;
import com.jalririo.yingyudiandu.dianxue.DianxueTestBase;
import com.jalririo.yingyudiandu.home.HomeTestUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Compositions: grade → book → unit and lesson → tabs (guidance, example essays, materials) → an essay's page. */
@Config(qualifiers = "w411dp-h3000dp")
public class CompositionTest extends DianxueTestBase {

    @Test
    public void gradeBookLessonTabsAndEssayPage() {
        // as the home tool tile (MainToolsAdapter, category 16) starts it
        Intent start = new Intent(app, CompositionGradeActivity.class).putExtra("title", "作文");
        CompositionGradeActivity grades = Robolectric.buildActivity(CompositionGradeActivity.class, start).setup().get();
        tapRow(grades.getWindow().getDecorView(), "三年级");
        Intent toBooks = next(grades);

        CompositionBookActivity books = Robolectric.buildActivity(CompositionBookActivity.class, toBooks).setup().get();
        // waitText waits until the book's text is shown, and the click then goes to the
        // rv_itembook view in that row.
        HomeTestUtil.row(waitText(books.getWindow().getDecorView(), "三年级语文上册")).findViewById(R.id.rv_itembook).performClick();
        Intent toUnits = next(books);
        // The unit list gets the book as int id 401 together with the String subject "1".
        assertEquals(401, toUnits.getIntExtra("id", 0));
        assertEquals("1", toUnits.getStringExtra("subject"));

        CompositionUnitListActivity units = Robolectric.buildActivity(CompositionUnitListActivity.class, toUnits).setup().get();
        tapRow(units.getWindow().getDecorView(), "习作：猜猜他是谁");
        Intent toLesson = next(units);
        // The lesson passes on as the int extra cid, 5011.
        assertEquals(5011, toLesson.getIntExtra("cid", 0));

        CompositionContentActivity lesson = Robolectric.buildActivity(CompositionContentActivity.class, toLesson).setup().get();
        TabLayout tabs = lesson.findViewById(R.id.compositionContentTabLayout);
        assertEquals(3, tabs.getTabCount());
        // webView returns the first shown CustomWebView it meets, which on the opening tab is the
        // guidance page.
        CustomWebView guidance = webView(lesson.getWindow().getDecorView());
        waitFor(() -> guidance.getUrl() != null);
        // startsWith is used because more text may follow cid=5011 in the URL; the full URL is the
        // failure message.
        assertTrue(guidance.getUrl(), guidance.getUrl().startsWith(server.baseUrl() + "/web/pages_tool2/zuowen/guidance_detail?cid=5011"));

        // Tab index 1 is the one that lists the example essays.
        tabs.getTabAt(1).select();
        tapRow(lesson.getWindow().getDecorView(), "我的同桌");
        Intent toEssay = next(lesson);
        // The essay screen gets type "2" and the id as Strings; both reappear in the page URL
        // checked below.
        assertEquals("2", toEssay.getStringExtra("type"));
        assertEquals("80001", toEssay.getStringExtra("id"));

        CompositionWebContentActivity essay = Robolectric.buildActivity(CompositionWebContentActivity.class, toEssay).setup().get();
        CustomWebView page = webView(essay.findViewById(R.id.frameLayoutWebView));
        waitFor(() -> page.getUrl() != null);
        assertTrue(page.getUrl(), page.getUrl().startsWith(server.baseUrl() + "/web/pages_tool2/zuowen/fanwen_detail?id=80001&type=2"));
    }

    @Test
    public void aLessonWithoutMaterialsSaysSo() {
        // The lesson intent is built directly, skipping the lists; lesson 5021 is expected to have
        // no materials on the server.
        Intent toLesson = new Intent(app, CompositionContentActivity.class).putExtra("cid", 5021).putExtra("subject", "1").putExtra("title", "习作：写日记");
        CompositionContentActivity lesson = Robolectric.buildActivity(CompositionContentActivity.class, toLesson).setup().get();
        ((TabLayout) lesson.findViewById(R.id.compositionContentTabLayout)).getTabAt(2).select();
        waitText(lesson.getWindow().getDecorView(), "老师还没有提供可参考的素材");
    }

    /** A lesson comes back after its screen is recreated (a rotation): the guidance page loads and the example essays are listed. */
    @Test
    public void aLessonSurvivesARecreation() {
        Intent toLesson = new Intent(app, CompositionContentActivity.class).putExtra("cid", 5011).putExtra("subject", "1").putExtra("title", "习作：猜猜他是谁");
        ActivityController<CompositionContentActivity> lesson = Robolectric.buildActivity(CompositionContentActivity.class, toLesson).setup();
        // recreate() replaces the activity with a new instance; lesson.get() then returns the new
        // one, so every view is looked up again.
        lesson.recreate();
        CustomWebView guidance = webView(lesson.get().getWindow().getDecorView());
        waitFor(() -> guidance.getUrl() != null);
        ((TabLayout) lesson.get().findViewById(R.id.compositionContentTabLayout)).getTabAt(1).select();
        waitText(lesson.get().getWindow().getDecorView(), "我的同桌");
    }

    /**
     * Depth-first search for a CustomWebView. At a ViewGroup it returns the first non-null child
     * result that is shown, so pages behind other tabs are skipped. A CustomWebView passed in as
     * root is returned even when hidden.
     */
    private static CustomWebView webView(View root) {
        if (root instanceof CustomWebView) return (CustomWebView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                CustomWebView w = webView(((android.view.ViewGroup) root).getChildAt(i));
                if (w != null && w.isShown()) return w;
            }
        }
        return null;
    }
}
