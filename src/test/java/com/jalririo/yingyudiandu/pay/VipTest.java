/*
 * Robolectric tests of the ad-free page and the VIP page for user 10001. A free user sees the
 * offer; tapping it and confirming starts BuyActivity with goods JSON of type 5 (ad-free) or type
 * 4, goods id 2 (the 365-day VIP package). After the server flag is set, a newly built page shows
 * 365 days left and an expiry line. The @After hook clears both flags, so later tests see a free
 * user again.
 */
package com.jalririo.yingyudiandu.pay;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.MeTestUtil;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.jalririo.yingyudiandu.me.MeTestUtil.dialogText;
import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static com.jalririo.yingyudiandu.me.MeTestUtil.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad-free VIP page (USER_GETVIPINFO) and the VIP (SVIP) page (USER_GETBIGVIPINFO). */
public class VipTest extends ServerTestBase {

    @After
    public void off() {
        // Both flags are cleared even for the test that set only one.
        server.setVip("10001", false);
        server.setSvip("10001", false);
    }

    /**
     * Reads a TextView's text by id, so waits can compare it with a string.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void adFreePageOffersTheGoodsToAFreeUserAndShowsTheExpiryToAVip() {
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        MyVipActivity free = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        waitFor(() -> text(free, R.id.tv_top_tips).equals("您暂未开通去广告功能"));
        // 30 yuan at 100 points per yuan is 3000 points.
        assertEquals("30.00元（3000积分）购买去广告", text(free, R.id.bt_me_vip_summit));
        free.findViewById(R.id.bt_me_vip_summit).performClick();
        dialogText("确认购买").performClick();
        Intent buy = shadowOf(free).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        // Type 5 is the ad-free goods kind passed to the buy screen.
        assertEquals(5, new Gson().fromJson(buy.getStringExtra("goods_info_json"), GoodsInfoBean.class).getGoods_type());

        server.setVip("10001", true);
        // A new page is built because the status is loaded when the page starts.
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        waitFor(() -> text(vip, R.id.tv_top_tips).equals("365天"));
        // Only the prefix is checked, as the date depends on the day the test runs.
        assertTrue(text(vip, R.id.tv_top_tips_time).startsWith("到期时间：20"));
    }

    @Test
    public void svipPageListsThePackagesThenShowsDaysLeft() {
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        MySVipActivity free = Robolectric.buildActivity(MySVipActivity.class).setup().get();
        waitFor(() -> text(free, R.id.tv_top_tips).equals("您暂未开通VIP"));
        // The package list loads after the status, so its row is waited for separately.
        waitFor(() -> findText(free, "98元(9800积分)购买365天VIP") != null);
        item(findText(free, "98元(9800积分)购买365天VIP")).performClick();
        dialogText("确认购买").performClick();
        Intent buy = shadowOf(free).getNextStartedActivity();
        GoodsInfoBean g = new Gson().fromJson(buy.getStringExtra("goods_info_json"), GoodsInfoBean.class);
        // Type 4 with goods id 2 is the 365-day package just tapped.
        assertEquals(4, g.getGoods_type());
        assertEquals("2", g.getGoods_id());

        server.setSvip("10001", true);
        MySVipActivity svip = Robolectric.buildActivity(MySVipActivity.class).setup().get();
        // 365 days left right after the flag is set.
        waitFor(() -> text(svip, R.id.tv_top_tips).equals("365天"));
        assertNotNull(findText(svip, "到期时间："));
    }
}
