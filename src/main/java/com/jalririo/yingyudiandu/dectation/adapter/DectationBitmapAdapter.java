/*
 * Decodes each handwriting image path in the list into an ImageView and styles the cell according
 * to the mode. In "chinese" mode, each cell also shows the yinbiao entry for its position, narrows
 * when the list is long, and uses a grid background. Any other mode hides that text, fixes the
 * width at 28dp, and uses a bordered background. The cell at posNow gets the selected background,
 * and setPosNow is the only way to change posNow and the yinbiao array.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.galvirex.upload.utils.AppUtils;

public class DectationBitmapAdapter extends ListBaseAdapter<String> {
    /**
     * Index of the highlighted cell. It starts at 0, so the first item is highlighted until
     * setPosNow is called.
     */
    private int posNow = 0;
    /**
     * Per-position text for "chinese" mode, indexed like mDataList. It is null until setPosNow
     * runs, and while it is null the text is cleared.
     */
    private String[] yinbiao;

    public DectationBitmapAdapter(Context context, String model) {
        super(context);
        this.model = model;
    }

    private final String model;

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_bitmap;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView iv_bitmap = (ImageView) holder.getView(R.id.iv_bitmap);
        TextView tv_pinyin = (TextView) holder.getView(R.id.tv_pinyin);
        String s = mDataList.get(position);
        // A path that fails isNotEmpty clears the image, so a recycled view does not keep a bitmap
        // from another position.
        if (StringUtils.isNotEmpty(s)) {
            iv_bitmap.setImageBitmap(BitmapFactory.decodeFile(s));
        } else {
            iv_bitmap.setImageBitmap(null);
        }

        // Every branch below writes the width, so a recycled view never keeps the width set by the
        // other mode.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_bitmap.getLayoutParams();
        if ("chinese".equals(model)) {
            tv_pinyin.setVisibility(View.VISIBLE);
            if (yinbiao != null) {
                tv_pinyin.setText(yinbiao[position]);
            } else {
                tv_pinyin.setText("");
            }
            // Tablets drop to 50dp once there are more than 8 items, phones once there are more
            // than 6. For example, 7 items give 56dp on a tablet but 50dp on a phone.
            if (SystemUtil.isTablet(mContext)) {
                if (mDataList.size() > 8) {
                    layoutParams.width = AppUtils.dp2px(50);
                } else {
                    layoutParams.width = AppUtils.dp2px(56);
                }
            } else {
                if (mDataList.size() > 6) {
                    layoutParams.width = AppUtils.dp2px(50);
                } else {
                    layoutParams.width = AppUtils.dp2px(56);
                }
            }

            if (posNow == position) {
                iv_bitmap.setBackgroundResource(R.drawable.img_tianzige_small_selected);
            } else {
                iv_bitmap.setBackgroundResource(R.drawable.img_tianzige_small);
            }
        } else {
            tv_pinyin.setVisibility(View.GONE);
            layoutParams.width = AppUtils.dp2px(28);
            // The literal "kong" gets a transparent background and no highlight, even when it sits
            // at posNow.
            if ("kong".equals(s)) {
                iv_bitmap.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                if (posNow == position) {
                    iv_bitmap.setBackgroundResource(R.drawable.background_bg_banyuankong_2dp_maincolor_solidwhite);
                } else {
                    iv_bitmap.setBackgroundResource(R.drawable.background_bg_banyuankong_2dp_hui_e5e5e5_solidwhite);
                }
            }

        }
    }


    /**
     * Only stores the two values and does not notify the adapter, so the caller must refresh the
     * list before the new highlight and text appear.
     */
    public void setPosNow(int posNow, String[] yinbiao) {
        this.posNow = posNow;
        this.yinbiao = yinbiao;
    }
}
