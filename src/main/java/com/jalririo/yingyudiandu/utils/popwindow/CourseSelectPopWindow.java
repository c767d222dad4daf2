/*
 * Shows a full-screen popup that lists filter options in a grid. Tapping an item reports the
 * choice through EventBus tagged with the type given to the constructor, and a close view
 * dismisses without reporting. The constructor inflates the layout first, because initView and
 * initPopWindow both work on that view.
 */
package com.jalririo.yingyudiandu.utils.popwindow;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.course.adapter.SelectAdapter;
import com.jalririo.yingyudiandu.course.bean.SelectBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 筛选弹窗：选项排成三列，点一项就发出 MessageInfo(type, content = id, filepath = 名称) 并关闭
 */
public class CourseSelectPopWindow extends PopupWindow {

    private final View view;
    private final Activity context;
    /**
     * This same list is given to the adapter and used to look up the tapped item by position.
     */
    private final List<SelectBean.DataBean> list;
    private final int type;

    public CourseSelectPopWindow(Activity context, List<SelectBean.DataBean> list, int type) {
        super(context);
        this.context = context;
        this.list = list;
        this.type = type;
        this.view = LayoutInflater.from(context).inflate(R.layout.popwindow_course_select, null);
        initView();
        initPopWindow();
    }

    private void initView() {
        // Pull-to-refresh and load-more are both turned off, so the list shows only what the
        // constructor was given.
        LRecyclerView mRecyclerView = view.findViewById(R.id.list);
        SelectAdapter mDataAdapter = new SelectAdapter(context);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mDataAdapter.setDataList(list);

        mLRecyclerViewAdapter.setOnItemClickListener((v, position) -> {
            SelectBean.DataBean item = list.get(position);
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setType(type);
            // The item's id travels in content and its name in filepath.
            messageInfo.setContent(item.getId());
            messageInfo.setFilepath(item.getName());
            EventBus.getDefault().post(messageInfo);
            dismiss();
        });
        // The close view dismisses without posting anything.
        view.findViewById(R.id.li_down).setOnClickListener(v -> dismiss());
    }

    private void initPopWindow() {
        setContentView(view);
        // -1 is MATCH_PARENT, for the width here and the height below.
        setWidth(-1);
        setHeight(-1);
        // Focusable lets the popup take the back key and outside touches.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent but non-null background lets outside touches dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
    }

    /** Sets the host window's alpha; callers restore 1.0 when the popup is dismissed. */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // bgAlpha runs from 0 (fully transparent) to 1 (opaque), so 0.5 dims the host by half.
        // FLAG_DIM_BEHIND is added here and never cleared in this class.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 a MATCH_PARENT drop-down would cover the anchor, so the height is cut to the
        // space below it.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // With a 1920-pixel screen and the anchor's bottom at 400, the popup becomes 1520
            // pixels tall.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The height is cut the same way as in the one-argument form; xoff and yoff only shift the
        // position.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
