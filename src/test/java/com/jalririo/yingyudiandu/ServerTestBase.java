package com.jalririo.yingyudiandu;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import stubserver.Routes;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server once (on a free loopback port) and points the app at it through the
 * api.base setting, before any app class reads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = shared();
    }

    /**
     * Each Robolectric sandbox (one per graphics mode) has its own copy of these classes, so its own server; the
     * setting is global, so it names this test's server again (the player stand-in reads it when it plays).
     */
    @Before
    public void pointAtThisServer() {
        System.setProperty("api.base", server.baseUrl());
    }

    /**
     * Clears the app's double-tap guards (SystemUtil / Util.isFastClick): they keep the last tap's time in static
     * fields, which outlive a test, so the first tap of the next test would be dropped.
     */
    @Before
    public void clearTapGuards() throws Exception {
        for (Class<?> c : new Class<?>[]{SystemUtil.class, Util.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == long.class && f.getName().startsWith("last")) {
                    f.setAccessible(true);
                    f.setLong(null, 0L);
                }
            }
        }
    }

    /** The one shared audio player outlives a test: screens of earlier tests must not hear this test's playback. */
    @Before
    public void clearPlayer() throws Exception {
        PlayerControl player = StarrySky.with();
        for (String name : new String[]{"eventListeners", "progressListeners"}) {
            Field f = PlayerControl.class.getDeclaredField(name);
            f.setAccessible(true);
            ((Map<?, ?>) f.get(player)).clear();
        }
        player.stopMusic();
        player.clearPlayList();
    }

    /** Requests of this test's screens end with it: a late answer must not reach the next test's screens. */
    @After
    public void cancelRequests() throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        for (int i = 0; i < 200 && dispatcher.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
    }

    static synchronized StubServer shared() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.base", server.baseUrl());
        }
        return server;
    }

    /** The stand-in server's live route table: a test swaps one handler in and puts the old one back. */
    @SuppressWarnings("unchecked")
    public static Map<String, Routes.Handler> routes() throws ReflectiveOperationException {
        Field f = server.getClass().getDeclaredField("routes");
        f.setAccessible(true);
        Field m = Routes.class.getDeclaredField("map");
        m.setAccessible(true);
        return (Map<String, Routes.Handler>) m.get(f.get(server));
    }

    /** The URL that the screen's player (R.id.video_view) has handed to its VideoView, or null. */
    public static String playing(Activity screen) {
        ViewGroup player = screen.findViewById(R.id.video_view);
        return shadowOf((VideoView) player.getChildAt(0)).getVideoURIString();
    }

    /**
     * Runs the main looper, moving its clock on 50 ms a round, until the condition holds (network answers arrive
     * on it); at most 15 s of real time.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
