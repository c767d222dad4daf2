/*
 * Opens MyLevelActivity for user 10002 and waits for the level, discount and remaining-experience
 * texts built from the server's answer: level 2, 享9.8折优惠 and 200 to go.
 */
package com.jalririo.yingyudiandu.me;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.activity.MyLevelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;

/** My level, its discount and the experience still needed (USER_MYLEVEL). */
public class MyLevelTest extends ServerTestBase {

    @Test
    public void showsLevelDiscountAndWhatIsLeft() {
        MeTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        MyLevelActivity a = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        // Each text is awaited on its own, since they all arrive with the server's answer after
        // setup.
        waitFor(() -> findText(a, "您当前的等级：2级") != null);
        waitFor(() -> findText(a, "享9.8折优惠") != null);
        waitFor(() -> findText(a, "距下一等级还需要200经验值") != null);
    }
}
