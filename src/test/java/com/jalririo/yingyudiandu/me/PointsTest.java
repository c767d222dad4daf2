/*
 * The first test gives user 10002 1500 points and buys book 104 with points through a direct
 * server call. CreditActivity must then show 510, and its log entry opens IntegralListActivity
 * listing the purchase at -990. The second test lists user 10001's beans log, which must contain
 * 新人赠送学豆 and -20.
 */
package com.jalririo.yingyudiandu.me;

import android.content.Intent;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.me.activity.IntegralListActivity;
import com.jalririo.yingyudiandu.me.activity.MyXuedouActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My points (CreditActivity) → the points log of the month (JiFenList); the beans log. */
public class PointsTest extends ServerTestBase {

    @Test
    public void pointsPageShowsTheBalanceAndTheLogShowsTheSpending() {
        server.setPoints("10002", 1500);
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        // The purchase goes through MeTestUtil.call rather than the buy screen, so the page opens
        // on a balance that has already changed.
        MeTestUtil.call(server, "10002", "/integral/buyBookByIntegral?book_id=104&goods_id=1");
        CreditActivity c = Robolectric.buildActivity(CreditActivity.class).setup().get();
        // 1500 minus the book's 990 points leaves 510.
        waitFor(() -> findText(c, "510") != null);
        c.findViewById(R.id.re_me_xuefen_jilu).performClick();
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(IntegralListActivity.class.getName(), next.getComponent().getClassName());

        IntegralListActivity log = Robolectric.buildActivity(IntegralListActivity.class, next).setup().get();
        waitFor(() -> findText(log, "兑换：四年级英语上册") != null);
        waitFor(() -> findText(log, "-990") != null);
    }

    @Test
    public void beansLogListsTheEntries() {
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        MyXuedouActivity a = Robolectric.buildActivity(MyXuedouActivity.class).setup().get();
        waitFor(() -> findText(a, "新人赠送学豆") != null);
        waitFor(() -> findText(a, "-20") != null);
    }
}
