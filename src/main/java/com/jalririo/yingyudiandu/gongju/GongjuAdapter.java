/*
 * Binds tool cards whose icon size and text margins scale with the height of the card's background
 * image. That height is known only after layout, so all sizing, image loading and text setting run
 * in a task posted to the background view. The layout comes from getLayoutId and the items from
 * the base adapter's data list.
 */
package com.jalririo.yingyudiandu.gongju;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class GongjuAdapter extends ListBaseAdapter<GongjuBean.ToolData> {

    public GongjuAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView title = holder.getView(R.id.text_title);
        TextView des = holder.getView(R.id.text_des);
        ImageView imageViewIcon = holder.getView(R.id.imageview_tool_icon);
        ImageView imageviewbg = holder.getView(R.id.imageView_bg);

        GongjuBean.ToolData item = mDataList.get(position);
        // Posting waits until the background has been measured; before that getHeight would return
        // 0 and every size below would be 0.
        imageviewbg.post(() -> {
            /**设置尺寸**/
            float height = imageviewbg.getHeight();
            // Every size is a fraction of the background height; for a height of 300 px the icon
            // is 160 px square, with bottom margin 40, right margin 30, title top margin 70 and
            // description right margin 60.
            int imageheight = (int) (height * 0.53333336f);
            ConstraintLayout.LayoutParams imageviewIcon_new_layoutParams = (ConstraintLayout.LayoutParams) imageViewIcon.getLayoutParams();
            imageviewIcon_new_layoutParams.height = imageheight;
            imageviewIcon_new_layoutParams.width = imageheight;
            imageviewIcon_new_layoutParams.bottomMargin = (int) (height * 0.13333334f);
            imageviewIcon_new_layoutParams.rightMargin = (int) (height * 0.1f);
            // The item is captured at bind time, so list changes before the post runs do not
            // affect this card.
            GlideTry.glideTry(mContext, item.getImg(), imageViewIcon);

            ConstraintLayout.LayoutParams textredbooktitle_new1_layoutParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
            ConstraintLayout.LayoutParams descrid_new1_layoutParams = (ConstraintLayout.LayoutParams) des.getLayoutParams();

            textredbooktitle_new1_layoutParams.topMargin = (int) (height * 0.23333333f);
            // The description's top margin equals the icon side, for example 160 px on a 300 px
            // card.
            descrid_new1_layoutParams.topMargin = imageheight;
            descrid_new1_layoutParams.rightMargin = (int) (height * 0.2f);
            // Text is set inside the posted task as well, so it appears together with the resized
            // layout.
            title.setText(item.getName());
            des.setText(item.getInfo());
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.item_gongjuhome;
    }



}
