/*
 * Shows a full-screen popup with a four-column grid of integers, built from the list, tag and
 * highlighted value given to the constructor. The constructor inflates the layout, then initView
 * fills the adapter and wires item taps, then initPopWindow sets the content and the close
 * handler. That order matters because initPopWindow uses li_down, which initView looks up. Tapping
 * a cell passes its integer to the callback and dismisses the popup. On Android N and later, both
 * showAsDropDown overloads replace the full height with the space left below the anchor.
 */
package com.jalririo.yingyudiandu.me.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;

import java.util.List;

public class DateSelectPopWindow extends PopupWindow {
    private final View view;
    private final List<Integer> stringListk;
    private final Activity context;
    private DateSelectPopAdapter mDataAdapter = null;
    private final ItemOnClickCallBack onClickCallBack;
    private TextView li_down ;
    private int tag;
    private int item_num;


    /**
     * tag and item_num are stored before initView runs, because the adapter is created there with
     * their values.
     */
    public DateSelectPopWindow(Activity context, List<Integer> stringListk, int tag, int item_num, ItemOnClickCallBack onClickCallBack) {
        super(context);
        this.view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.message_popwindow, null);
        this.stringListk = stringListk;
        this.context = context;
        this.tag = tag;
        this.item_num = item_num;
        initView();
        initPopWindow();
        // The callback is assigned after initView. This works because the item listener reads the
        // field only when a cell is tapped, not when it is registered.
        this.onClickCallBack = onClickCallBack;
    }

    public interface ItemOnClickCallBack {
        void onClick(int value);
    }

    /**
     * Lets callers implement back instead of onClick, since the default onClick forwards the value
     * unchanged.
     */
    public interface RefrushCallBack extends ItemOnClickCallBack {
        void back(int value);

        @Override
        default void onClick(int value) {
            back(value);
        }
    }

    private void initView() {
        LRecyclerView mRecyclerView = (LRecyclerView)  view.findViewById(R.id.course_list);
        li_down = view.findViewById(R.id.li_down);
        //create adapter
        mDataAdapter = new DateSelectPopAdapter(context,tag,item_num);

        final LRecyclerViewAdapter mAdapter = new LRecyclerViewAdapter(mDataAdapter);
        //规定为4列
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mRecyclerView.setAdapter(mAdapter);

        //setDefaultView
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        // Paging and pull-to-refresh are both turned off, so the grid holds only the values passed
        // to the constructor.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置头部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark ,android.R.color.white);//设置底部加载颜色
        mRecyclerView.refresh();

        //load data
        mDataAdapter.addAll(stringListk);
        // Ends the refresh state started above, once the data has been added.
        mRecyclerView.refreshComplete(10);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                 // The tapped value comes from the adapter's data list, reaches the callback, and
                 // then the popup closes.
                 Integer number = mDataAdapter.getDataList().get(position);
                onClickCallBack.onClick(number);
                dismiss();
            }
        });

    }



    private void initPopWindow() {
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        // Being focusable and touchable outside, with a background drawable set, lets a touch
        // outside the content or the back key close the popup.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        //点击关闭弹框
        li_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 dismiss();
            }
        });
    }

    //设置背景透明度
    public void backgroundAlpha(Activity context, float bgAlpha) {//bgAlpha 透明度
        // Example: 0.5f makes the host activity window half transparent and 1f restores it. The
        // dim-behind flag is added on every call and is never cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API level N on, the MATCH_PARENT height set in initPopWindow is replaced before
        // showing. Earlier versions keep it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容7.0
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: on a 1920-pixel-high screen, an anchor whose visible bottom is at 300 gives
            // a popup height of 1620, filling the space below it.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    // 设置弹出地点在控件下边并且偏移量
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 适配 android 7.0
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            Activity activity = (Activity) anchor.getContext();
            Rect rectgle = new Rect();
            Window window = activity.getWindow();
            // Unlike the one-argument overload, this one measures against the window's visible
            // display frame instead of the raw screen height, so space outside that frame is left
            // out.
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
            // Height is the decor frame's visible bottom minus the anchor's visible bottom. The
            // anchor's context must be an Activity, or this cast throws.
            setHeight(rectgle.bottom - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

}
