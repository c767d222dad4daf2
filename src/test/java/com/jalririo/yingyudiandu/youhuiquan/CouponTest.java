/*
 * Tests of the coupon list against a local server. Each test edits the user_discounts rows for one
 * user under the db lock, leaving exactly one coupon or none, then opens YouHuiMainActivity. With
 * one coupon the list shows it and a tap starts DianDuBookActivity; with none the list is hidden
 * and the empty page is shown.
 */
package com.jalririo.yingyudiandu.youhuiquan;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.home.DianDuBookActivity;
import com.jalririo.yingyudiandu.home.HomeTestUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;
import static stubserver.Db.s;

/** My coupons: the list, and a coupon leads to where it can be used. */
public class CouponTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void myCouponsAreListedAndLeadToTheBookStore() {
        HomeTestUtil.login(server, app, "10002");
        synchronized (server.db()) {
            // The user's existing rows are removed first, so after the insert the list holds
            // exactly one item.
            server.db().remove("user_discounts", d -> s(d, "uid").equals("10002"));
            server.db().insert("user_discounts", obj("uid", "10002", "discount_id", "x", "title", "点读书满减券", "type", 1,
                    "money", "5", "full_money", "20", "end_time", "2099-01-01", "used", 0));
        }
        YouHuiMainActivity coupons = Robolectric.buildActivity(YouHuiMainActivity.class).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv_youhui);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(HomeTestUtil.findText(coupons, "点读书满减券"));
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // tap() waits first, so the click is not dropped as too close to an earlier one.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(coupons).getNextStartedActivity();
        assertEquals(DianDuBookActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noCouponsShowsTheEmptyPage() {
        HomeTestUtil.login(server, app, "10001");
        synchronized (server.db()) {
            server.db().remove("user_discounts", d -> s(d, "uid").equals("10001"));
        }
        YouHuiMainActivity coupons = Robolectric.buildActivity(YouHuiMainActivity.class).setup().get();
        // With no rows the list view is set to GONE, and the empty message shows instead.
        waitFor(() -> coupons.findViewById(R.id.rv_youhui).getVisibility() == View.GONE);
        assertNotNull(HomeTestUtil.findText(coupons, "你还没有优惠券"));
    }
    /** A tap as a user makes it: taps closer than 500 ms apart are ignored by the screens. */
    static void tap(android.view.View v) {
        try {
            // 550 ms is 50 ms past the 500 ms window, so even a tap that comes right after another
            // click still counts.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            // The interruption is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
        v.performClick();
    }
}
