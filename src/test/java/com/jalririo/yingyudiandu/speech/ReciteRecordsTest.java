/*
 * Seeds one recitation record for user 10001, then checks that opening it from the records list
 * shows its stored score and error count on the result screen. A second test opens a lesson's
 * passage screen and follows its tips entry to the skill screen.
 */
package com.jalririo.yingyudiandu.speech;

import android.content.Intent;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import static stubserver.Db.obj;

/** The user's recitations, one opened again as its result; and a lesson's recitation tips. */
public class ReciteRecordsTest extends ServerTestBase {

    @Before
    public void setUp() {
        // The stored content is the Base64 of the UTF-8 text, with NO_WRAP so the value holds no
        // line breaks.
        String text = Base64.encodeToString("所见 牧童骑黄牛，歌声振林樾。".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        synchronized (server.db()) {
            // Removing all records first makes the seeded record the only row in the list.
            server.db().remove("recite_records", x -> true);
            // The score "99.0" is expected to show as "背诵得分：99" and cuo "1" as "背错:1处" on the
            // result screen.
            server.db().insert("recite_records", obj("uid", "10001", "cid", "30101", "title", "所见", "subject", "2",
                    "content", text, "align", "1", "position", "[[5,5]]", "position_title", "[[0,2]]", "cuo", "1", "cuo_score", "1.0",
                    "tip", "0", "tip_score", "0.0", "repeat", "0", "repeat_score", "0.0", "usetime", "12", "usetime_score", "0.0",
                    "score", "99.0", "isall", "1", "type", "1", "oss_url", "", "create_time", "2024-10-10 10:00:00", "day", "2024-10-10"));
        }
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
    }

    @Test
    public void recordOpensAsResult() {
        ReciteRecordsActivity records = Ui.start(ReciteRecordsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReciteRecordsActivity.class));
        Ui.waitText(records, "所见");
        Ui.pause(600);
        // Row 0 is the single seeded record.
        Ui.clickRow((RecyclerView) records.findViewById(R.id.lrv_records), 0);
        ReciteResult result = Ui.follow(records, ReciteResult.class);
        Ui.waitText(result, "背诵得分：99");
        Ui.waitText(result, "背错:1处");
    }

    @Test
    public void tipsOfALesson() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReciteSelectContent2Activity.class);
        intent.putExtra("cid", "30101");
        intent.putExtra("othercid", "30102");
        ReciteSelectContent2Activity passages = Ui.start(ReciteSelectContent2Activity.class, intent);
        Ui.waitText(passages, "牧童骑黄牛");
        // The tips entry becomes visible only after the passages load, so the test waits for it
        // before clicking.
        waitFor(() -> passages.findViewById(R.id.li_jiqiao).isShown());
        passages.findViewById(R.id.li_jiqiao).performClick();
        ReciteSkillActivity skill = Ui.follow(passages, ReciteSkillActivity.class);
        Ui.waitText(skill, "一句一句地背");
    }
}
