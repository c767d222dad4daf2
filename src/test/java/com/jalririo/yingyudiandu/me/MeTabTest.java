package com.jalririo.yingyudiandu.me;

import android.content.Intent;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.me.activity.MyLevelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.jalririo.yingyudiandu.me.MeTestUtil.findText;
import static com.jalririo.yingyudiandu.me.MeTestUtil.item;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 9 of P03: the Me page (MyActivity hosting MeFragment) shows the user and opens each entry. */
public class MeTabTest extends ServerTestBase {

    @Test
    public void showsNameGradeAndPointsAndTheEntriesOpenTheirScreens() {
        server.setPoints("10001", 321);
        MeTestUtil.loginFull(server, RuntimeEnvironment.getApplication(), "10001");
        MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
        TextView points = a.findViewById(R.id.tv_me_integral);
        waitFor(() -> "321".equals(points.getText().toString()));
        assertEquals("小明", ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("三年级", ((TextView) a.findViewById(R.id.tv_grade)).getText().toString());

        waitFor(() -> findText(a, "等级") != null);
        item(findText(a, "等级")).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyLevelActivity.class.getName(), next.getComponent().getClassName());
    }
}
