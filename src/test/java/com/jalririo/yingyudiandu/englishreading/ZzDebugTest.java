package com.jalririo.yingyudiandu.englishreading;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w411dp-h1600dp")
public class ZzDebugTest extends ServerTestBase {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DBG" + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void debug() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingALiYunContentActivity.class);
        intent.putExtra("bid", "101");
        AppCompatActivity a = Robolectric.buildActivity(ReadingALiYunContentActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); try { Thread.sleep(10);} catch (Exception e) {} }
        a.findViewById(com.jalririo.yingyudiandu.R.id.textviewGenDu).performClick();
        end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); try { Thread.sleep(10);} catch (Exception e) {} }
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DBG dialog=" + d + " showing=" + (d == null ? false : d.isShowing()) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " next=" + org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity());
        if (d != null) dump(d.getWindow().getDecorView(), "");
    }
}
