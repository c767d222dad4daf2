/*
 * Shows a list of image URLs as square thumbnails and opens ImgFangdaActivity with the tapped URL
 * in the "url" extra. FankuiAdapter uses it as the nested adapter for each message's image strip.
 * Each thumbnail's size is recomputed from the screen width on every bind.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;

public class ChatImgAdapter extends ListBaseAdapter<String> {
    public ChatImgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chatimg;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {

        final RoundedImageView mybook = holder.getView(R.id.iv_mybook);

        // Both sides use the same formula, so each thumbnail is square: screen width minus 180 dp,
        // divided by 3. For example, a 1080 px screen at 3x density gives (1080 - 540) / 3 = 180
        // px. Setting the layout params again makes the view apply the new size.
        ViewGroup.LayoutParams layoutParams = mybook.getLayoutParams();
        layoutParams.width = (DisplayUtil.getMobileWidth(mContext) - DisplayUtil.dip2px(mContext, 180)) / 3;
        layoutParams.height = (DisplayUtil.getMobileWidth(mContext) - DisplayUtil.dip2px(mContext, 180)) / 3;

        mybook.setLayoutParams(layoutParams);

        GlideTry.glideTry(mContext, mDataList.get(position), mybook);

        // The URL is read from mDataList when the tap happens, and an empty URL is ignored.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an Activity,
        // and FLAG_ACTIVITY_NO_ANIMATION suppresses the transition.
        mybook.setOnClickListener(v -> {
            if (StringUtils.isNotEmpty(mDataList.get(position))) {
                Bundle bundle = new Bundle();
                bundle.putString("url", mDataList.get(position));
                Intent bookFangdaIntent = new Intent(mContext, ImgFangdaActivity.class);
                bookFangdaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                bookFangdaIntent.putExtras(bundle);
                mContext.startActivity(bookFangdaIntent);
            }
        });
    }
}
