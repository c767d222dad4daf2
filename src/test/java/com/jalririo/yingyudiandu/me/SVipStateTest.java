/*
 * Runs GetSVipInfo against the server for user 10002: getSVipInfo fetches the state and caches
 * is_svip, and judgeSVipInfo reads the cache. The flag reads off first, then on after setSvip. An
 * expiry one hour in the past then makes judgeSVipInfo false although the cached flag is still 1.
 * off() turns the server flag back off after each run.
 */
package com.jalririo.yingyudiandu.me;

import android.content.Context;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SVIP state (GetSVipInfo) follows the server's flag and expiry. */
public class SVipStateTest extends ServerTestBase {

    @After
    public void off() {
        server.setSvip("10002", false);
    }

    @Test
    public void svipFollowsTheServerAndALapsedDateIsNotSvip() {
        Context ctx = RuntimeEnvironment.getApplication();
        MeTestUtil.login(server, ctx, "10002");
        GetSVipInfo.getSVipInfo(ctx);
        // The fetch completes later, so the test waits for the cached flag before judging it.
        waitFor(() -> "0".equals(SharepUtils.getString_info(ctx, "is_svip")));
        assertFalse(GetSVipInfo.judgeSVipInfo(ctx));

        server.setSvip("10002", true);
        GetSVipInfo.getSVipInfo(ctx);
        waitFor(() -> "1".equals(SharepUtils.getString_info(ctx, "is_svip")));
        assertTrue(GetSVipInfo.judgeSVipInfo(ctx));

        // the cached flag still says 1, but the last day has passed
        SharepUtils.setString_info(ctx, "0", "svip_left_time");
        // The expiry is the current epoch second minus 3600, one hour ago, stored in seconds.
        SharepUtils.setString_info(ctx, String.valueOf(System.currentTimeMillis() / 1000 - 3600), "svip_expire_time_stamp");
        assertFalse(GetSVipInfo.judgeSVipInfo(ctx));
    }
}
