package com.jalririo.yingyudiandu.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.MeTestUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Pay with money (PayInfoActivity): the WeChat order stays unpaid, the poll reports not paid. */
public class PayInfoTest extends ServerTestBase {

    /**
     * The user's first unpaid order, or null. A paid order no longer matches, so read its order_id
     * before marking it paid.
     */
    private static JsonObject order(String uid) {
        synchronized (server.db()) {
            for (JsonObject o : server.db().where("orders", "uid", uid)) if (Db.i(o, "paid") == 0) return o;
            return null;
        }
    }

    /** The book bought here must not stay bought for the tests of other parts that use the same user. */
    @After
    public void forgetThePurchase() {
        synchronized (server.db()) {
            server.db().remove("bought_books", p -> p.get("uid").getAsString().equals("10002"));
            server.db().remove("purchases", p -> p.get("uid").getAsString().equals("10002"));
        }
    }

    /** What BuyActivity hands over for WeChat pay of book 103. */
    private static Bundle book103() {
        // 9.70 is the discounted price: 9.9 × 0.98 = 9.702, which is 9.90 less the 0.2 yuan that
        // BuyTest sees.
        Bundle b = new Bundle();
        b.putInt("payinfotype", 1);
        b.putString("book_id", "103");
        b.putString("goods_id", "1");
        b.putString("title", "四年级英语上册");
        b.putString("level", "2");
        b.putString("discount", "0.98");
        b.putString("money", "9.70");
        return b;
    }

    @Test
    public void theOrderStaysUnpaidUntilItIsPaid() {
        // Clears old orders so order() finds the one this page creates, and clears bought books so
        // the later find proves this payment.
        synchronized (server.db()) {
            server.db().remove("orders", o -> o.get("uid").getAsString().equals("10002"));
            server.db().remove("bought_books", p -> p.get("uid").getAsString().equals("10002"));
        }
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        PayInfoActivity a = Robolectric.buildActivity(PayInfoActivity.class, new Intent().putExtras(book103())).setup().get();
        waitFor(() -> order("10002") != null);
        // The order is created with the money string exactly as handed over.
        assertEquals("9.70", order("10002").get("money").getAsString());

        a.findViewById(R.id.recharge_score_bt).performClick();   // "I have paid": query the result
        assertEquals("查询支付结果", ((TextView) a.findViewById(R.id.tv_home_title)).getText().toString());
        // At least one query has answered "unpaid" before anything is paid.
        waitFor(() -> Db.i(order("10002"), "checks") >= 1);
        assertEquals(View.GONE, a.findViewById(R.id.li_payinfo_success).getVisibility());
        assertNull(server.db().find("bought_books", "uid", "10002"));

        String no = order("10002").get("order_id").getAsString();
        server.markOrderPaid(no);   // only the test's own call pays an order
        waitFor(() -> a.findViewById(R.id.li_payinfo_success).getVisibility() == View.VISIBLE);
        assertEquals("103", server.db().find("bought_books", "uid", "10002").get("book_id").getAsString());
    }
    /** The query goes on after the page was left for a while (the user looked at WeChat) and came back. */
    @Test
    public void theQueryGoesOnAfterALongPause() {
        synchronized (server.db()) {
            server.db().remove("orders", o -> o.get("uid").getAsString().equals("10002"));
        }
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        ActivityController<PayInfoActivity> c = Robolectric.buildActivity(PayInfoActivity.class, new Intent().putExtras(book103())).setup();
        PayInfoActivity a = c.get();
        waitFor(() -> order("10002") != null);
        a.findViewById(R.id.recharge_score_bt).performClick();
        waitFor(() -> Db.i(order("10002"), "checks") >= 1);

        // While paused, the poller makes at most one more check. After resume it must poll again,
        // or the success view never shows after the payment below.
        c.pause();
        int checks = Db.i(order("10002"), "checks");
        waitFor(() -> Db.i(order("10002"), "checks") > checks);   // the poller's last check before it stops
        c.resume();
        server.markOrderPaid(order("10002").get("order_id").getAsString());
        waitFor(() -> a.findViewById(R.id.li_payinfo_success).getVisibility() == View.VISIBLE);
    }
}
