/*
 * Shows copybook templates in a two-column grid, sizing each image from the screen width. The one
 * selected item is marked with a check icon and a border. The adapter holds the selected index,
 * changes it through setPos, which rebinds all rows, and returns it through getPos.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.ZitieListBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.galvirex.upload.utils.AppUtils;

//字帖list列表
public class ShengziZitieListAdapter extends ListBaseAdapter<ZitieListBean.Data> {

    /**
     * Selected index, 0 by default, so the first template starts out marked.
     */
    private int position = 0;

    public ShengziZitieListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int pos) {
        TextView tv_zitietitle = holder.getView(R.id.tv_zitietitle);
        ImageView img_zitieitem = holder.getView(R.id.img_zitieitem);
        ImageView iv_selected = holder.getView(R.id.iv_selected);
        ImageView img_biankuang = holder.getView(R.id.img_biankuang);
        // Screen width minus 36dp of gaps is halved for two columns, and the height is the width
        // times 1.4142857. Example: with a 1080px screen where dp2px(36) gives 108, width is 972/2
        // = 486 and height is (int)687.3 = 687.
        int screenWidth = (int) (DisplayUtil.getMobileWidth(mContext) - AppUtils.dp2px(12 + 8 + 8 + 8));
        int width = screenWidth / 2;
        int hight = (int) (1.4142857f * width);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_zitieitem.getLayoutParams();
        params.height = hight;
        params.width = width;
        img_zitieitem.setLayoutParams(params);
        // The border view gets the same params object, so it matches the image's size exactly.
        img_biankuang.setLayoutParams(params);

        GlideTry.glideTry(mContext, getDataList().get(pos).getPic(), R.drawable.img_mubanzhanwei, img_zitieitem);
        tv_zitietitle.setText(mDataList.get(pos).getTitle());
        // Both branches set visibility, so recycled rows drop the mark from their previous
        // position.
        if (pos == position) {
            iv_selected.setVisibility(View.VISIBLE);
            img_biankuang.setVisibility(View.VISIBLE);
        } else {
            iv_selected.setVisibility(View.GONE);
            img_biankuang.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds every row so the old selection is cleared and the new one drawn.
     */
    public void setPos(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zitielist_img;
    }

    public int getPos() {
        return position;
    }
}
