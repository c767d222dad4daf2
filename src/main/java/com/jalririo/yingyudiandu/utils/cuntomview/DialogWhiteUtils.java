/*
 * Builds and shows a wait dialog in code, without a layout file. Each public method is a preset
 * for the private builder: it chooses a white rounded box or a bare spinner, and whether to add a
 * text line. Each returns the dialog already showing. The caller keeps the returned Dialog and
 * later passes it to closeDialog.
 */
package com.jalririo.yingyudiandu.utils.cuntomview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框：居中的转圈，显示后返回，用 closeDialog 关闭
 */
public class DialogWhiteUtils {

    /** Spinner in a white rounded box. */
    public static Dialog showWaitDialog(Context context, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        return show(context, true, null, isCancelable, isCanceledOnTouchOutside);
    }

    /** Spinner alone, on a transparent background. */
    public static Dialog showWaitDialog2(Context context, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        return show(context, false, null, isCancelable, isCanceledOnTouchOutside);
    }

    /** Spinner with a "加载中..." line, in a white rounded box. */
    public static Dialog showWaitDialog3(Context context, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        return show(context, true, "加载中...", isCancelable, isCanceledOnTouchOutside);
    }

    /**
     * Accepts null and a dialog that is already dismissed, so calling it twice, or before anything
     * was shown, does nothing.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static Dialog show(Context context, boolean whiteBox, String text, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        // Sizes are given in dp and converted to pixels with the screen density; at density 2 the
        // padding is 32 px and the corner radius 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        if (whiteBox) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(8 * density);
            layout.setBackground(bg);
        }
        layout.addView(new ProgressBar(context));
        if (text != null) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(Color.parseColor("#333333"));
            layout.addView(textView);
        }
        Dialog dialog = new Dialog(context);
        // The title feature is requested before setContentView, because Android requires window
        // features to be set before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // The window's own background is made transparent, so only the layout's rounded white box
        // shows behind the spinner, or nothing at all for showWaitDialog2.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // The dialog is shown here, so callers get it already visible and only need to close it.
        dialog.show();
        return dialog;
    }
}
