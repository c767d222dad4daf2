/*
 * Tests of the shared HTTP and state helpers against a local server. They cover OkHttpUtils
 * delivering a body to onResponse and a refused connection to onError, the cached host being put
 * into request URLs, a stale login key clearing the login and raising a dialog, the tab config
 * being stored, and the VIP flag following the server. The callback writes into one-element arrays
 * that the waitFor lambdas poll, and JUnit makes a new instance for each test, so these start out
 * null every time.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;

import java.net.ServerSocket;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shared core: the HTTP layer, the tab configuration and the VIP state, against the stand-in server. */
public class CoreTest extends ServerTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One-element arrays let the anonymous callback and the lambdas write through a final
     * reference.
     */
    private final String[] answer = new String[1];
    private final Exception[] error = new Exception[1];

    private final StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            error[0] = e;
        }

        @Override
        public void onResponse(String response, int id) {
            answer[0] = response;
        }
    };

    @Test
    public void requestReachesOnResponseWithTheServersAnswer() {
        OkHttpUtils.get().url(NetConfig.MAIN_HOME_GETIP).addParams("type", "0").build().execute(callback);
        waitFor(() -> answer[0] != null || error[0] != null);
        // The body is passed as the assertion message, so a failure shows what the server sent.
        assertTrue(answer[0], answer[0].contains("\"code\":2000"));
    }

    @Test
    public void refusedRequestReachesOnError() throws Exception {
        int closedPort;
        // Port 0 asks the system for any free port; the socket is closed straight away, so nothing
        // listens there and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        OkHttpUtils.get().url("http://127.0.0.1:" + closedPort + "/home/getIP").build().execute(callback);
        waitFor(() -> answer[0] != null || error[0] != null);
        assertNotNull(error[0]);
    }

    @Test
    public void requestsGoToTheHostThatStartPicked() {
        SharepUtils.setString_info(context, "localhost", "app_host_cache_item");
        assertEquals("http://localhost:" + server.port() + "/home/getIP", StringUtilKt.replaceUrl(NetConfig.MAIN_HOME_GETIP));
    }

    @Test
    public void loggedInElsewhereClearsTheLogin() {
        SharepUtils.setUserUSER_ID(context, "10001");
        SharepUtils.setUserUSER_KEY(context, server.loginKey("10001"));
        server.loginKey("10001"); // a later login on another device makes this key stale: the server answers 2099
        // The screen sends the now-stale key, and the wait ends only when the stored user id has
        // been emptied.
        Robolectric.buildActivity(CreditActivity.class).setup();
        waitFor(() -> !StringUtils.isNotEmpty(SharepUtils.getUserUSER_ID(context)));
    }

    @Test
    public void loggedInElsewhereAsksAgainAfterTheFirstAskingScreenIsGone() {
        for (int round = 0; round < 2; round++) {
            SharepUtils.setUserUSER_ID(context, "10001");
            SharepUtils.setUserUSER_KEY(context, server.loginKey("10001"));
            server.loginKey("10001");
            // reset() clears the recorded latest dialog, so each round's wait has to see a new
            // dialog.
            ShadowDialog.reset();
            ActivityController<CreditActivity> screen = Robolectric.buildActivity(CreditActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // The first screen is fully destroyed before the second round, which checks that the
            // prompt appears again.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void tabConfigFetchStoresWhatTheServerGave() {
        // "x" is a marker value, so the assertion can only pass if the fetch overwrote it.
        SharepUtils.setString_info(context, "x", "courseshownew");
        boolean[] done = new boolean[1];
        // Both the success and the error callbacks set done, so the wait ends either way and a
        // failure shows up in the assertion.
        TabbarUtils.getTabbarConfig(context, "t", data -> done[0] = true, (call, e, id) -> done[0] = true);
        waitFor(() -> done[0]);
        String expected = server.db().config.getAsJsonObject("tabbar").get("app_tab_course").getAsString();
        assertEquals(expected, SharepUtils.getString_info(context, "courseshownew"));
    }

    @Test
    public void vipStateFollowsTheServerAndIsFreeByDefault() {
        SharepUtils.setUserUSER_ID(context, "10001");
        SharepUtils.setUserUSER_KEY(context, server.loginKey("10001"));
        // "x" is a marker: the first wait ends only once the check has written a real value, which
        // is "1" for a user without VIP and, after setVip, "0".
        SharepUtils.setUserIsVip(context, "x");
        HomeCommonUtils.isVipUser(context, OssUtils.initOss(context));
        waitFor(() -> !"x".equals(SharepUtils.getUserIsVip(context)));
        assertEquals("1", SharepUtils.getUserIsVip(context));

        server.setVip("10001", true);
        HomeCommonUtils.isVipUser(context, OssUtils.initOss(context));
        waitFor(() -> "0".equals(SharepUtils.getUserIsVip(context)));
    }
}
