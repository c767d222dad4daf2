/*
 * Builds StartActivity under Robolectric against the shared test server and follows its start
 * chain. It checks the agree and disagree buttons of the privacy prompt, and the dialog shown when
 * the host check at /home/getip answers with an error code.
 */
package com.jalririo.yingyudiandu;

import android.content.Intent;
import android.view.View;

import com.jalririo.yingyudiandu.arithmetic.TestUi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import stubserver.Reply;
import stubserver.Routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open the app: StartActivity finds its host, asks for privacy consent on the first run, then opens MainActivity. */
public class StartChainTest extends ServerTestBase {

    @Test
    public void firstRunAgreesToPrivacyAndOpensMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View agree = start.findViewById(R.id.tv_sure);
        // The consent buttons are polled until they are on screen before being tapped.
        waitFor(agree::isShown);
        agree.performClick();

        ShadowActivity shadow = shadowOf(start);
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent, because getNextStartedActivity takes
        // it out of the recorded list and a second call would not return it.
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View disagree = start.findViewById(R.id.tv_cancel);
        waitFor(disagree::isShown);
        disagree.performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void aHostCheckAnsweringAnErrorCodeShowsTheNetErrorDialog() throws Exception {
        Map<String, Routes.Handler> routes = routes();
        // put hands back the route's old handler, which the finally block restores;
        // Reply.fail(5000, "busy") makes the host check answer with an error code.
        Routes.Handler getIp = routes.put("/home/getip", q -> Reply.fail(5000, "busy"));
        try {
            Robolectric.buildActivity(StartActivity.class).setup();
            waitFor(() -> TestUi.dialogText("网络连接失败，请重试") != null);
        } finally {
            routes.put("/home/getip", getIp);
        }
    }
}
