package com.jalririo.yingyudiandu.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.home.HomeTestUtil;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The web page screen and the image viewer. */
public class WebAndImageTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aServerPageOpensWithTheUserAndItsTitle() {
        HomeTestUtil.login(server, app, "10001");
        Intent i = new Intent(app, X5WebActivity.class)
                .putExtra("url", server.baseUrl() + "/web/help.html").putExtra("title", "使用帮助");
        X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class, i).setup().get();
        assertEquals("使用帮助", ((TextView) web.findViewById(R.id.tv_home_title)).getText().toString());
        X5WebView view = web.findViewById(R.id.mWebView);
        String url = view.getUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/help.html?uid=10001&key="));
        assertTrue(view.getSettings().getUserAgentString().contains("\"uid\":\"10001\""));
    }

    @Test
    public void anImageIsShownZoomedAndBackFirstUnzooms() {
        Intent i = new Intent(app, ImgFangdaActivity.class).putExtra("url", server.baseUrl() + "/media/img/photo_300x200.png");
        ImgFangdaActivity viewer = Robolectric.buildActivity(ImgFangdaActivity.class, i).setup().get();
        PhotoView photo = viewer.findViewById(R.id.img_fangda);
        waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 300);
        Drawable d = photo.getDrawable();
        assertEquals(200, d.getIntrinsicHeight());

        photo.setScale(2f);
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1f, photo.getScale(), 0.01f);
        assertFalse(viewer.isFinishing());
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(viewer.isFinishing());
    }
}
