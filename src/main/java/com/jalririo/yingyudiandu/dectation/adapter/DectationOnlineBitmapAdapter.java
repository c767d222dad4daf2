/*
 * Draws one cell per image path for a result row, decoding the file and passing it to
 * BitmapUtil.zoomImgH with a fixed height. When both the char list and yinbiao array are supplied,
 * each cell also shows the char and its text at the same position; if either is null, both text
 * views are hidden. Cell size depends on the mode and the path. The literal "kong" gives a 16x36dp
 * blank, "chinese" mode uses 36x36dp, other modes wrap a 30dp-high image, and an empty path gives
 * a 36x36dp or 0x30dp blank.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;

public class DectationOnlineBitmapAdapter extends ListBaseAdapter<String> {
    private final String mode;
    /**
     * Text per cell, indexed like list and the data list. It may be null.
     */
    private final String[] yinbiaoArray;
    private final ArrayList<String> list;

    public DectationOnlineBitmapAdapter(Context context, String mode, String[] yinbiaoArray, ArrayList<String> list) {
        super(context);
        this.mode = mode;
        this.yinbiaoArray = yinbiaoArray;
        this.list = list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_finish_word_online;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_pinyin = (TextView) holder.getView(R.id.tv_pinyin);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        // Both arrays have to be present; passing only one of them hides the text just as passing
        // neither does.
        if (list != null && yinbiaoArray != null) {
            tv_content.setVisibility(View.VISIBLE);
            tv_pinyin.setVisibility(View.VISIBLE);
            tv_content.setText(list.get(position));
            tv_pinyin.setText(yinbiaoArray[position]);
        } else {
            tv_content.setVisibility(View.GONE);
            tv_pinyin.setVisibility(View.GONE);
        }

        ImageView tv_chinese = (ImageView) holder.getView(R.id.tv_chinese);
        String s = mDataList.get(position);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_chinese.getLayoutParams();

        if (StringUtils.isNotEmpty(s)) {
            Bitmap bitmap = BitmapFactory.decodeFile(s);
            // The literal "kong" leaves a narrow 16dp gap with no image, whatever the mode.
            if ("kong".equals(s)) {
                layoutParams.width = AppUtils.dp2px(16);
                layoutParams.height = AppUtils.dp2px(36);
                tv_chinese.setImageBitmap(null);
            } else {
                if ("chinese".equals(mode)) {
                    layoutParams.width = AppUtils.dp2px(36);
                    layoutParams.height = AppUtils.dp2px(36);
                    // The 36dp target given to zoomImgH matches the fixed 36dp box set just above.
                    tv_chinese.setImageBitmap(BitmapUtil.zoomImgH(bitmap, AppUtils.dp2px(36)));
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tv_chinese.setImageBitmap(BitmapUtil.zoomImgH(bitmap, AppUtils.dp2px(30)));
                }
            }

        } else {
            if ("chinese".equals(mode)) {
                layoutParams.width = AppUtils.dp2px(36);
                layoutParams.height = AppUtils.dp2px(36);
                tv_chinese.setImageBitmap(null);
            } else {
                // A zero width keeps an empty path from taking horizontal space in non-chinese
                // rows, while the 30dp height matches the image rows.
                layoutParams.width = AppUtils.dp2px(0);
                layoutParams.height = AppUtils.dp2px(30);
                tv_chinese.setImageBitmap(null);
            }
        }
    }
}
