/*
 * Shows a full-width popup grid of SelectListBean.Data items below an anchor view and passes the
 * tapped item back through ItemOnClickCallBack. The constructor inflates the layout, wires up the
 * RecyclerView and adapter, and then sets up the window. Picking an item or tapping the li_down
 * area dismisses the popup. On Android 7.0 and later, the showAsDropDown overrides resize the
 * window so it fills only the space under the anchor.
 */
package com.jalririo.yingyudiandu.square.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.square.bean.SelectListBean;

import java.util.List;

public class SquareSelectPopWindow extends PopupWindow {
    private final ItemOnClickCallBack onClickCallBack;
    private final View view;
    private final List<SelectListBean.Data> stringListk;
    private final Activity context;
    private SquareSelectPopAdapter mDataAdapter = null;
    private View  li_down;


    /**
     * The item listener reads onClickCallBack only when an item is tapped, so assigning it after
     * initView still takes effect before any click.
     */
    public SquareSelectPopWindow(Activity Context, List<SelectListBean.Data> activiList, ItemOnClickCallBack onClickCallBack) {
        super(Context);
        LayoutInflater inflater = (LayoutInflater) Context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.common_square_popwindow, null);
        stringListk = activiList;
        context = Context;
        initView();
        initPopWindow();
        this.onClickCallBack = onClickCallBack;
    }

    /**
     * 初始化View
     */
    private void initView() {
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.course_list);
        li_down= view.findViewById(R.id.li_down);
        mDataAdapter = new SquareSelectPopAdapter(context);
        // More than 24 items switch the grid to four columns: 30 items give 8 rows of 4, while 24
        // items give 8 rows of 3.
        if(stringListk.size()>24){ //4列显示
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        }else{
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        }
        mRecyclerView.setAdapter(mDataAdapter);
        //设置数据
        mDataAdapter.setDataList(stringListk);
        mDataAdapter.setOnItemClickListener((view, position) -> {
            //点击返回
            SelectListBean.Data activiMsg=mDataAdapter.getDataList().get(position);
            onClickCallBack.onClick(activiMsg);
            dismiss();
        });
    }

    /**
     * 初始化PopWindow
     */
    private void initPopWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置选择窗口的宽度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置选择窗口的高度
        setBackgroundDrawable(new BitmapDrawable());// 设置背景
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        // li_down is a tap target inside the content view that closes the popup.
        li_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * 背景透明
     *
     * @param context
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Dims the given Activity's window to bgAlpha; a value of 1 brings it back to full
        // opacity.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void showAsDropDown(View view) {
        // 7.0 以上 及兼容新的适配窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The height becomes the display height minus the anchor's visible bottom, for example
            // 2000 - 300 = 1700 pixels, so the popup covers only the area under the anchor.
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(view);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Does not show the popup over an Activity that is finishing.
        if (context.isFinishing()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // The anchor must belong to an Activity, because its context is cast to one.
            Activity activity = (Activity) anchor.getContext();
            Rect oFrame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(oFrame);
            // Uses the visible frame rather than raw display height, so the height comes from the
            // decor view's visible bottom minus the anchor's visible bottom.
            int h = oFrame.bottom - visibleFrame.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public interface ItemOnClickCallBack {
        void onClick(SelectListBean.Data pos);
    }

}
