package com.jalririo.yingyudiandu.englishreading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the reading tests: a login stored as the app stores it, views found by their text. */
public final class ReadingTestUtil {

    private ReadingTestUtil() {
    }

    /** Stores uid and a fresh key of the stand-in server, as a finished login leaves them. */
    public static void login(StubServer server, Context context, String uid) {
        // The key comes from the server, so requests signed with it are accepted.
        SharepUtils.setUserUSER_ID(context, uid);
        SharepUtils.setUserUSER_KEY(context, server.loginKey(uid));
        SharepUtils.saveLogin(context);
    }

    /**
     * Lets 550 ms pass on the wall clock, which the app's double-tap guards read (taps closer than 500 ms apart are
     * ignored; the looper's clock does not move it), then moves the main looper's clock on a second.
     */
    public static void tick() {
        try {
            // This is a real sleep: the double-tap guards read the wall clock, which idleFor does
            // not move.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Then runs the main-looper tasks due within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The text view of the dialog shown last, whose text is text, or null. */
    public static TextView dialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Also null once the latest dialog is dismissed, so callers can wait on it.
        return d == null || !d.isShowing() ? null : findText(d.getWindow().getDecorView(), text);
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        // A hidden view hides its whole subtree, so the subtree is skipped at once.
        if (!root.isShown()) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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

    /** The list row (the child of a RecyclerView) that holds view v. */
    public static View row(View v) {
        View row = v;
        ViewParent p = v.getParent();
        // Climbs until the parent is the RecyclerView. Outside a list, this returns the topmost
        // View instead.
        while (p instanceof View && !(p instanceof RecyclerView)) {
            row = (View) p;
            p = p.getParent();
        }
        return row;
    }
}
