/*
 * Binds each conversation row of the message list: collect state, a coloured HTML summary of
 * direction, peer name and address, session time, avatar, level frame and an unread dot. The
 * constructor takes four callbacks, and each click handler forwards the row's uid, name, avatar
 * URL or position to one of them, so the caller carries out deleting, opening, enlarging and
 * collecting. Binding an unread row also writes a badge flag through SharepUtils.
 */
package com.jalririo.yingyudiandu.liuyansystem.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanListBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

/**
 * 留言列表
 */
public class LiuYanListAdapter extends ListBaseAdapter<LiuYanListBean.Data> {

    public interface DeleteMsg {
        void delete(String id, int position);
    }

    private final DeleteMsg deleteMsg;

    public interface LookMsg {
        void look(String id, String name, int position);
    }

    private final LookMsg lookMsg;

    /**
     * Receives the avatar URL of the tapped row.
     */
    public interface FangDa {
        void fangda(String uri);
    }

    private final FangDa fangDa;

    /**
     * is_favorite carries the collect state being requested, not the current one.
     */
    public interface ShouCang {
        void shoucang(String id, String is_favorite, int position);
    }

    private final ShouCang shouCang;

    public LiuYanListAdapter(Context context, DeleteMsg deleteMsg, LookMsg lookMsg, FangDa fangDa, ShouCang shouCang) {
        super(context);
        this.deleteMsg = deleteMsg;
        this.lookMsg = lookMsg;
        this.fangDa = fangDa;
        this.shouCang = shouCang;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_liuyan_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_liuyantime = holder.getView(R.id.tv_liuyantime);
        TextView tv_liuyancontent = holder.getView(R.id.tv_liuyancontent);
        TextView tv_liuyan_shoucnag = holder.getView(R.id.tv_liuyan_shoucnag);
        ImageView iv_liuyan_shoucang = holder.getView(R.id.iv_liuyan_shoucang);
        // Only "1" in has_collect selects the yellow icon, the 取消收藏 label and main_color; any
        // other value, null included, gets the gray styling. Both branches set all three views
        // because holders are reused.
        if ("1".equals(mDataList.get(position).getHas_collect())){
            iv_liuyan_shoucang.setImageDrawable(mContext.getDrawable(R.drawable.icon_favorites_yellow));
            tv_liuyan_shoucnag.setText("取消收藏");
            tv_liuyan_shoucnag.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }else {
            iv_liuyan_shoucang.setImageDrawable(mContext.getDrawable(R.drawable.icon_favorites_gray));
            tv_liuyan_shoucnag.setText("收藏");
            tv_liuyan_shoucnag.setTextColor(mContext.getResources().getColor(R.color.text_a8a8a8));
        }
        holder.getView(R.id.ll_liuyan_shoucang).setOnClickListener(v -> {
            if (SystemUtil.isFastClick(position)) {
                // Flips the current state: has_collect "1" sends "0" and anything else sends "1".
                // The callback runs only when SystemUtil.isFastClick(position) returns true.
                String has_collect =("1".equals(mDataList.get(position).getHas_collect())) ? "0" : "1";
                shouCang.shoucang("" + mDataList.get(position).getUid(),has_collect, position);
            }
        });
        tv_liuyantime.setText(mDataList.get(position).getSession_time());
        String address_name;
        Spanned fromHtml;
        // isSend 0 builds the green 发给 prefix and any other value the red 收到 prefix; the address
        // part is appended only when address_name is non-empty.
        if (StringUtils.isNotEmpty(mDataList.get(position).getAddress_name())) {
            address_name = mDataList.get(position).getIsSend() == 0 ?
                    "<b><font color='#62bd00'>发给</font></b>" + "<font color='#333333'>" + mDataList.get(position).getName() + "</font>" + "<font color='#666666'>的留言，送往</font>"
                            + "<font color='#333333'>" + mDataList.get(position).getAddress_name() + "</font>" :
                    "<b><font color='#ff0000'>收到</font></b>" + "<font color='#333333'>" + mDataList.get(position).getName() + "</font>" + "<font color='#666666'>的留言，来自</font>"
                            + "<font color='#333333'>" + mDataList.get(position).getAddress_name() + "</font>";
        } else {
            address_name = mDataList.get(position).getIsSend() == 0 ?
                    "<b><font color='#62bd00'>发给</font></b>" + "<font color='#333333'>" + mDataList.get(position).getName() + "</font>" + "<font color='#666666'>的留言</font>" + "<font color='#333333'>" :
                    "<b><font color='#ff0000'>收到</font></b>" + "<font color='#333333'>" + mDataList.get(position).getName() + "</font>" + "<font color='#666666'>的留言</font>";
        }
        // Html.fromHtml turns the font and bold tags into spans, so the colours show in the
        // TextView.
        fromHtml = Html.fromHtml(address_name);
        tv_liuyancontent.setText(fromHtml);
        ImageView iv_me_photo = holder.getView(R.id.iv_me_photo);
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.iv_me_header);
        GlideTry.glideTry(mContext, mDataList.get(position).getAvatar(), requestOptions, iv_me_photo);
        ImageView iv_me_photo_dengji = holder.getView(R.id.iv_me_photo_dengji);
        String path = FileUtils.getUserPath(mContext, "/Images/");
        // For level 2 this tries avatar_box_msg_2.png from the user Images folder, with drawable
        // pic_avatarframe2 as the Glide error fallback; when the file is absent, that drawable is
        // decoded and loaded directly.
        File file = new File(path, "avatar_box_msg_" + mDataList.get(position).getLevel() + ".png");
        int levelid = mContext.getResources().getIdentifier("pic_avatarframe" + mDataList.get(position).getLevel(), "drawable", mContext.getApplicationInfo().packageName);
        if (file.exists()) {
            Glide.with(mContext).load(file).apply(new RequestOptions().error(levelid)).into(iv_me_photo_dengji);
        } else {
            Glide.with(mContext).load(BitmapFactory.decodeResource(mContext.getResources(), levelid)).into(iv_me_photo_dengji);
        }
        iv_me_photo_dengji.setVisibility(View.VISIBLE);
        ImageView hongdian = holder.getView(R.id.hongdian);
        // isread 0 shows the red dot and stores "1" under is_badge_liuyan each time an unread row
        // binds; a read row only hides the dot and leaves that flag as it is.
        if (mDataList.get(position).getIsread() == 0) {
            SharepUtils.setString_info(mContext, "1", "is_badge_liuyan");
            hongdian.setVisibility(View.VISIBLE);
        } else {
            hongdian.setVisibility(View.GONE);
        }
        holder.getView(R.id.rl_touxiang).setOnClickListener(v -> { //查看头像
            fangDa.fangda(getDataList().get(position).getAvatar());
        });
        TextView tv_shanchu = holder.getView(R.id.tv_shanchu);
        // The uid and name are read when the tap happens, using the position captured at bind
        // time.
        holder.getView(R.id.tv_chakan).setOnClickListener(v -> {   //查看留言
            lookMsg.look("" + mDataList.get(position).getUid(),mDataList.get(position).getName(), position);
        });

        tv_shanchu.setOnClickListener(v -> {   //删除留言
            deleteMsg.delete("" + mDataList.get(position).getUid(), position);
        });
    }
}
