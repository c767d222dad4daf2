/*
 * Full-screen popup that lists selectable items in a grid; tapping an item hands its Data to the
 * callback and dismisses the popup. The constructor inflates the layout, fills the list adapter in
 * initView, then sets the window properties in initPopWindow. The callback field is assigned after
 * initView registers the item listener, which reads it only when an item is clicked. Both
 * showAsDropDown overrides shrink the height on Android 7.0 and later to the space below the
 * anchor.
 */
package com.jalririo.yingyudiandu.studytools.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.studytools.adapter.StudyToolPopAdapter;
import com.jalririo.yingyudiandu.studytools.bean.SelectItemBean;

import java.util.List;

public class StudyToolPopWindow extends PopupWindow {

    public interface ItemOnClickCallBack {
        void onClick(SelectItemBean.Data index);
    }

    /**
     * The Activity is kept so the three-argument showAsDropDown can skip showing once it is
     * finishing.
     */
    private final Activity context;

    private final View view;
    private final List<SelectItemBean.Data> stringListk;
    private TextView li_down;
    private StudyToolPopAdapter mDataAdapter = null;

    private final ItemOnClickCallBack onClickCallBack;

    public StudyToolPopWindow(Activity context, List<SelectItemBean.Data> stringListk, ItemOnClickCallBack onClickCallBack) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the popup's own width and height settings size it.
        view = inflater.inflate(R.layout.common_studytool_popwindow, null);
        this.stringListk = stringListk;
        this.context = context;
        this.initView();
        this.initPopWindow();
        // Assigned after initView; this works because the click listener reads the field only when
        // an item is clicked, after construction.
        this.onClickCallBack = onClickCallBack;
    }

    private void initView() {

        LRecyclerView classlist = view.findViewById(R.id.course_list);
        li_down = view.findViewById(R.id.li_down);
        mDataAdapter = new StudyToolPopAdapter(context);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        // More than 24 items uses four columns, otherwise three: 25 items give 4 columns of 7
        // rows, 24 items give 3 columns of 8 rows.
        if (stringListk.size() > 24) {
            classlist.setLayoutManager(new GridLayoutManager(context, 4));
        } else {
            classlist.setLayoutManager(new GridLayoutManager(context, 3));
        }
        classlist.setAdapter(mLRecyclerViewAdapter);
        classlist.setRefreshProgressStyle(23);
        classlist.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        classlist.setLoadingMoreProgressStyle(22);
        // Loading more and pull-to-refresh are both off, so the list shows only the items passed
        // to the constructor.
        classlist.setLoadMoreEnabled(false);
        classlist.setPullRefreshEnabled(false);
        classlist.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        classlist.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        classlist.refresh();
        // All items are added once here; the popup offers no way to replace them later.
        mDataAdapter.addAll(stringListk);
        classlist.refreshComplete(10);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read from the inner adapter's data list at the clicked position and
                // passed on before the popup closes.
                SelectItemBean.Data index = mDataAdapter.getDataList().get(position);
                onClickCallBack.onClick(index);
                dismiss();
            }

        });
    }

    /**
     * The background is set twice and the later ColorDrawable replaces the BitmapDrawable;
     * 0xFFFFFF has an alpha of zero, so the popup background is transparent.
     */
    private void initPopWindow() {
        //设置PopupWindow的View
        this.setContentView(view);
        //设置PopupWindow弹窗的宽度
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹窗的高度
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹窗的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        //设置PopupWindow是否能响应点击事件
        this.setFocusable(true);
        //设置PopupWindow是否能响应触摸事件
        this.setTouchable(true);
        //设置点击屏幕其它地方弹出框消失
        this.setOutsideTouchable(true);
        //设置透明背景
        this.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        //点击文本关闭弹窗
        li_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The li_down text is a second way to close the popup besides touching outside it.
                dismiss();
            }
        });
    }

    //灰色程度的背景
    public void backgroundAlpha(Activity mContext, float bgAlpha) {//1--0
        // Values run from 1 (opaque) to 0 (fully transparent) and apply to the whole activity
        // window together with the dim-behind flag; nothing in this class restores them on
        // dismiss.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * 兼容Android7.0及以上的showAsDropDown：
     * 动态计算出锚点下方可用的高度，设置到popupwindow上。
     */
    @Override
    public void showAsDropDown(View anchor) {
        // The height is the screen height minus the anchor's bottom edge: on a 1920 px screen with
        // the anchor ending at 300 px, the popup gets 1620 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            // 设置popupwindow显示的高度
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Returns without showing when the owning activity is finishing.
        if (context.isFinishing()) {
            // Activity已结束，不再显示
            return;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);

                //动态计算出可用高度 （anchor.getContext() 为所依附的Activity）
                final Activity context = (Activity) anchor.getContext();
                //getDecorView()获取根布局
                final View container = context.getWindow().getDecorView();
                final Rect rect = new Rect();
                // Unlike the one-argument overload, this uses the window's visible frame, so
                // system bars and an open soft keyboard are excluded: a frame bottom of 1800 px
                // with the anchor ending at 300 px gives 1500 px.
                container.getWindowVisibleDisplayFrame(rect);
                // The height is the visible frame bottom minus the anchor's bottom edge, measured
                // within the window's visible area.
                int height = rect.bottom - visibleFrame.bottom;
                //设置popupwindow的高度  自适应
                setHeight(height);
            }
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
