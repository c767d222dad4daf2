package com.jalririo.yingyudiandu.diandubook2;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import static com.jalririo.yingyudiandu.dectation.UiTestUtil.login;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.next;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.settle;
import static com.jalririo.yingyudiandu.diandubook.PhotoReadingTest.photoOf;
import static org.robolectric.Shadows.shadowOf;

/** Reading and editing a self-made book. */
@Config(qualifiers = "w411dp-h2000dp")
public class SelfBookReaderTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clean() {
        synchronized (server.db()) {
            server.db().remove("selfbooks", b -> true);
            server.db().remove("selfbook_pages", p -> true);
        }
    }

    @Test
    public void readerShowsThePages() throws IOException {
        login(server, app, "10001");
        Intent intent = new Intent(app, DealImg2Activity.class).putExtra("bid", "0").putExtra("isselectimg", true)
                .putExtra("uri", photoOf(app, "page_10112_600x800.png").toString());
        DealImg2Activity deal = Robolectric.buildActivity(DealImg2Activity.class, intent).setup().get();
        waitFor(() -> shadowOf(deal).peekNextStartedActivity() != null);
        Intent toReader = next(deal);
        Reading2ContentActivity reader = Robolectric.buildActivity(Reading2ContentActivity.class, toReader).setup().get();
        RecyclerView pages = reader.findViewById(R.id.mRecyclerView);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        settle();
    }
}
