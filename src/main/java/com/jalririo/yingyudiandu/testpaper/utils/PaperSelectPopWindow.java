/*
 * Full-screen popup that shows the SelectListBean choices in a three-column grid inside the shared
 * popwindow layout. The constructor inflates the layout, binds the list through the nested adapter
 * and then configures the window, so initView runs before setContentView. Tapping an item passes
 * that entry to the callback and closes the popup, and tapping li_down closes it without a choice.
 * On API 24 and above, showAsDropDown trims the height to the space below the anchor.
 */
package com.jalririo.yingyudiandu.testpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.testpaper.bean.SelectListBean;

import java.util.List;

/**
 * 试卷筛选弹窗：选项排成三列，点一项回调并关闭
 */
public class PaperSelectPopWindow extends PopupWindow {
    private final View view;
    private final Activity context;
    private final List<SelectListBean.Data> list;
    private final ItemOnClickCallBack onClickCallBack;

    public PaperSelectPopWindow(Activity context, List<SelectListBean.Data> list, ItemOnClickCallBack onClickCallBack) {
        super(context);
        this.context = context;
        this.list = list;
        this.onClickCallBack = onClickCallBack;
        // Inflated with a null parent because the popup has no parent view yet, so the root's own
        // layout params are ignored.
        view = LayoutInflater.from(context).inflate(R.layout.common_square_popwindow, null);
        initView();
        initPopWindow();
    }

    private void initView() {
        RecyclerView mRecyclerView = view.findViewById(R.id.course_list);
        PaperSelectPopAdapter mDataAdapter = new PaperSelectPopAdapter(context);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setDataList(list);
        // The entry is read from the adapter's list at tap time rather than from the captured
        // list, and the callback runs before dismiss.
        mDataAdapter.setOnItemClickListener((v, position) -> {
            onClickCallBack.onClick(mDataAdapter.getDataList().get(position));
            dismiss();
        });
        view.findViewById(R.id.li_down).setOnClickListener(v -> dismiss());
    }

    private void initPopWindow() {
        setContentView(view);
        // Match-parent on both sides covers the whole window; on newer APIs showAsDropDown can
        // still shorten the height before showing.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The background is non-null but fully transparent; together with focusable and
        // outside-touchable, a tap outside the popup closes it.
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
    }

    /** Sets the host window's alpha; the caller restores 1.0 on dismiss. */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // lp holds the window's own attributes, and setAttributes applies the change; for example,
        // 0.5f makes the whole activity window half transparent.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 and above, the height becomes the screen height minus the anchor's bottom
        // edge. For example, a 1920 px screen with the anchor bottom at 400 gives a 1520 px popup;
        // lower APIs keep match-parent.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            // getGlobalVisibleRect fills rect with the anchor's visible bounds in screen
            // coordinates, so rect.bottom is its lower edge on screen.
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public interface ItemOnClickCallBack {
        void onClick(SelectListBean.Data data);
    }

    /**
     * Uses the same cell layout as StudyToolPopAdapter, but with the 4dp rounded styles.
     */
    static class PaperSelectPopAdapter extends ListBaseAdapter<SelectListBean.Data> {
        PaperSelectPopAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.studytool_select_item;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            TextView content = holder.getView(R.id.content);
            SelectListBean.Data data = mDataList.get(position);
            content.setText(data.getName());
            // Putting the constant first makes a null type bind the grey unselected style. Both
            // branches set the colour and the background, so a recycled cell never keeps a stale
            // look.
            if ("1".equals(data.getType())) {
                content.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
                content.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_maincolor);
            } else {
                content.setTextColor(mContext.getResources().getColor(R.color.text_333333));
                content.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_f3f3f3);
            }
        }
    }
}
