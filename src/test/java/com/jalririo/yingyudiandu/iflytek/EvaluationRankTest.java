/*
 * Tests CepingRankActivity for sentence 3, with spoken_rank seeded before each test: one take of
 * uid 10002 scoring 95, and two of uid 10001 scoring 70 and 82. The screen is opened with the
 * extras the chat screen passes. The test checks that each user shows only a best score. It also
 * checks that a row's avatar area opens LiuYanAboutTaActivity.
 */
package com.jalririo.yingyudiandu.iflytek;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.ui.CepingRankActivity;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static stubserver.Db.obj;

/** The rank of a sentence: best score of each user, the user's own place, and a user's profile from a row. */
public class EvaluationRankTest extends ServerTestBase {

    @Before
    public void setUp() {
        synchronized (server.db()) {
            // Every row is cleared so only the three takes below are ranked.
            server.db().remove("spoken_rank", x -> true);
            server.db().insert("spoken_rank", obj("uid", "10002", "spoken_id", "3", "score", 95, "oss_url", "/storage/a.wav"));
            server.db().insert("spoken_rank", obj("uid", "10001", "spoken_id", "3", "score", 70, "oss_url", "/storage/b.wav"));
            server.db().insert("spoken_rank", obj("uid", "10001", "spoken_id", "3", "score", 82, "oss_url", "/storage/c.wav"));
        }
    }

    @Test
    public void rankShowsBestScoresAndOpensProfile() {
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
        // as the chat screen opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CepingRankActivity.class);
        intent.putExtra("spoken_id", "3");
        intent.putExtra("spoken_text", "What's your name?");
        intent.putExtra("time", "1");
        CepingRankActivity rank = Ui.start(CepingRankActivity.class, intent);
        // the user's best take (82, not 70) is the one ranked
        Ui.waitText(rank, "得分：82");
        // The lower take of the same user must not be listed at all.
        assertEquals(null, Ui.findText(rank.getWindow().getDecorView(), "得分：70"));
        // waitRow returns the RecyclerView row whose text is exactly "小红".
        View row = Ui.waitRow(rank, "小红");
        // rl_touxiang of that row takes the click that opens the profile.
        row.findViewById(R.id.rl_touxiang).performClick();
        LiuYanAboutTaActivity profile = Ui.follow(rank, LiuYanAboutTaActivity.class);
        // The profile screen shows the same name as the tapped row.
        Ui.waitText(profile, "小红");
    }
}
