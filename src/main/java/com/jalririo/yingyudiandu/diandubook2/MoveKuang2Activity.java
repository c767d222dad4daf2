/*
 * Copies the page data from the intent, keeps its box list as pic_part, and draws one resizable
 * box per entry over the page picture. Dragging, resizing or deleting a box writes its fractional
 * position and size back into pic_part; the three menu panels are shown one at a time and report
 * edits back through the listener methods. index_now is the selected box, shared by drawing,
 * selection and panel changes, and each redraw rebuilds all box views from pic_part.
 */
package com.jalririo.yingyudiandu.diandubook2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.diandubook2.fragment.Menu1Fragment;
import com.jalririo.yingyudiandu.diandubook2.fragment.Menu2Fragment;
import com.jalririo.yingyudiandu.diandubook2.fragment.Menu3Fragment;
import com.jalririo.yingyudiandu.diandubook2.util.ResizableRelativeLayout;
import com.jalririo.yingyudiandu.diandubook2.util.ZoomRelativeLayout;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

import java.util.ArrayList;

/**
 * 拍书页编辑：在页面图片上拖动、缩放、删除点读框，下方三个面板分别改框里的文字、调整朗读顺序、换配音。
 * 保存时把改过的页数据(diandudata)以结果码1交回自制书阅读页，由它提交给服务器。
 */
public class MoveKuang2Activity extends BaseActivity implements Menu1Fragment.OnFragmentChangeListener,
        Menu2Fragment.OnFragmentChangeListener, Menu3Fragment.OnFragmentVoiceChangeListener {

    private NotePicContentBean.Data diandudata;
    /**
     * The same list object as diandudata's pic_part after onCreate, so edits here are what save
     * returns.
     */
    private ArrayList<NotePicContentBean.Data.Pic_part> pic_part;
    private ZoomRelativeLayout zoom_layout;
    private RelativeLayout rl_kuang;
    private final Menu1Fragment menu1Fragment = Menu1Fragment.newInstance();
    private final Menu2Fragment menu2Fragment = Menu2Fragment.newInstance();
    private final Menu3Fragment menu3Fragment = Menu3Fragment.newInstance();
    private Fragment menuNow;
    /**
     * Index of the selected box; selectKuang ignores out-of-range values, so it stays within
     * bounds.
     */
    private int index_now = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_kuang2);
        diandudata = (NotePicContentBean.Data) getIntent().getSerializableExtra("diandudata");
        // A new ArrayList (empty if there are none) is set back on diandudata, so removals act on
        // the list that save returns.
        pic_part = diandudata.getPic_part() == null ? new ArrayList<>() : new ArrayList<>(diandudata.getPic_part());
        diandudata.setPic_part(pic_part);
        // the order panel needs the boxes before its view is made
        menu2Fragment.setSwipData(pic_part, 0);

        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("diandudata", diandudata);
            setResult(1, intent);
            finish();
        });
        zoom_layout = findViewById(R.id.zoom_layout);
        zoom_layout.initZoom();
        rl_kuang = findViewById(R.id.rl_kuang);
        ImageView iv_page = findViewById(R.id.iv_page);
        GlideTry.glideTry(mContext, getIntent().getStringExtra("ossurl"), iv_page);

        TextView tv_menu1 = findViewById(R.id.tv_menu1);
        TextView tv_menu2 = findViewById(R.id.tv_menu2);
        TextView tv_menu3 = findViewById(R.id.tv_menu3);
        tv_menu1.setOnClickListener(v -> showMenu(menu1Fragment));
        tv_menu2.setOnClickListener(v -> showMenu(menu2Fragment));
        tv_menu3.setOnClickListener(v -> showMenu(menu3Fragment));
        showMenu(menu1Fragment);
        // Boxes are drawn after layout, since drawKuang needs the real width and height of
        // rl_kuang, which are 0 before layout.
        rl_kuang.post(this::drawKuang);
    }

    private void showMenu(Fragment fragment) {
        // Showing the current panel again does nothing.
        if (menuNow == fragment) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (menuNow != null) {
            transaction.hide(menuNow);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_menu, fragment);
        }
        // commitNow applies the change at once, so menuNow and the selectKuang call below see the
        // new panel; selectKuang then loads the selected box into it.
        transaction.commitNow();
        menuNow = fragment;
        selectKuang(index_now);
    }

    /**
     * 按比例(left/top/width/height 为页面宽高的分数)把每个框画到页面上
     */
    private void drawKuang() {
        rl_kuang.removeAllViews();
        int width = rl_kuang.getWidth();
        int height = rl_kuang.getHeight();
        for (int i = 0; i < pic_part.size(); i++) {
            NotePicContentBean.Data.Pic_part part = pic_part.get(i);
            ResizableRelativeLayout kuang = new ResizableRelativeLayout(mContext);
            View viewbg = new View(mContext);
            viewbg.setId(R.id.viewbg);
            viewbg.setBackgroundResource(R.drawable.background_bg_banyuankong_2dp_maincolor_solidwhite);
            viewbg.setAlpha(0.5f);
            kuang.addView(viewbg, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Fractions become pixels: a box with left 0.25 and width 0.5 on an 800 px wide area
            // gets a 200 px margin and a 400 px width.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (part.getWidth() * width), (int) (part.getHeight() * height));
            params.leftMargin = (int) (part.getLeft() * width);
            params.topMargin = (int) (part.getTop() * height);
            rl_kuang.addView(kuang, params);
            // init gets i + 1 and i; the listeners below receive the zero-based index into
            // pic_part.
            kuang.init(i + 1, i);
            // The zoom scale is passed as a callback, so it is read each time it is called rather
            // than fixed now.
            kuang.setRelativeScale(() -> zoom_layout.getZoomScale());
            kuang.setOnDragViewTouchListener((view, index) -> selectKuang(index));
            kuang.setOnDragViewMoveListener(this::saveKuang);
            kuang.setOnResetViewMoveListener(this::saveKuang);
            kuang.setOnDeleteViewMoveListener(index -> {
                // After a delete, the sort numbers follow the new order, the selection resets to
                // the first box and all boxes are redrawn so their indices match pic_part again.
                pic_part.remove(index);
                resort();
                index_now = 0;
                drawKuang();
            });
        }
        // Clamps the old selection to the last box; with no boxes this is -1, and selectKuang
        // returns without change.
        selectKuang(Math.min(index_now, pic_part.size() - 1));
    }

    private void saveKuang(View view, int index) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        NotePicContentBean.Data.Pic_part part = pic_part.get(index);
        // Converts back to fractions of the area, the inverse of drawKuang; e.g. a 200 px margin
        // on 800 px stores 0.25.
        part.setLeft((double) params.leftMargin / rl_kuang.getWidth());
        part.setTop((double) params.topMargin / rl_kuang.getHeight());
        part.setWidth((double) view.getWidth() / rl_kuang.getWidth());
        part.setHeight((double) view.getHeight() / rl_kuang.getHeight());
    }

    /**
     * 选中一个框：显示它的操作图标，并把它的文字/顺序/配音交给面板
     */
    private void selectKuang(int index) {
        if (index < 0 || index >= pic_part.size()) {
            return;
        }
        index_now = index;
        // Child i of rl_kuang is box i because drawKuang adds them in pic_part order.
        for (int i = 0; i < rl_kuang.getChildCount(); i++) {
            ResizableRelativeLayout kuang = (ResizableRelativeLayout) rl_kuang.getChildAt(i);
            if (i == index) {
                kuang.showIcon();
            } else {
                kuang.hideIcon();
            }
        }
        NotePicContentBean.Data.Pic_part part = pic_part.get(index);
        String english = part.getEnglish() == null ? "" : part.getEnglish();
        if (menuNow == menu1Fragment) {
            menu1Fragment.setContentAndId(english, index);
        } else if (menuNow == menu2Fragment) {
            // The order panel gets the whole list and the box's id, not its index.
            menu2Fragment.setSwipData(pic_part, part.getId());
        } else if (menuNow == menu3Fragment) {
            // A null share id or null text becomes an empty string before it goes to the voice
            // panel.
            menu3Fragment.setVoiceId(index, part.getRole_voice(), part.getShare_id() == null ? "" : part.getShare_id(), english, "1");
        }
    }

    private void resort() {
        for (int i = 0; i < pic_part.size(); i++) {
            // sort and show_sort both become one-based positions, e.g. three boxes get 1, 2 and 3.
            pic_part.get(i).setSort(i + 1);
            pic_part.get(i).setShow_sort(i + 1);
        }
    }

    @Override
    public void onFragment1Changed(String fragmentTag, int id) {
        // Indices at or past the current list size are ignored.
        if (id < pic_part.size()) {
            pic_part.get(id).setEnglish(fragmentTag);
        }
    }

    @Override
    public void onFragment2Changed() {
        // After an order change, the sort numbers follow the list's current order and the boxes
        // are redrawn from it.
        resort();
        drawKuang();
    }

    @Override
    public void onFragment3Changed(int id, int voice_id) {
        if (id < pic_part.size()) {
            pic_part.get(id).setRole_voice(voice_id);
        }
    }
}
