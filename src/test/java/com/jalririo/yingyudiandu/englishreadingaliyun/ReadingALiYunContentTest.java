/*
 * Opens ReadingALiYunContentActivity on book 101 and checks that its page counter and catalogue
 * jump work. A second test makes the page list request fail and expects a network toast. The
 * assertions show the book with three pages, Unit 1 on page 1 and Unit 2 on page 3.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.ReadingTestUtil;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Routes;

import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.findText;
import static org.junit.Assert.assertEquals;

/** The Aliyun-style reader opens a book's pages and jumps through its catalogue. */
@Config(qualifiers = "w411dp-h1600dp")
public class ReadingALiYunContentTest extends ServerTestBase {

    @Test
    public void opensTheBookAndJumpsByTheCatalogue() {
        // Logs in user 10001 so the page list request carries that user's key.
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingALiYunContentActivity.class);
        intent.putExtra("bid", "101");   // as my books (me/fragment/DianduBookFragment) opens a book with fstatus "1"
        AppCompatActivity reader = Robolectric.buildActivity(ReadingALiYunContentActivity.class, intent).setup().get();
        // Pages load asynchronously, and the first unit's title appears once they arrive.
        waitFor(() -> findText(reader, "Unit 1-Hello!") != null);
        assertEquals("1/3", ((android.widget.TextView) reader.findViewById(R.id.textviewPage)).getText().toString());

        // textviewMuLu opens the catalogue dialog.
        reader.findViewById(R.id.textviewMuLu).performClick();
        // The test waits for the dialog to exist and for its Colours entry to be findable before
        // clicking it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Colours") != null);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Colours").performClick();
        waitFor(() -> findText(reader, "Unit 2-Colours") != null);
        // Choosing Colours jumps to the third of three pages.
        assertEquals("3/3", ((android.widget.TextView) reader.findViewById(R.id.textviewPage)).getText().toString());
    }

    @Test
    public void aBookWhosePagesFailToLoadSaysSo() throws Exception {
        Map<String, Routes.Handler> routes = routes();
        // Every page list request now throws, so the server answers with an error.
        Routes.Handler pages = routes.put("/dianduapi/bookallpages_ali", q -> {
            throw new IllegalStateException("down");
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingALiYunContentActivity.class);
            intent.putExtra("bid", "101");
            // No login is done here; only the failure toast is checked.
            Robolectric.buildActivity(ReadingALiYunContentActivity.class, intent).setup();
            waitFor(() -> "网络连接失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so later tests get the normal page list even if the wait times
            // out.
            routes.put("/dianduapi/bookallpages_ali", pages);
        }
    }
}
