package com.jalririo.yingyudiandu.square;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.ServerTestBase;
import com.jalririo.yingyudiandu.iflytek.Ui;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The Q&A square: its tabs and answered questions, a question's detail, and the search. */
public class SquareTest extends ServerTestBase {

    @Before
    public void setUp() {
        Ui.login(server, RuntimeEnvironment.getApplication(), "10001");
    }

    @Test
    public void listOpensDetail() {
        SquareMainActivity square = Ui.start(SquareMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SquareMainActivity.class));
        // the AI entry is shown (ASK_TAB_SHOW kind 1)
        waitFor(() -> square.findViewById(R.id.relativelayoutAi).getVisibility() == View.VISIBLE);
        Ui.waitText(square, "“振”字可以怎么组词？");
        Ui.pause(600);
        View row = Ui.waitText(square, "12×5等于多少");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        SquareContentActivity detail = Ui.follow(square, SquareContentActivity.class);
        Ui.waitText(detail, "12×5 = 60");
        Ui.waitText(detail, "张老师");
    }

    @Test
    public void searchFindsByKeyword() {
        SquareSearchMainActivity search = Ui.start(SquareSearchMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SquareSearchMainActivity.class));
        ((EditText) search.findViewById(R.id.edit_search)).setText("组词");
        search.findViewById(R.id.textview_search).performClick();
        Ui.waitText(search, "“振”字可以怎么组词？");
        assertEquals(null, Ui.findText(search.getWindow().getDecorView(), "12×5"));
    }

    @Test
    public void searchWithNoHitSaysNothingWasFound() {
        SquareSearchMainActivity search = Ui.start(SquareSearchMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SquareSearchMainActivity.class));
        ((EditText) search.findViewById(R.id.edit_search)).setText("长颈鹿");
        search.findViewById(R.id.textview_search).performClick();
        assertEquals(search.findViewById(R.id.empty_view), Ui.waitText(search, "没有找到相关问题").getParent());
    }
}
