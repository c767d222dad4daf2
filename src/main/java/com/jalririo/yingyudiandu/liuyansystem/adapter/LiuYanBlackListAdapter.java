/*
 * Binds each blocked-user row in a list: a circle-cropped avatar, a level frame taken from a
 * downloaded file or a bundled drawable, the name, an optional grade line and the address. The row
 * data and context come from ListBaseAdapter as mDataList and mContext. Tapping the unblock text
 * hands the row's uid and position to the ClearFromBlackList callback given at construction, so
 * the caller carries out the unblocking and any list refresh.
 */
package com.jalririo.yingyudiandu.liuyansystem.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanBlackListBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.io.File;

/**
 * 留言黑名单
 */
public class LiuYanBlackListAdapter extends ListBaseAdapter<LiuYanBlackListBean.Data> {

    /**
     * Implemented by the screen that owns the list; bid receives the uid of the tapped row.
     */
    public interface ClearFromBlackList {
        void clearBlack(String bid, int position);
    }

    private final ClearFromBlackList clearFromBlackList;

    public LiuYanBlackListAdapter(Context context, ClearFromBlackList clearFromBlackList) {
        super(context);
        this.clearFromBlackList = clearFromBlackList;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_liuyan_black_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView iv_me_photo = holder.getView(R.id.iv_me_photo);
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.iv_me_header);
        // GlideTry.glideTry gets the avatar URL with a circle crop and the iv_me_header
        // placeholder.
        GlideTry.glideTry(mContext, mDataList.get(position).getAvatar(), requestOptions, iv_me_photo);
        ImageView iv_me_photo_dengji = holder.getView(R.id.iv_me_photo_dengji);
        String path = FileUtils.getUserPath(mContext, "/Images/");
        // For level 3 this looks for avatar_box_msg_3.png in the user Images folder and resolves
        // drawable pic_avatarframe3 as the fallback; getIdentifier returns 0 when no such drawable
        // exists.
        File file = new File(path, "avatar_box_msg_" + mDataList.get(position).getLevel() + ".png");
        int levelid = mContext.getResources().getIdentifier("pic_avatarframe" + mDataList.get(position).getLevel(), "drawable", mContext.getApplicationInfo().packageName);
        if (file.exists()) {
            Glide.with(mContext).load(file).apply(new RequestOptions().error(levelid)).into(iv_me_photo_dengji);
        } else {
            Glide.with(mContext).load(BitmapFactory.decodeResource(mContext.getResources(), levelid)).into(iv_me_photo_dengji);
        }
        iv_me_photo_dengji.setVisibility(View.VISIBLE);
        TextView tv_nicheng = holder.getView(R.id.tv_nicheng);
        TextView tv_nianji = holder.getView(R.id.tv_nianji);
        TextView tv_address_name = holder.getView(R.id.tv_address_name);
        TextView tv_clearblack = holder.getView(R.id.tv_clearblack);
        tv_nicheng.setText(mDataList.get(position).getName());
        tv_nianji.setText(mDataList.get(position).getGrade_name());
        // Both visibilities are set explicitly because holders are reused, so a row with an empty
        // grade name must not keep a previous row's grade line.
        if (StringUtils.isNotEmpty(mDataList.get(position).getGrade_name())){
            tv_nianji.setVisibility(View.VISIBLE);
        }else {
            tv_nianji.setVisibility(View.GONE);
        }
        tv_address_name.setText(mDataList.get(position).getAddress_name());
        tv_clearblack.setOnClickListener(v -> {
            // The position is captured at bind time; if the list has since shrunk, get(position)
            // throws, and the catch only prints the trace.
            try {
                clearFromBlackList.clearBlack(mDataList.get(position).getUid(), position);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        });

    }
}
