/*
 * Shows a list of bitmaps for printing, spacing them so that the outer edges get 10dp while each
 * pair of neighbours is 5dp apart on each side.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.galvirex.upload.utils.AppUtils;

public class PrintImageAdapter extends ListBaseAdapter<Bitmap> {
    public PrintImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_print_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView imagePrintItem = (ImageView) holder.getView(R.id.image_print_item);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imagePrintItem.getLayoutParams();
        int p = AppUtils.dp2px(10f);
        int p1 = AppUtils.dp2px(5f);
        // The first item gets a 10dp top margin and the last a 10dp bottom margin, so neighbours
        // end up 5+5 = 10dp apart. With a single bitmap, the first branch applies and its bottom
        // margin stays 5dp.
        if (position == 0) {
            params.setMargins(p, p, p, p1);
        } else if (position == mDataList.size() - 1) {
            params.setMargins(p, p1, p, p);
        } else {
            params.setMargins(p, p1, p, p1);
        }
        // The margins are reassigned because recycled views keep the previous item's margins.
        imagePrintItem.setLayoutParams(params);
        imagePrintItem.setImageBitmap(getDataList().get(position));
    }
}
