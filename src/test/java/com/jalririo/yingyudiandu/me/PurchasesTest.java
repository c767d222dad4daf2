/*
 * buyBook105 gives user 10001 exactly one purchase: it deletes that user's earlier purchases, sets
 * 1500 points, buys book 105 with a direct call and checks that 300 points remain. One test opens
 * the bought list from BuyMainActivity's card with tab index 0, then taps the 365-day row to reach
 * ReadingSelectUnitActivity with bid 105. The other test finds the purchase in BuyHistoryActivity
 * as paid with points.
 */
package com.jalririo.yingyudiandu.me;

import android.content.Intent;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.me.activity.BuyHistoryActivity;
import com.jalririo.yingyudiandu.me.activity.BuyMainActivity;
import com.jalririo.yingyudiandu.me.activity.BuyMainFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static com.jalririo.yingyudiandu.me.MeTestUtil.item;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My purchases (bought books open their units) and the purchase history of the year. */
public class PurchasesTest extends ServerTestBase {

    private void buyBook105() {
        synchronized (server.db()) {
            // Removing the earlier rows leaves book 105 as the only purchase the list and history
            // can show.
            server.db().remove("purchases", p -> p.get("uid").getAsString().equals("10001"));
        }
        server.setPoints("10001", 1500);
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        MeTestUtil.call(server, "10001", "/integral/buyBookByIntegral?book_id=105&goods_id=1");   // as BuyActivity sends it
        // 1500 minus book 105's 1200 points leaves 300; a purchase that failed would leave 1500.
        assertEquals(300, server.points("10001"));
    }

    @Test
    public void boughtBookIsListedAndOpensItsUnits() {
        buyBook105();
        BuyMainActivity main = Robolectric.buildActivity(BuyMainActivity.class).setup().get();
        main.findViewById(R.id.card_diandu).performClick();
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyMainFragmentActivity.class.getName(), tab.getComponent().getClassName());
        // Index 0 is the tab this card leads to.
        assertEquals(0, tab.getExtras().getInt("index"));

        BuyMainFragmentActivity list = Robolectric.buildActivity(BuyMainFragmentActivity.class, tab).setup().get();
        waitFor(() -> findText(list, "365天后过期") != null);
        // The row, not its label, takes the click, so item() walks up to it.
        item(findText(list, "365天后过期")).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ReadingSelectUnitActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("105", open.getStringExtra("bid"));
    }

    @Test
    public void historyOfTheYearShowsThePurchase() {
        buyBook105();
        BuyHistoryActivity h = Robolectric.buildActivity(BuyHistoryActivity.class).setup().get();
        waitFor(() -> findText(h, "产品：五年级英语上册") != null);
        waitFor(() -> findText(h, "支付方式：积分支付") != null);
    }
}
