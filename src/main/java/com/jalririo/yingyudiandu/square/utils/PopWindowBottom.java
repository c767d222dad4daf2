/*
 * Shows a full-width popup at the bottom of the window at a height the caller chooses, and dims
 * the host Activity while it is up. The constructor builds the PopupWindow, and callers set a
 * content view before calling show. The dismiss listener brings back full opacity whether the
 * popup closes through dismiss or through an outside touch.
 */
package com.jalririo.yingyudiandu.square.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopWindowBottom {
    private final Context mContext;
    private  PopupWindow mPopupWindow;

    /**
     * The context must be an Activity, because the dimming step casts it to one.
     */
    public PopWindowBottom(Context context,int height) {
        mContext = context;
        initPopupWindow(height);
    }

    public void show(View v) {
        backgroundAlpha(0.6f); //透明度
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0); //底部显示
    }

    public void dismiss(){
        mPopupWindow.dismiss();
    }
    public void setContentView(View v){
        mPopupWindow.setContentView(v);
    }

    /**
     * Fades the whole Activity window through its layout attributes: 0.6 when the popup is shown
     * and 1 when it is dismissed.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void initPopupWindow(int height) {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); //设置宽高
        mPopupWindow.setHeight(height);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置背景
        mPopupWindow.setFocusable(true); //是否获取焦点
        mPopupWindow.setOutsideTouchable(true); //设置允许在外点击消失

        mPopupWindow.setOnDismissListener(() -> backgroundAlpha(1f)); //PopupWindow消失监听方法
    }

}
