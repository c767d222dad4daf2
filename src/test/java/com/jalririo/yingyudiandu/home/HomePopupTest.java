/*
 * Tests the pop-ups MainActivity shows at start, driven by rows in the notices, course_advs and
 * discounts tables. Each test switches one row on with turn before building the activity. It
 * switches that row off again in finally, together with any user_discounts rows it made, so other
 * tests start with no pop-up. Dialogs are found through dialogWith, which matches a view id and,
 * when given, its text. Taps on the ad and discount pop-ups go to the iv_youhui image inside them.
 */
package com.jalririo.yingyudiandu.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;
import static stubserver.Db.s;

/** The home start-up pop-ups: notice, course ad, discount campaign with its claim. */
@Config(qualifiers = "w411dp-h3000dp")
public class HomePopupTest extends ServerTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void noticeShowsItsText() {
        // Notice 1 is switched on before the activity is built, so the start-up load already sees
        // it.
        turn("notices", "1", 1);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> dialogWith(R.id.buyactivity_sure_aler_tv1, "新学期课本已更新。") != null);
        } finally {
            turn("notices", "1", 0);
        }
    }

    @Test
    public void courseAdOpensTheCourseStoreForItsCourses() {
        turn("course_advs", "1", 1);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Text null makes dialogWith match the dialog on the id alone.
            waitFor(() -> dialogWith(R.id.iv_youhui, null) != null);
            dialogWith(R.id.iv_youhui, null).findViewById(R.id.iv_youhui).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(CourseMainActivity.class.getName(), next.getComponent().getClassName());
            // The course store receives type "courseAdv" and the ad row's id "1".
            assertEquals("courseAdv", next.getStringExtra("type"));
            assertEquals("1", next.getStringExtra("id"));
        } finally {
            turn("course_advs", "1", 0);
        }
    }

    @Test
    public void claimingTheDiscountStoresItAndOpensTheBookStore() {
        HomeTestUtil.login(server, app, "10002");
        turn("discounts", "1", 1);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> dialogWith(R.id.iv_youhui, null) != null);
            dialogWith(R.id.iv_youhui, null).findViewById(R.id.iv_youhui).performClick();
            Intent[] next = new Intent[1];
            // The claim passes through the server before the next screen starts, so the intent is
            // waited for instead of read at once.
            waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(DianDuBookActivity.class.getName(), next[0].getComponent().getClassName());
            synchronized (server.db()) {
                // One claim makes exactly one user_discounts row for uid 10002.
                assertEquals(1, server.db().where("user_discounts", "uid", "10002").size());
            }
        } finally {
            turn("discounts", "1", 0);
            server.db().remove("user_discounts", d -> s(d, "uid").equals("10002"));
        }
    }

    @Test
    public void aClaimedDiscountIsNotOfferedAgain() {
        HomeTestUtil.login(server, app, "10002");
        turn("discounts", "1", 1);
        synchronized (server.db()) {
            // Discount 1 is already claimed by this user before the activity starts.
            server.db().insert("user_discounts", obj("uid", "10002", "discount_id", "1"));
        }
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> HomeTestUtil.findText(main, "发现好物") != null);
            // There is no event to wait for, so one more second is let pass after home loads,
            // giving a late pop-up time to show.
            long until = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > until);
            assertNull(dialogWith(R.id.iv_youhui, null));
        } finally {
            turn("discounts", "1", 0);
            server.db().remove("user_discounts", d -> s(d, "uid").equals("10002"));
        }
    }

    @Test
    public void claimingWithoutLoginAsksForLogin() {
        turn("discounts", "1", 1);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> dialogWith(R.id.iv_youhui, null) != null);
            dialogWith(R.id.iv_youhui, null).findViewById(R.id.iv_youhui).performClick();
            // Without a stored login the tap shows a dialog reading "请先登录".
            assertTrue(dialogWith(R.id.buyactivity_sure_aler_tv1, "请先登录") != null);
            synchronized (server.db()) {
                // No user of any uid has a user_discounts row for discount 1 after the tap.
                assertTrue(server.db().where("user_discounts", "discount_id", "1").isEmpty());
            }
        } finally {
            turn("discounts", "1", 0);
        }
    }

    /**
     * Sets the integer "on" of the row with this id in the given table: 1 turns the pop-up on, 0
     * off.
     */
    private static void turn(String table, String id, int on) {
        synchronized (server.db()) {
            server.db().find(table, "id", id).addProperty("on", on);
        }
    }

    /** A showing dialog with the view id (whose text is text, unless text is null). */
    private static Dialog dialogWith(int id, String text) {
        // getShownDialogs also returns dialogs shown earlier and since dismissed, so isShowing is
        // checked as well.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The cast to TextView applies only when text is not null, so an id of another view
            // type works with null text.
            if (d.isShowing() && d.findViewById(id) != null
                    && (text == null || text.equals(((android.widget.TextView) d.findViewById(id)).getText().toString()))) {
                return d;
            }
        }
        // null when no showing dialog matches; callers either wait on it or assert it.
        return null;
    }
}
