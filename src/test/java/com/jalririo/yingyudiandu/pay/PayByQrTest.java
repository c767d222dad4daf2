/*
 * Robolectric test of QR recharge on PayByQrActivity: the page creates an order, shows the scan
 * prompt and keeps polling the server. Each poll raises the order row's checks count. Only
 * markOrderPaid pays the order, after which the page shows success, credits the points and returns
 * result 1 on back.
 */
package com.jalririo.yingyudiandu.pay;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.MeTestUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The QR pay page shows the order's code and polls; it stays unpaid until paid. */
public class PayByQrTest extends ServerTestBase {

    @Test
    public void qrRechargeStaysUnpaidThenPaysThePoints() {
        synchronized (server.db()) {
            // Orders are cleared so the find below returns the order this page creates.
            server.db().remove("orders", o -> o.get("uid").getAsString().equals("10001"));
        }
        // 200 points so the 10 yuan payment shows as 200 + 1000 = 1200.
        server.setPoints("10001", 200);
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        Bundle b = new Bundle();   // what WXPayActivity hands over for a 10 yuan recharge
        b.putInt("payinfotype", 6);
        b.putString("money", "10");
        PayByQrActivity a = Robolectric.buildActivity(PayByQrActivity.class, new Intent().putExtras(b)).setup().get();
        waitFor(() -> findText(a, "请使用微信扫码支付") != null);
        // type "cz" marks the order as a recharge.
        JsonObject o = server.db().find("orders", "uid", "10001");
        assertEquals("cz", o.get("type").getAsString());
        // checks counts the server's status queries; two queries with the prompt still shown prove
        // polling goes on while unpaid.
        waitFor(() -> Db.i(o, "checks") >= 2);   // polled, still unpaid
        assertNotNull(findText(a, "请使用微信扫码支付"));
        assertEquals(200, server.points("10001"));

        // Marking the order paid is what lets the next poll report success.
        server.markOrderPaid(o.get("order_id").getAsString());
        waitFor(() -> findText(a, "支付成功") != null);
        assertEquals(1200, server.points("10001"));
        // Back after success returns result 1 to the caller.
        a.onBackPressed();
        assertEquals(1, shadowOf(a).getResultCode());
    }
}
