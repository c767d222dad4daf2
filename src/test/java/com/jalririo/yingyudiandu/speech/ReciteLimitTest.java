/*
 * Leaves user 10001 with the day's free recitations used up and no points, then starts a
 * recitation twice. The first attempt is refused and offers a top-up that opens WXPayActivity, and
 * no points use is recorded. After one point is granted, the second attempt opens the recitation
 * screen and the balance drops to zero. tearDown restores 200 points so later tests do not start
 * with an empty balance.
 */
package com.jalririo.yingyudiandu.speech;

import android.Manifest;
import android.content.Intent;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;
import com.jalririo.yingyudiandu.pay.WXPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Db.obj;

/** Three free recitations a day, then one point each; with no points the screen offers a top-up. */
public class ReciteLimitTest extends ServerTestBase {

    @Before
    public void setUp() {
        // Clearing and refilling run while holding the db's monitor, so other code locking the
        // same object sees either all of the edits or none.
        synchronized (server.db()) {
            // Every row is removed, for any user, so the counts start from a known state.
            server.db().remove("recite_use", x -> true);
            for (int i = 0; i < 3; i++) {
                // The day key is the first ten characters of Db.now(), its date part, e.g.
                // "2024-10-10 10:00:00" gives "2024-10-10", and three such rows use up the free
                // quota.
                server.db().insert("recite_use", obj("uid", "10001", "kind", "free", "day", Db.now().substring(0, 10)));
            }
        }
        server.setPoints("10001", 0);
        // Recording needs RECORD_AUDIO, which is granted here so no permission request interrupts
        // the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
    }

    @After
    public void tearDown() {
        // setUp sets the balance to 0 and the test also ends at 0, so it is put back here.
        server.setPoints("10001", 200);
    }

    @Test
    public void pointsAfterFreeTimesAndTopUpWhenShort() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReciteSelectContent2Activity.class);
        intent.putExtra("cid", "30101");
        intent.putExtra("othercid", "30102");
        ReciteSelectContent2Activity passages = Ui.start(ReciteSelectContent2Activity.class, intent);
        Ui.waitText(passages, "牧童骑黄牛");
        Ui.pause(600);
        passages.findViewById(R.id.btn_begin).performClick();
        // Because the free uses are spent, starting shows the points-cost confirmation first.
        waitFor(() -> Ui.dialogText("每背诵一次消耗1积分") != null);
        Ui.dialogText("开始背诵").performClick();
        // no points: refused, with a top-up offered
        waitFor(() -> Ui.dialogText("去充值") != null);
        Ui.dialogText("去充值").performClick();
        // getNextStartedActivity consumes the pay intent, so the later peek sees only the
        // recitation start.
        assertEquals(WXPayActivity.class.getName(), shadowOf(passages).getNextStartedActivity().getComponent().getClassName());
        // A refused attempt must not record a points use.
        assertEquals(0, server.db().where("recite_use", "kind", "points").size());

        // with one point the recitation starts and costs it
        server.setPoints("10001", 1);
        Ui.pause(600);
        passages.findViewById(R.id.btn_begin).performClick();
        waitFor(() -> Ui.dialogText("每背诵一次消耗1积分") != null);
        Ui.dialogText("开始背诵").performClick();
        // The recitation screen starts only after a server round trip, so the test waits for it.
        waitFor(() -> shadowOf(passages).peekNextStartedActivity() != null);
        assertNotNull(Ui.follow(passages, ReciteContent2Activity.class));
        // The one granted point is spent: 1 − 1 = 0.
        assertEquals(0, server.points("10001"));
    }
}
