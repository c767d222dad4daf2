/*
 * Robolectric tests of buying a paid textbook with points on BuyActivity, both fed the same goods
 * JSON from bookIntent. Each test clears the user's purchase rows, sets a balance and logs in,
 * then waits for the pay button's label, since it depends on server replies. With 2000 points the
 * confirm dialog buys the book, the screen finishes with result 1 and the server holds the book
 * and the lower balance. With 20 points, choosing points brings up a shortage dialog whose
 * recharge button starts WXPayActivity, and neither the balance nor the purchases change.
 */
package com.jalririo.yingyudiandu.pay;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.MeTestUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.jalririo.yingyudiandu.me.MeTestUtil.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check out a paid textbook with points (BuyActivity, goods type 1). */
public class BuyTest extends ServerTestBase {

    /** The goods_info_json ReadingSelectUnitActivity builds for book 103 (9.9 yuan = 990 points, 365 days). */
    static Intent bookIntent() {
        // Goods type 1 is the book kind; 9.9 yuan at 100 points per yuan gives the 990 points set
        // below.
        GoodsInfoBean bean = new GoodsInfoBean();
        bean.setGoods_id("103");
        bean.setGoods_type(1);
        bean.setGoods_lifespan("365");
        bean.setGoods_price_point("990");
        bean.setGoods_price_yuan("9.9");
        GoodsInfoBean.BookInfo info = new GoodsInfoBean.BookInfo();
        info.setBook_title("四年级英语上册-四年级上册英语");
        info.setBook_edition("人教PEP");
        info.setBook_id("103");
        info.setAliBook(false);
        bean.setBookInfo(info);
        return new Intent().putExtra("goods_info_json", new Gson().toJson(bean));
    }

    /**
     * Both purchase tables are cleared so the user starts each test with no purchase rows for the
     * book.
     */
    private static void noBooks(String uid) {
        synchronized (server.db()) {
            server.db().remove("purchases", p -> p.get("uid").getAsString().equals(uid));
            server.db().remove("bought_books", p -> p.get("uid").getAsString().equals(uid));
        }
    }

    @Test
    public void enoughPointsBuyTheBookAndLowerTheBalance() {
        noBooks("10001");
        // 2000 − 990 = 1010, the balance checked after the buy.
        server.setPoints("10001", 2000);
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        BuyActivity a = Robolectric.buildActivity(BuyActivity.class, bookIntent()).setup().get();
        TextView sure = a.findViewById(R.id.tv_pay_sure);
        // The label changes once the user's balance is loaded, so it is polled for before tapping.
        waitFor(() -> sure.getText().toString().equals("990积分/确认支付"));
        sure.performClick();
        dialogText("确认兑换").performClick();
        waitFor(a::isFinishing);
        // Result 1 is what the caller receives after a finished buy.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(1010, server.points("10001"));
        assertEquals("103", server.db().find("bought_books", "uid", "10001").get("book_id").getAsString());
    }

    @Test
    public void tooFewPointsOfferTheRechargeAndBuyNothing() {
        noBooks("10002");
        // 20 points is far below the 990 needed.
        server.setPoints("10002", 20);
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        BuyActivity a = Robolectric.buildActivity(BuyActivity.class, bookIntent()).setup().get();
        TextView sure = a.findViewById(R.id.tv_pay_sure);
        // WeChat is chosen instead; the level-2 discount (9.8折) comes off the price: 9.90 - 0.20
        waitFor(() -> sure.getText().toString().startsWith("￥9.70(优惠0.2元)"));
        // Choosing points explicitly is what brings up the shortage dialog.
        a.findViewById(R.id.jifengone).performClick();
        assertTrue(dialogText("积分不足") != null);
        dialogText("去充值").performClick();
        assertEquals(WXPayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(20, server.points("10002"));
        // No book row: the failed choice bought nothing.
        assertNull(server.db().find("bought_books", "uid", "10002"));
    }
}
