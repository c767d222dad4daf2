/*
 * Tests the honor screens against data seeded before each test: three shengzi_writes rows for uid
 * 10001 dated today, with that user's discounts cleared. The main test goes from
 * HonorHomeActivity's list of seven honors to the details of honor type 6 for the current month.
 * It claims the coupon there through the dialog. It then calls tryGetDiscount directly to check
 * that a second claim answers code 2002 and adds no row. Taps go through tap, which sleeps first
 * so the screens' 500 ms tap guard does not drop them.
 */
package com.jalririo.yingyudiandu.honorsystem;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.home.HomeTestUtil;
import com.jalririo.yingyudiandu.honorsystem.activity.HonorDetailsActivity;
import com.jalririo.yingyudiandu.honorsystem.activity.HonorHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;
import static stubserver.Db.s;

/** Honors: the month's list (each badge its own honor's picture) → an honor's details → its coupon reward, claimed once. */
@Config(qualifiers = "w411dp-h2000dp")
public class HonorTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void threeCharactersWrittenThisMonth() {
        synchronized (server.db()) {
            // Every write is removed, not only this user's, so the count shown is exactly the
            // three inserted below.
            server.db().remove("shengzi_writes", w -> true);
            server.db().remove("user_discounts", d -> s(d, "uid").equals("10001"));
            for (int k = 0; k < 3; k++) {
                // day is today as yyyyMMdd and create_time is in seconds, so all three rows fall
                // in the current month.
                server.db().insert("shengzi_writes", obj("uid", "10001", "word_id", "101", "score", 80, "right", 1, "free", 1,
                        "day", new SimpleDateFormat("yyyyMMdd").format(new Date()), "create_time", System.currentTimeMillis() / 1000));
            }
        }
    }

    @Test
    public void honorListDetailsAndClaimTheReward() throws Exception {
        HomeTestUtil.login(server, app, "10001");
        HonorHomeActivity home = Robolectric.buildActivity(HonorHomeActivity.class).setup().get();
        RecyclerView honors = home.findViewById(R.id.rv_honor);
        // The list fills with seven honors first; position 6 is waited for separately because its
        // holder exists only once laid out.
        waitFor(() -> honors.getAdapter().getItemCount() == 7);
        waitFor(() -> honors.findViewHolderForAdapterPosition(6) != null);
        // Badges 5 and 6 each show their own honor's picture resource.
        assertEquals(R.drawable.pic_lianzidaren_rongyu, badge(honors, 5));
        assertEquals(R.drawable.pic_noyuedudaren_rongyu, badge(honors, 6));
        tap(honors.findViewHolderForAdapterPosition(5).itemView);
        Intent toDetails = shadowOf(home).getNextStartedActivity();
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        // The details screen gets the month as yyyyMM and, for the badge at position 5, the type
        // as the string "6".
        assertEquals(month, toDetails.getExtras().getString("datestr"));
        assertEquals("6", toDetails.getExtras().getString("type"));

        HonorDetailsActivity details = Robolectric.buildActivity(HonorDetailsActivity.class, toDetails).setup().get();
        TextView written = details.findViewById(R.id.tv_miaoshu1);
        // "3字" reflects the three seeded writes.
        waitFor(() -> written.getText().toString().contains("3字"));
        // The reward dialog opens by itself once the details have loaded.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure));
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first claim made exactly one user_discounts row.
        assertEquals(1, server.db().where("user_discounts", "uid", "10001").size());

        // The key comes from the server's user row; id joins item 6 and the month, for example
        // 6-yyyyMM.
        String again = server.baseUrl() + "/honor/tryGetDiscount?uid=10001&key=" + s(server.db().user("10001"), "key")
                + "&item_id=6&id=6-" + month;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(again).build()).execute()) {
            // A repeated claim for the same item and month answers with code 2002.
            assertTrue(r.body().string().contains("\"code\":2002"));
        }
        // The repeated claim added no second row.
        assertEquals(1, server.db().where("user_discounts", "uid", "10001").size());
    }

    @Test
    public void signedOutUserIsAskedToLogIn() {
        // No login is stored here, so the home screen prompts with a dialog.
        Robolectric.buildActivity(HonorHomeActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure_aler_tv1);
        assertEquals("请先登录", prompt.getText().toString());
    }

    /** The picture an honor's badge shows (its name on it; earned in colour, not earned in grey). */
    private static int badge(RecyclerView honors, int position) {
        // The holder at position must already exist, as the caller waits for position 6 first.
        ImageView iv = honors.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_honor_item);
        // getCreatedFromResId gives the resource the drawable was loaded from, compared with
        // R.drawable ids.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /** A tap as a user makes it: taps closer than 500 ms apart are ignored by the screens. */
    static void tap(android.view.View v) {
        try {
            // 550 ms exceeds the 500 ms guard, also between two taps in a row.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
        v.performClick();
    }
}
