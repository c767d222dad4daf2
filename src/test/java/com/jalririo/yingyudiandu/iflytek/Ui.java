package com.jalririo.yingyudiandu.iflytek;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the evaluation, recitation, message and square tests: a stored login, screens started as their callers start them, views by text. */
public final class Ui {
    /**
     * Only static helpers; no instances.
     */
    private Ui() {
    }

    /** Stores uid and a fresh key of the stand-in server, as a finished login leaves them. */
    public static void login(StubServer server, Context context, String uid) {
        // Writes the URL config too, so a test that calls only login still gets the server's URLs.
        hostConfig(server);
        SharepUtils.setUserUSER_ID(context, uid);
        SharepUtils.setUserUSER_KEY(context, server.loginKey(uid));
        SharepUtils.saveLogin(context);
    }

    /** Stores the server's named URLs (OSS bucket, web pages ...) as the start screen does. */
    public static void hostConfig(StubServer server) {
        // Every "{base}" in the configured URLs becomes the running server's base URL.
        String urls = server.db().config.get("urls").toString().replace("{base}", server.baseUrl());
        SharepUtils.setString_info(MyApplication.getContext(), urls, "app_config_gson");
        // Refreshed so the cached URLs reread the string just stored.
        GetHostBean.Urls.refreshInstance();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume, as a real start would.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the activity asked to start, started with that intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        ServerTestBase.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with the intent actually started, so the error names the wrong screen.
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + next);
        }
        return start(cls, next);
    }

    /** Lets real time pass (the app ignores taps that follow each other too fast), running the main looper. */
    public static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        // waitFor runs the main looper while polling, so posted work goes on during the pause.
        ServerTestBase.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits until a shown TextView under the activity contains text, and returns it. */
    public static TextView waitText(Activity a, String text) {
        try {
            ServerTestBase.waitFor(() -> {
                layoutLists(a.getWindow().getDecorView());
                return findText(a.getWindow().getDecorView(), text) != null;
            });
        } catch (AssertionError e) {
            // On timeout, lists every shown text to show what the screen held instead.
            throw new AssertionError("no \"" + text + "\" among " + texts(a.getWindow().getDecorView(), new java.util.ArrayList<>()));
        }
        return findText(a.getWindow().getDecorView(), text);
    }

    /** Waits until a shown TextView under the activity has exactly this text, and returns its list row. */
    public static View waitRow(Activity a, String text) {
        ServerTestBase.waitFor(() -> {
            layoutLists(a.getWindow().getDecorView());
            return exact(a.getWindow().getDecorView(), text) != null;
        });
        View v = exact(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Lays every list out at phone size, so its rows exist even where the screen leaves it little room. */
    static void layoutLists(View root) {
        if (root instanceof RecyclerView && root.isShown()) {
            // A fixed 1080×1920 exact size, whatever the parent gives, so rows bind even in a list
            // left zero height. Only shown lists are laid out.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) layoutLists(((ViewGroup) root).getChildAt(i));
        }
    }

    /**
     * Non-empty texts of shown views, depth-first, used in failure messages.
     */
    static java.util.List<String> texts(View root, java.util.List<String> out) {
        if (!root.isShown()) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts(((ViewGroup) root).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Whole-text equality, unlike findText, which matches a part.
     */
    static TextView exact(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = exact(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The root views of every window shown (activities, dialogs, pop-ups), latest first. */
    @SuppressWarnings("unchecked")
    public static java.util.List<View> windows() {
        try {
            // Reads the private mViews list of WindowManagerGlobal, which holds the root of every
            // added window.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            // Copied before reversing, so the framework's own list is left untouched.
            java.util.List<View> views = new java.util.ArrayList<>((java.util.List<View>) f.get(global));
            java.util.Collections.reverse(views);
            return views;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a pop-up window shows a TextView containing text (its list included), and returns it. */
    public static TextView waitPopupText(String text) {
        // A one-slot array, so the lambda can hand the match out.
        TextView[] found = new TextView[1];
        ServerTestBase.waitFor(() -> {
            for (View root : windows()) {
                // Only PopupWindow roots count. Their class name contains "PopupDecorView".
                if (!root.getClass().getName().contains("PopupDecorView")) continue;
                layoutLists(root);
                found[0] = findText(root, text);
                if (found[0] != null) return true;
            }
            return false;
        });
        return found[0];
    }

    /** The text view of the dialog shown last, whose text contains text, or null. */
    public static TextView dialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is dismissed.
        return d == null || !d.isShowing() ? null : findText(d.getWindow().getDecorView(), text);
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        // Hidden subtrees are skipped entirely.
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits until the list shows a row at position, and clicks it. */
    public static void clickRow(RecyclerView list, int position) {
        ServerTestBase.waitFor(() -> {
            // Lays the list out again on each poll, so the row at position is bound even if the
            // list was given no room.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
