/*
 * Tests the unit list of a paid book. Each test logs user 10002 in, opens the unit list of book
 * 103, taps the unit "My classroom" and checks the screen that is started next. Without SVIP the
 * next screen is the purchase page, with the book id as its goods id. With SVIP it is the picture
 * reader, given the unit's pid. The SVIP flag lives on the server that the tests share, so an
 * After method turns it off again.
 */
package com.jalririo.yingyudiandu.englishreading;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.pay.BuyActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static com.jalririo.yingyudiandu.englishreading.ReadingTestUtil.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The unit list of a paid book; a free user meets the purchase page, an SVIP user reads. */
@Config(qualifiers = "w411dp-h1600dp")
public class UnitGateTest extends ServerTestBase {

    /**
     * ReadingSelectUnitActivity reads these four extras; every value, is_no_img included, is put
     * as a String.
     */
    private static Intent units(String bid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingSelectUnitActivity.class);
        intent.putExtra("grade_name", "四年级上册");
        intent.putExtra("book_name", "四年级英语上册");
        intent.putExtra("is_no_img", "0");
        intent.putExtra("bid", bid);
        return intent;
    }

    /**
     * The unit's TextView is only the label, so the click goes to its RecyclerView row. The wait
     * peeks, which leaves the started intent queued for the get on the last line to take.
     */
    private static Intent tapUnit(String bid, String unit) {
        AppCompatActivity list = Robolectric.buildActivity(ReadingSelectUnitActivity.class, units(bid)).setup().get();
        waitFor(() -> findText(list, unit) != null);
        ReadingTestUtil.row(findText(list, unit)).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Clearing the flag after each test means the free-user test sees no SVIP, whatever order the
     * tests run in.
     */
    @After
    public void svipOff() {
        server.setSvip("10002", false);
    }

    @Test
    public void freeUserMeetsTheBuyPage() {
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        Intent next = tapUnit("103", "My classroom");
        assertEquals(BuyActivity.class.getName(), next.getComponent().getClassName());
        // The book id given as bid, 103, comes back as goods_id inside the JSON that the purchase
        // page receives.
        assertTrue(next.getStringExtra("goods_info_json").contains("\"goods_id\":\"103\""));
    }

    @Test
    public void svipUserOpensThePictureReader() {
        server.setSvip("10002", true);
        ReadingTestUtil.login(server, RuntimeEnvironment.getApplication(), "10002");
        Intent next = tapUnit("103", "My classroom");
        assertEquals(Reading2ContentActivity.class.getName(), next.getComponent().getClassName());
        // With SVIP the tap goes straight to the reader, which is given the unit's page id rather
        // than the book id.
        assertEquals("10311", next.getStringExtra("pid"));
    }
}
