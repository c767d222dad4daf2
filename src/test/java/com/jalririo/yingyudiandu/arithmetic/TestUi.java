package com.jalririo.yingyudiandu.arithmetic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubserver.StubServer;

/** Helpers for the arithmetic, practice, exam, course and speech tests: a stored login, views found by their text. */
public final class TestUi {

    private TestUi() {
    }

    /** Stores uid and a fresh key of the stand-in server, as a finished login leaves them. */
    public static void login(StubServer server, Context context, String uid) {
        SharepUtils.setUserUSER_ID(context, uid);
        SharepUtils.setUserUSER_KEY(context, server.loginKey(uid));
        SharepUtils.saveLogin(context);
    }

    /** Stores the named URLs of the host list (GetHostBean.Urls) as StartActivity does on the way in. */
    public static void hostConfig(StubServer server, Context context) throws IOException {
        // Reads the host list over HTTP from the stub server, the same way the app would fetch it.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/hostlist/1").build()).execute()) {
            GetHostBean bean = new Gson().fromJson(r.body().string(), GetHostBean.class);
            SharepUtils.setString_info(context, new Gson().toJson(bean.getData().getUrls()), "app_config_gson");
        }
        // Runs only after the URLs are stored, so the refresh sees the new value.
        GetHostBean.Urls.refreshInstance();
    }

    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** A text view of the dialog shown last whose text contains text, or null. */
    public static TextView dialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : findText(d.getWindow().getDecorView(), text);
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        // isShown also checks the ancestors, so a hidden view cuts off its whole subtree from the
        // search.
        if (!root.isShown()) {
            return null;
        }
        // Uses contains, not equals, so "25+14" also matches a view that reads "25+14=". The
        // search is depth-first, and the first match in child order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps v as a user does: after the app's 500 ms double-tap guard (SystemUtil/Util.isFastClick) has passed. */
    public static void tap(View v) {
        try {
            // 520 ms is 20 ms past the 500 ms guard, so the gap never falls on the boundary. This
            // is a real sleep, so each tap costs about half a second of test time.
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
    }

    /** The list row (the child of a RecyclerView) that holds view v. */
    public static View row(View v) {
        View row = v;
        ViewParent p = v.getParent();
        // Stops just below the RecyclerView. If v is not in one, the climb ends at the topmost
        // View ancestor, the first parent that is not a View.
        while (p instanceof View && !(p instanceof RecyclerView)) {
            row = (View) p;
            p = p.getParent();
        }
        return row;
    }

    /** The microphone hears a pupil's steady voice (a 220 Hz tone), so every word counts as read. */
    public static void steadyVoice() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long n;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The condition i + 1 < offset + size writes only whole 16-bit samples, so an odd
                // last byte is left as it was while size is still returned. n carries over between
                // calls, so the sine goes on without a jump.
                for (int i = offset; i + 1 < offset + size; i += 2, n++) {
                    // 16-bit samples at an assumed 16000 Hz, with amplitude 6000 of 32767. One
                    // period is 16000/220 ≈ 72.7 samples, and n = 0 gives 0.
                    short v = (short) (6000 * Math.sin(n * 2 * Math.PI * 220 / 16000));
                    // Low byte first: little-endian PCM.
                    data[i] = (byte) v;
                    data[i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
    }
}
