package com.jalririo.yingyudiandu.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.StubServer;

/** Helpers for the Me/pay tests: a login stored as the app stores it, views found by their text. */
public final class MeTestUtil {

    private MeTestUtil() {
    }

    /** Stores uid and a fresh key of the stand-in server, as a finished login leaves them. */
    public static void login(StubServer server, Context context, String uid) {
        // Stores no user info; screens that show the name need loginFull.
        SharepUtils.setUserUSER_ID(context, uid);
        SharepUtils.setUserUSER_KEY(context, server.loginKey(uid));
        SharepUtils.saveLogin(context);
    }

    /**
     * A user of this test alone (another test's late answers for a shared user can log the app out), with a profile
     * like the data file's users.
     */
    public static String newUser(StubServer server, String uid, String name) {
        synchronized (server.db()) {
            // Adds the row only once. The phone is "1390" + uid + "00", e.g. uid 10031 gives
            // 13901003100, eleven digits.
            if (server.db().user(uid) == null) {
                server.db().table("users").add(Db.obj("uid", uid, "phone", "1390" + uid + "00", "password", "123456",
                        "name", name, "username", "1390" + uid + "00", "avatar", "", "sex", "1", "age", "9",
                        "grade_id", "3", "gradename", "三年级", "school", "实验小学", "address", "", "integral", 0, "level", "1",
                        "create_time", Db.now()));
            }
        }
        return uid;
    }

    /**
     * A finished login as LoginActivityNew leaves it: uid, key and the user info of GET_USERINFO stored the way
     * SharepUtils.saveUserInfonew stores them.
     */
    public static void loginFull(StubServer server, Context context, String uid) {
        // Asks the stub server over plain HTTP with a new key and stores its answer through the
        // same bean the app parses.
        String key = server.loginKey(uid);
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "/user/info?uid=" + uid + "&key=" + key).build()).execute()) {
            UserInfoBean bean = new Gson().fromJson(r.body().string(), UserInfoBean.class);
            SharepUtils.saveUserInfonew(context, bean.getData());
        } catch (IOException e) {
            // An I/O failure fails the calling test instead of leaving it half logged in.
            throw new RuntimeException(e);
        }
        // Called after the user info is saved, as a finished login leaves both.
        SharepUtils.saveLogin(context);
    }

    /** A GET to the stand-in server as the logged-in uid (what a screen of the app would send); returns the answer. */
    public static String call(StubServer server, String uid, String pathAndQuery) {
        // Uses the key already on the user's row, the one the last login stored, instead of asking
        // for a new one.
        String key = server.db().user(uid).get("key").getAsString();
        // "/a?b=1" gives "/a?b=1&uid=…"; "/a" gives "/a?uid=…".
        String url = server.baseUrl() + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "uid=" + uid + "&key=" + key;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        // Depth-first, parent before children, shown views only; the match is a substring, so
        // "-20" also finds "-200".
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int k = 0; k < g.getChildCount(); k++) {
                TextView t = findText(g.getChildAt(k), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** A view showing the text in the latest dialog, or null. */
    public static TextView dialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is closed; earlier dialogs are never
        // searched.
        return d == null || !d.isShowing() ? null : findText(d.getWindow().getDecorView(), text);
    }

    /** The list item (the RecyclerView's child) that holds the view. */
    public static View item(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
