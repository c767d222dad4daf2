/*
 * Checks the web page screens and the zooming image viewer. The web views are Robolectric
 * ShadowWebViews, which record the last loaded URL and the registered JavaScript interfaces
 * without rendering anything. Page events such as a finished load or a link click are triggered by
 * calling the WebViewClient callbacks directly. The partner reader tests log in and load the host
 * config first, so the token request and the buy link URL can be resolved.
 */
package com.jalririo.yingyudiandu.module;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.arithmetic.TestUi;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.home.HomeTestUtil;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5ALiActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen and the image viewer. */
public class WebAndImageTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aServerPageOpensWithTheUserAndItsTitle() {
        HomeTestUtil.login(server, app, "10001");
        Intent i = new Intent(app, X5WebActivity.class)
                .putExtra("url", server.baseUrl() + "/web/help.html").putExtra("title", "使用帮助");
        X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class, i).setup().get();
        X5WebView view = web.findViewById(R.id.mWebView);
        // getView() returns the platform WebView that X5WebView wraps, and that is what gets
        // shadowed.
        WebView page = (WebView) view.getView();
        ShadowWebView browser = shadowOf(page);
        String url = browser.getLastLoadedUrl();
        // The user's id and login key are appended to the page URL as query parameters.
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/help.html?uid=10001&key="));
        // The user agent carries the uid as a JSON fragment.
        assertTrue(view.getSettings().getUserAgentString().contains("\"uid\":\"10001\""));
        // The title is set only once the page finishes, so the callback is called by hand.
        browser.getWebViewClient().onPageFinished(page, url);
        assertEquals("使用帮助", ((TextView) web.findViewById(R.id.tv_home_title)).getText().toString());
    }

    /** A web page asked for with no link closes instead of failing. */
    @Test
    public void aPageWithoutALinkCloses() {
        // The intent has no url extra.
        X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class, new Intent(app, X5WebActivity.class)).setup().get();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPartnerBookOpensWithItsTokenAndItsBuyLinkSellsTheBook() throws java.io.IOException {
        HomeTestUtil.login(server, app, "10001");
        HomeTestUtil.hostConfig(server, app);
        Intent i = new Intent(app, X5ALiActivity.class).putExtra("owns_id", "R7").putExtra("bid", "103")
                .putExtra("URL", server.baseUrl() + "/web/alireader.html").putExtra("title", "四年级上册英语");
        X5ALiActivity reader = Robolectric.buildActivity(X5ALiActivity.class, i).setup().get();
        // The partner reader's web view is found by walking the view tree, not by id.
        WebView page = (WebView) ((X5WebView) findWeb(reader.getWindow().getDecorView())).getView();
        ShadowWebView browser = shadowOf(page);
        // The token's parts follow the user 10001, the book 103 and the owns_id R7.
        waitFor(() -> browser.getLastLoadedUrl() != null && browser.getLastLoadedUrl().contains("ccAppToken=stub-10001-103-R7"));

        // A my_svip page under the configured web host counts as the buy link, which the reader
        // intercepts.
        String buy = GetHostBean.Urls.getInstance().getK_webUrl() + "/aidiandu/person/my_svip.html";
        browser.getWebViewClient().shouldOverrideUrlLoading(page, buy);
        waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent toBuy = shadowOf(reader).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), toBuy.getComponent().getClassName());
        // The goods info travels as JSON and must describe book 103 at 990 points.
        GoodsInfoBean goods = new Gson().fromJson(toBuy.getExtras().getString("goods_info_json"), GoodsInfoBean.class);
        assertEquals("103", goods.getGoods_id());
        assertEquals("990", goods.getGoods_price_point());
    }

    /** A partner book opened offline shows the error page; 重试 once the network is back loads the book. */
    @Test
    public void aPartnerBookOpenedOfflineLoadsOnRetry() throws java.io.IOException {
        HomeTestUtil.login(server, app, "10001");
        HomeTestUtil.hostConfig(server, app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is saved so it can be restored before retrying.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see the device as offline while the reader opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent i = new Intent(app, X5ALiActivity.class).putExtra("owns_id", "R7").putExtra("bid", "103")
                .putExtra("URL", server.baseUrl() + "/web/alireader.html").putExtra("title", "四年级上册英语");
        X5ALiActivity reader = Robolectric.buildActivity(X5ALiActivity.class, i).setup().get();
        ShadowWebView browser = shadowOf((WebView) ((X5WebView) findWeb(reader.getWindow().getDecorView())).getView());
        // The network is back before 重试 is tapped, so the retry can load the book.
        shadowOf(cm).setActiveNetworkInfo(online);
        TestUi.tap(TestUi.findText(reader, "重试"));
        waitFor(() -> browser.getLastLoadedUrl() != null && browser.getLastLoadedUrl().contains("ccAppToken=stub-10001-103-R7"));
    }

    /** The print service takes PDF only: a Word document asked to print is refused with a notice. */
    @Test
    public void aWordDocumentIsNotSentToThePrinter() throws Exception {
        Intent i = new Intent(app, X5WebActivity.class).putExtra("url", server.baseUrl() + "/web/ziliao.html");
        X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class, i).setup().get();
        // The page's JavaScript bridge is registered under the name webviewShare.
        Object bridge = shadowOf((WebView) ((X5WebView) web.findViewById(R.id.mWebView)).getView()).getJavascriptInterface("webviewShare");
        // printPDF is called by reflection, the way the page's script would call it.
        java.lang.reflect.Method print = bridge.getClass().getMethod("printPDF", String.class);
        print.setAccessible(true);
        // The file_type is docx, which the print service refuses.
        print.invoke(bridge, "{\"content\":\"" + server.baseUrl() + "/media/doc/notes.docx\",\"file_type\":\"docx\","
                + "\"ziliao_name\":\"英语\",\"title\":\"笔记\",\"create_time\":\"2024\"}");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂只支持打印PDF文档", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageIsShownZoomedAndBackFirstUnzooms() {
        Intent i = new Intent(app, ImgFangdaActivity.class).putExtra("url", server.baseUrl() + "/media/img/photo_300x200.png");
        ImgFangdaActivity viewer = Robolectric.buildActivity(ImgFangdaActivity.class, i).setup().get();
        PhotoView photo = viewer.findViewById(R.id.img_fangda);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        Drawable d = photo.getDrawable();
        // The image is 300x200, a ratio of 1.5, and the tolerance allows for decoder scaling.
        assertEquals(1.5f, d.getIntrinsicWidth() / (float) d.getIntrinsicHeight(), 0.05f);

        photo.setScale(2f);
        // While zoomed, the first back press resets the scale to 1 and keeps the viewer open.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1f, photo.getScale(), 0.01f);
        assertFalse(viewer.isFinishing());
        // At scale 1, back finishes the viewer.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(viewer.isFinishing());
    }

    /**
     * A depth-first search returning the first X5WebView in the view tree, or null if there is
     * none.
     */
    private static android.view.View findWeb(android.view.View v) {
        if (v instanceof X5WebView) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                android.view.View w = findWeb(((android.view.ViewGroup) v).getChildAt(k));
                if (w != null) return w;
            }
        }
        return null;
    }
}
