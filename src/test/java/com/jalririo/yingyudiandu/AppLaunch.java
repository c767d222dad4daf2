package com.jalririo.yingyudiandu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import com.jalririo.yingyudiandu.dianxue.DianxueMainActivity;
import com.jalririo.yingyudiandu.me.MyActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the stand-in server, then the app from StartActivity, as a phone starts it, through to
 * MainActivity (DianxueMainActivity in the dx app); prints what the main screen shows and saves a picture of it
 * (launch-main.png in the build folder, target or target-dx); in the dx app it then opens 我 (launch-me.png).
 * Run: mvn -B test -Dtest=AppLaunch -Dsurefire.failIfNoSpecifiedTests=false   (the dx app: add -Pdx)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch extends ServerTestBase {

    @Test
    public void launch() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View agree = start.findViewById(R.id.tv_sure);
        waitFor(agree::isShown);
        System.out.println("StartActivity shows the privacy dialog; agreeing.");
        agree.performClick();
        // An array, so the lambda can store the intent it finds.
        Intent[] next = new Intent[1];
        // The next screen is only started once the looper has handled the click, so poll until it
        // appears.
        waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        System.out.println("StartActivity opens " + next[0].getComponent().getClassName());

        // The dx build names itself "dx" in app_name_s, and that build's home screen is
        // DianxueMainActivity.
        Class<?> home = "dx".equals(start.getString(R.string.app_name_s)) ? DianxueMainActivity.class : MainActivity.class;
        assertEquals(home.getName(), next[0].getComponent().getClassName());
        // Built from the captured intent, so the home screen sees the extras StartActivity gave
        // it.
        Activity main = Robolectric.buildActivity(home.asSubclass(Activity.class), next[0]).setup().get();
        show(main, "launch-main.png");
        if (main instanceof DianxueMainActivity) {
            // the dx app's 我: its header opens MyActivity, which shows the user block below its own title bar
            main.findViewById(R.id.li_personal_center).performClick();
            // Read straight after the click with no waiting, because the header starts MyActivity
            // at once.
            Intent me = shadowOf(main).getNextStartedActivity();
            assertEquals(MyActivity.class.getName(), me.getComponent().getClassName());
            show(Robolectric.buildActivity(MyActivity.class, me).setup().get(), "launch-me.png");
        }
    }

    /** Prints what the screen shows after 3 s and saves a picture of it in the build folder. */
    private static void show(Activity screen, String picture) throws Exception {
        // Three seconds of real time pass while the looper runs, so answers and images arrive
        // before the screenshot.
        long until = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > until);
        View root = screen.getWindow().getDecorView();
        System.out.println(screen.getClass().getSimpleName() + " shows:");
        print(root);
        // Setup has already laid out the decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Setting build.folder picks target or target-dx; the default is target.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("build.folder", "target") + "/" + picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View v) {
        // isShown is false when any ancestor is hidden, so whole hidden subtrees are skipped.
        if (!v.isShown()) {
            return;
        }
        // Empty TextViews are left out of the printout.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
