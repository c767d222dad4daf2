/*
 * Robolectric tests of WXPayActivity with QR pay chosen. An amount over the cap from the site
 * config is refused with a toast and starts nothing. 10 yuan shows 1000 points and starts
 * PayByQrActivity with payinfotype 6 and the amount as text. An empty amount also starts nothing.
 */
package com.jalririo.yingyudiandu.pay;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.MeTestUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.jalririo.yingyudiandu.me.MeTestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Recharge points (WXPayActivity): yuan → points, the cap from SITE_GETCONFIGSYSTEM, QR pay. */
public class RechargeTest extends ServerTestBase {

    @Test
    public void amountShowsPointsIsCappedAndGoesToQrPay() {
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        WXPayActivity a = Robolectric.buildActivity(WXPayActivity.class).setup().get();
        EditText money = a.findViewById(R.id.money_et);
        // QR pay is chosen before any amount, so the buy button leads to the QR page.
        a.findViewById(R.id.re_pay_qr).performClick();

        money.setText("600");
        // The tap is retried until the toast appears, because the cap arrives in an asynchronous
        // config reply.
        waitFor(() -> {
            a.findViewById(R.id.wx_buy_btn).performClick();
            return "单次充值不能高于500元".equals(toast());
        });
        // A refused amount leaves no started screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        money.setText("10");
        // 10 yuan at 100 points per yuan gives 1000 points.
        assertEquals("1000积分", ((TextView) a.findViewById(R.id.score_buy_tv)).getText().toString());
        a.findViewById(R.id.wx_buy_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PayByQrActivity.class.getName(), next.getComponent().getClassName());
        // payinfotype 6 is the recharge kind PayByQrActivity reads.
        assertEquals(6, next.getIntExtra("payinfotype", 0));
        assertEquals("10", next.getStringExtra("money"));
    }

    @Test
    public void emptyAmountGoesNowhere() {
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        WXPayActivity a = Robolectric.buildActivity(WXPayActivity.class).setup().get();
        a.findViewById(R.id.re_pay_qr).performClick();
        // With no amount, the tap starts nothing.
        a.findViewById(R.id.wx_buy_btn).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
