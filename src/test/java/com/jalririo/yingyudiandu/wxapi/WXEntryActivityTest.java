/*
 * Robolectric tests of the screens that receive answers from WeChat and DingTalk, run without the
 * test server. A WXLaunchMiniProgram response given to WXEntryActivity.onResp is posted as its
 * extMsg String on the default EventBus, and the screen then finishes; a PayResp also finishes it.
 * DDShareActivity is finishing as soon as it has been set up.
 */
package com.jalririo.yingyudiandu.wxapi;

import com.jalririo.yingyudiandu.ddshare.DDShareActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat's answers come back through WXEntryActivity (the SDK calls onResp); DingTalk's through DDShareActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    public static class Receiver {
        String got;

        @Subscribe
        public void on(String extMsg) {
            got = extMsg;
        }
    }

    @Test
    public void miniProgramResultIsPostedAndTheScreenCloses() {
        // The activity is only built, not set up, because onResp is called directly.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).get();
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.extMsg = "{\"pay\":\"ok\"}";
            entry.onResp(resp);
            assertEquals("{\"pay\":\"ok\"}", receiver.got);
            assertTrue(entry.isFinishing());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the receiver on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(receiver);
        }
    }

    @Test
    public void payAnswerClosesTheScreen() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).get();
        entry.onResp(new PayResp());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void dingTalkCallbackCloses() {
        DDShareActivity share = Robolectric.buildActivity(DDShareActivity.class).setup().get();
        assertTrue(share.isFinishing());
    }
}
