package com.jalririo.yingyudiandu.home;

import android.content.Context;
import android.view.View;

import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Restricted mode (type_show 3): no Home and Course tabs; the home tab, when asked for, is the simple Home2Fragment. */
@Config(qualifiers = "w411dp-h3000dp")
public class Home2FragmentTest extends ServerTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void restrictedModeShowsTheSimpleHome() {
        // This is stored before the activity is built, so the first setup already runs in
        // restricted mode.
        SharepUtils.setString_info(app, "3", "type_show");   // as StartActivity stores USER_DOWNAPK_BY_VERSION's answer
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        assertEquals(View.GONE, main.findViewById(R.id.id_tab_bottom_home).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.id_tab_bottom_course).getVisibility());

        SharepUtils.setString_info(app, "0", "setmainactivitytab");   // a finished photo read asks for the home tab
        // The home tab request is stored after creation, so the activity goes through a stop and
        // restart to meet it again, as on a return from another screen.
        c.pause().stop().restart().start().resume();
        waitFor(() -> HomeTestUtil.findText(main, "口算") != null);
        // Exactly one Home2Fragment: the restart must not leave a second copy behind.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Home2Fragment).count());
        assertNull(HomeTestUtil.findText(main, "英语单词"));   // MainTools2Adapter keeps only categories 2, 6 and 18
    }
}
