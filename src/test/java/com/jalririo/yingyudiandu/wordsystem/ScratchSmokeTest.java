package com.jalririo.yingyudiandu.wordsystem;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.dectation.activity.*;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.diandubook2.PaishuActivity;
import com.jalririo.yingyudiandu.diandubook2.paizhao2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.List;

import static com.jalririo.yingyudiandu.dectation.UiTestUtil.login;
import static com.jalririo.yingyudiandu.dectation.UiTestUtil.settle;

@Config(qualifiers = "w411dp-h2000dp")
public class ScratchSmokeTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test public void paizhaoOpens() { login(server, app, "10001"); Robolectric.buildActivity(paizhao.class).setup(); settle(); }
    @Test public void paizhao2Opens() { login(server, app, "10001"); Robolectric.buildActivity(paizhao2.class, new Intent().putExtra("bid", "0")).setup(); settle(); }
    @Test public void paishuActivityOpens() { login(server, app, "10001"); Robolectric.buildActivity(PaishuActivity.class).setup(); settle(); }
    @Test public void finish2Opens() { login(server, app, "10001"); Robolectric.buildActivity(DectationFinish2Activity.class).setup(); settle(); }
    @Test public void adminChineseOpens() { login(server, app, "10001");
        Robolectric.buildActivity(DectationAdminChineseActivity.class, new Intent().putExtra("cid", 1061).putExtra("tag", 0).putExtra("name", "x")).setup(); settle(); }
    @Test public void chineseWordsAndPinyin() {
        login(server, app, "10001");
        DectationSelectWordActivity w = Robolectric.buildActivity(DectationSelectWordActivity.class, new Intent().putExtra("cid", 1061).putExtra("tag", 0).putExtra("name", "x")).setup().get();
        RecyclerView list = w.findViewById(R.id.window_chinese).findViewById(R.id.rv_selectword);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        w.findViewById(R.id.window_chinese).findViewById(R.id.add_word).performClick();
        settle();
    }
    @Test public void rankAllTab() {
        login(server, app, "10001");
        com.jalririo.yingyudiandu.diandubook.ReadingRankActivity r = Robolectric.buildActivity(com.jalririo.yingyudiandu.diandubook.ReadingRankActivity.class,
            new Intent().putExtra("pid", "10112").putExtra("bookid", "101")).setup().get();
        settle(); settle();
        r.findViewById(R.id.tv_rank_all).performClick(); settle();
    }
    @Test public void addChinese() {
        login(server, app, "10001");
        Robolectric.buildActivity(DectationAddwordActivity.class, new Intent().putExtra("cid", 1061).putExtra("tag", 0).putExtra("what", "chinese").putExtra("name", "x")).setup();
        settle();
    }

    @Test public void moveKuangMenus() {
        com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean.Data d = new com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean.Data();
        java.util.List<com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean.Data.Pic_part> parts = new java.util.ArrayList<>();
        for (int k = 0; k < 2; k++) {
            com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean.Data.Pic_part p = new com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean.Data.Pic_part(k + 1, 1, 0.1 + 0.3 * k, 0.1, 0.5, 0.2, "", "t" + k, 1, "", "share_" + k, "" + (k + 1));
            p.setId(k + 1); p.setLeft(0.1); p.setTop(0.1 + 0.3 * k); p.setWidth(0.5); p.setHeight(0.2); p.setEnglish("t" + k);
            parts.add(p);
        }
        d.setPic_part(parts);
        com.jalririo.yingyudiandu.diandubook2.MoveKuang2Activity m = Robolectric.buildActivity(com.jalririo.yingyudiandu.diandubook2.MoveKuang2Activity.class,
            new Intent().putExtra("ossurl", server.baseUrl() + "/media/img/x.png").putExtra("diandudata", d)).setup().get();
        settle();
        ((android.widget.EditText) m.findViewById(R.id.edit_content)).setText("hello");
        m.findViewById(R.id.tv_menu2).performClick(); settle();
        m.findViewById(R.id.tv_save).performClick();
        Intent r = org.robolectric.Shadows.shadowOf(m).getResultIntent();
        com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean.Data out = (com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean.Data) r.getSerializableExtra("diandudata");
        org.junit.Assert.assertEquals("hello", out.getPic_part().get(0).getEnglish());
    }
}
