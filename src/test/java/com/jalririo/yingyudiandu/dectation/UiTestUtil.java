package com.jalririo.yingyudiandu.dectation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

import static com.jalririo.yingyudiandu.ServerTestBase.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the dictation, word and photo-book tests: a stored login, rows, dialogs and started screens. */
public final class UiTestUtil {

    private UiTestUtil() {
    }

    /** Stores uid and a fresh key of the stand-in server, as a finished login leaves them (after the start). */
    public static void login(StubServer server, Context context, String uid) {
        // The host URLs are stored first so that requests made after login go to this server.
        hostConfig(server, context);
        SharepUtils.setUserUSER_ID(context, uid);
        // The key comes from the server for this uid, so requests signed with it are accepted.
        SharepUtils.setUserUSER_KEY(context, server.loginKey(uid));
        SharepUtils.saveLogin(context);
    }

    /** Stores the named URLs of the host list (GetHostBean.Urls, the OSS bucket among them) as StartActivity does. */
    public static void hostConfig(StubServer server, Context context) {
        // A blocking fetch on the test thread. IOException is rethrown unchecked so that callers
        // need no throws clause.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/hostlist/1").build()).execute()) {
            GetHostBean bean = new Gson().fromJson(r.body().string(), GetHostBean.class);
            SharepUtils.setString_info(context, new Gson().toJson(bean.getData().getUrls()), "app_config_gson");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        GetHostBean.Urls.refreshInstance();
    }

    /** Clicks row pos of a list once it is laid out. */
    public static void clickRow(RecyclerView list, int pos) {
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** The screen the activity started last. */
    public static Intent next(Activity a) {
        // getNextStartedActivity removes the intent from the queue; calling it twice returns two
        // different screens.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    /** Runs the main looper for a while so that answers arrive. */
    public static void settle() {
        // Measured by the wall clock, so each call costs 1.5 s of test time however fast the
        // answers come.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** The view with this text in the dialog shown last, or null. */
    public static TextView dialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A latest dialog that was dismissed counts as none.
        return d == null || !d.isShowing() ? null : findText(d.getWindow().getDecorView(), text);
    }

    public static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        // A hidden subtree is skipped whole. Matching uses contains, so a short text such as "积分"
        // matches longer dialog texts.
        if (!root.isShown()) {
            return null;
        }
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
}
