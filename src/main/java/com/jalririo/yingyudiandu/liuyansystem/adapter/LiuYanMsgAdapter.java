/*
 * Binds one message of a two-person conversation as a chat bubble. Messages whose uid equals
 * other_uid go on the left with a report link and that sender's level frame; all others go on the
 * right with the current user's level frame from SharepUtils.getUserLevel. Tapping either avatar
 * opens ImgFangdaActivity with the avatar URL. The report link checks a count limit kept in
 * SharepUtils, marks the item as reported, and only then passes the message id and content to the
 * ReportMsg callback.
 */
package com.jalririo.yingyudiandu.liuyansystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanMsgBean;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

/**
 * 留言详情
 */
public class LiuYanMsgAdapter extends ListBaseAdapter<LiuYanMsgBean.Data> {

    public interface ReportMsg {
        void reportMsg(String id, String content);
    }

    private ReportMsg reportMsg;

    /**
     * The conversation partner's uid; it is compared with each item's uid to pick the bubble side.
     */
    private final String other_uid;

    public LiuYanMsgAdapter(Context context, String other_uid, ReportMsg reportMsg) {
        super(context);
        this.other_uid = other_uid;
        this.reportMsg = reportMsg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_liuyan_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LinearLayout layout_left = holder.getView(R.id.layout_left);
        LinearLayout layout_right = holder.getView(R.id.layout_right);
        TextView tv_contentleft = holder.getView(R.id.tv_contentleft);
        TextView tv_contentright = holder.getView(R.id.tv_contentright);
        ImageView iv_touxiangleft = holder.getView(R.id.iv_touxiangleft);
        ImageView iv_touxiangright = holder.getView(R.id.iv_touxiangright);
        RelativeLayout rl_touxiang_left = holder.getView(R.id.rl_touxiang_left);
        RelativeLayout rl_touxiang_right = holder.getView(R.id.rl_touxiang_right);

        // Both avatar containers get the same handler, since each row shows only one of them;
        // nothing happens when the avatar URL is empty.
        rl_touxiang_left.setOnClickListener(v -> {
            //头像放大
            if (StringUtils.isNotEmpty(getDataList().get(position).getAvatar())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", getDataList().get(position).getAvatar());
                bundle.putString("isavatar", "1");
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
                // and NO_ANIMATION suppresses the transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        rl_touxiang_right.setOnClickListener(v -> {
            //头像放大
            if (StringUtils.isNotEmpty(getDataList().get(position).getAvatar())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", getDataList().get(position).getAvatar());
                bundle.putString("isavatar", "1");
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        ImageView iv_me_photo_dengji_left = holder.getView(R.id.iv_me_photo_dengji_left);
        ImageView iv_me_photo_dengji_right = holder.getView(R.id.iv_me_photo_dengji_right);
        TextView id_time = holder.getView(R.id.tv_time);
        id_time.setText(mDataList.get(position).getCreate_time());
        TextView tv_report = holder.getView(R.id.tv_report);
        tv_report.setOnClickListener(v -> { //举报
            // The whole report check runs only when SystemUtil.isFastClick() returns true.
            if (SystemUtil.isFastClick()) {
                String count = SharepUtils.getString_info(mContext, "liuyan_report_count");
                String max_count = SharepUtils.getString_info(mContext, "liuyan_report_count_num");
                // If no limit is stored, Max_count stays 0, so once any count is stored every
                // later report gets the limit toast. Both stored strings must be decimal integers,
                // or Integer.parseInt throws.
                int Max_count = 0;
                if (StringUtils.isNotEmpty(max_count)) {
                    Max_count = Integer.parseInt(max_count);
                }
                if (StringUtils.isNotEmpty(count)) {
                    // Example: a stored count of "2" and a limit of "3" give 2 < 3, so an
                    // unreported item stores "3", is marked reported and reaches the callback. A
                    // later report sees 3 < 3 as false and shows the limit toast.
                    if (Integer.parseInt(count) < Max_count) {
                        if (!mDataList.get(position).isReport()) {
                            SharepUtils.setString_info(mContext, "" + (Integer.parseInt(count) + 1), "liuyan_report_count");
                            // The count is raised and the bean flagged before reportMsg is called,
                            // so a second tap on the same item shows the already-reported toast.
                            mDataList.get(position).setReport(true);
                        } else {
                            ToastUtil.showShort(mContext.getApplicationContext(), "你已经举报过了");
                            return;
                        }
                    } else {
                        ToastUtil.showShort(mContext.getApplicationContext(), "每天最多举报" + Max_count + "次");
                        return;
                    }
                } else {
                    // With no count stored yet, the first report is allowed without checking the
                    // limit, and the count starts at 1.
                    if (!mDataList.get(position).isReport()) {
                        SharepUtils.setString_info(mContext, "1", "liuyan_report_count");
                        mDataList.get(position).setReport(true);
                    } else {
                        ToastUtil.showShort(mContext.getApplicationContext(), "你已经举报过了");
                        return;
                    }
                }
                reportMsg.reportMsg(mDataList.get(position).getId(), mDataList.get(position).getContent());
            }
        });
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.iv_me_header);
        // getUid() must be non-null because equals is called on it; if other_uid is null, every
        // message goes to the right side.
        if (mDataList.get(position).getUid().equals(other_uid)) {
            tv_report.setVisibility(View.VISIBLE);
            layout_left.setVisibility(View.VISIBLE);
            tv_contentleft.setText(mDataList.get(position).getContent());
            layout_right.setVisibility(View.GONE);

            rl_touxiang_left.setVisibility(View.VISIBLE);
            // The unused avatar container becomes INVISIBLE, so it keeps its space, while the
            // unused bubble layout becomes GONE. Each branch sets all of these because holders are
            // recycled.
            rl_touxiang_right.setVisibility(View.INVISIBLE);
            GlideTry.glideTry(mContext, getDataList().get(position).getAvatar(), requestOptions, iv_touxiangleft);

            String path = FileUtils.getUserPath(mContext, "/Images/");
            // The sender's level picks the frame: level 5 tries avatar_box_msg_5.png with drawable
            // pic_avatarframe5 as the error fallback, or decodes that drawable directly when the
            // file is missing.
            File file = new File(path, "avatar_box_msg_" + mDataList.get(position).getLevel() + ".png");
            int levelid = mContext.getResources().getIdentifier("pic_avatarframe" + mDataList.get(position).getLevel(), "drawable", mContext.getApplicationInfo().packageName);
            if (file.exists()) {
                Glide.with(mContext).load(file).apply(new RequestOptions().error(levelid)).into(iv_me_photo_dengji_left);
            } else {
                Glide.with(mContext).load(BitmapFactory.decodeResource(mContext.getResources(), levelid)).into(iv_me_photo_dengji_left);
            }
            iv_me_photo_dengji_left.setVisibility(View.VISIBLE);
        } else {
            tv_report.setVisibility(View.GONE);
            layout_left.setVisibility(View.GONE);
            layout_right.setVisibility(View.VISIBLE);
            tv_contentright.setText(mDataList.get(position).getContent());

            rl_touxiang_left.setVisibility(View.INVISIBLE);
            rl_touxiang_right.setVisibility(View.VISIBLE);
            GlideTry.glideTry(mContext, getDataList().get(position).getAvatar(), requestOptions, iv_touxiangright);

            String path = FileUtils.getUserPath(mContext, "/Images/");
            // Right-side messages are treated as the current user's own, so the frame comes from
            // the stored user level instead of the item's level.
            File file = new File(path, "avatar_box_msg_" + SharepUtils.getUserLevel(mContext) + ".png");
            int levelid = mContext.getResources().getIdentifier("pic_avatarframe" + SharepUtils.getUserLevel(mContext), "drawable", mContext.getApplicationInfo().packageName);
            if (file.exists()) {
                Glide.with(mContext).load(file).apply(new RequestOptions().error(levelid)).into(iv_me_photo_dengji_right);
            } else {
                Glide.with(mContext).load(BitmapFactory.decodeResource(mContext.getResources(), levelid)).into(iv_me_photo_dengji_right);
            }
            iv_me_photo_dengji_right.setVisibility(View.VISIBLE);
        }

    }

}
