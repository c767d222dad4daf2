/*
 * Tests the course store screen. Opened with no extras, it lists every course, and tapping a
 * course's row starts the course cover with that course's vid. Opened with a type of "courseAdv"
 * and an ad id, it lists only that ad's courses, so a course that is not in the ad is missing.
 */
package com.jalririo.yingyudiandu.home;

import android.content.Intent;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The course store: all courses from the home "more" button, only the ad's courses from the course ad. */
@Config(qualifiers = "w411dp-h2000dp")
public class CourseMainActivityTest extends ServerTestBase {

    @Test
    public void listsAllCoursesAndOpensACourseCover() {
        CourseMainActivity store = Robolectric.buildActivity(CourseMainActivity.class).setup().get();
        // Waiting for one title means the list has loaded, so the check on the second title needs
        // no wait of its own.
        waitFor(() -> HomeTestUtil.findText(store, "三年级语文阅读") != null);
        assertNotNull(HomeTestUtil.findText(store, "自然拼读入门"));

        HomeTestUtil.row(HomeTestUtil.findText(store, "四年级英语同步讲解")).performClick();
        // The tap is expected to start the next screen at once, so the intent is taken without
        // waiting.
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(CourseCoverActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("203", next.getStringExtra("vid"));
    }

    @Test
    public void courseAdShowsOnlyItsCourses() {
        Intent fromAd = new Intent().putExtra("type", "courseAdv").putExtra("id", "1");   // as the course ad pop-up starts it
        CourseMainActivity store = Robolectric.buildActivity(CourseMainActivity.class, fromAd).setup().get();
        waitFor(() -> HomeTestUtil.findText(store, "四年级英语同步讲解") != null);
        assertNotNull(HomeTestUtil.findText(store, "三年级英语同步讲解"));
        // The second title on the full list is missing here, which shows the ad's list is
        // filtered.
        assertNull(HomeTestUtil.findText(store, "自然拼读入门"));
    }
}
