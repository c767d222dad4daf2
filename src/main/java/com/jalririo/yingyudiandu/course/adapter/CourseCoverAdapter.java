/*
 * Renders the lessons of one course as cover cards and decides for each row whether it shows a
 * play icon, a lock or a try-watch button. The purchase flag mis_buy is set in the constructor,
 * can be replaced through setMis_buy, and is checked together with the SVIP check on every bind.
 * The two show flags are only carried through to PlayActivity when the try-watch button is tapped.
 * A tap opens playback only when there is a network connection and the user is logged in;
 * otherwise it shows a toast or stores a login marker.
 */
package com.jalririo.yingyudiandu.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.course.bean.CourseVideoListInfoBean;
import com.jalririo.yingyudiandu.course.ui.PlayActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class CourseCoverAdapter extends ListBaseAdapter<CourseVideoListInfoBean.DataBean> {


    /**
     * Only the exact string "1" switches rows into the locked layout; null or any other value
     * shows every row as playable.
     */
    private String mis_buy;
    private final int knowledgeShow;
    private final int practiceShow;

    public CourseCoverAdapter(Context context, String is_buy, int knowledgeShow, int practiceShow) {
        super(context);
        mis_buy = is_buy;
        this.knowledgeShow = knowledgeShow;
        this.practiceShow = practiceShow;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_card_main;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final CourseVideoListInfoBean.DataBean bean = mDataList.get(position);

        ImageView imageView = holder.getView(R.id.iv_course_fengmian_item_img);

        ImageView iv_course_fengmian_item_play = holder.getView(R.id.iv_course_fengmian_item_play);
        ImageView iv_course_fengmian_item_lock = holder.getView(R.id.iv_course_fengmian_item_lock);
        LogU.Le("mis_buy", "mis_buy" + mis_buy);
        final Button btn_course_fengmian_item_look = holder.getView(R.id.btn_course_fengmian_item_look);
        TextView tv_course_fengmian_item_time = holder.getView(R.id.tv_course_fengmian_item_time);
        TextView tv_course_fengmian_item_title = holder.getView(R.id.tv_course_fengmian_item_title);

        // The duration follows a fixed "时长：" label, and a null time would appear as the text
        // "null".
        tv_course_fengmian_item_time.setText("时长：" + bean.getTime());

        tv_course_fengmian_item_title.setText(bean.getTitle());

        // This first pass only matters in the locked branch below, because the other branch hides
        // the button again.
        if (bean.getTry_watch() == 0) {
            btn_course_fengmian_item_look.setVisibility(View.INVISIBLE);
        } else {
            btn_course_fengmian_item_look.setVisibility(View.VISIBLE);
        }

        // Worked cases: with mis_buy "1", no SVIP and try_watch 1, the button is visible and the
        // lock and play icons are hidden. With try_watch 0, the lock shows and the button stays
        // hidden. When mis_buy is not "1" or the user is SVIP, only the play icon shows.
        if ("1".equals(mis_buy) && !GetSVipInfo.judgeSVipInfo(mContext)) {
            if (bean.getTry_watch() == 0) {
                iv_course_fengmian_item_lock.setVisibility(View.VISIBLE);
            } else {
                iv_course_fengmian_item_lock.setVisibility(View.INVISIBLE);
            }
            iv_course_fengmian_item_play.setVisibility(View.INVISIBLE);
        } else {

            iv_course_fengmian_item_play.setVisibility(View.VISIBLE);
            btn_course_fengmian_item_look.setVisibility(View.INVISIBLE);
            iv_course_fengmian_item_lock.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on every bind and replaces the one left on a recycled view,
        // so it always captures this row's bean.
        btn_course_fengmian_item_look.setOnClickListener(v -> {
            if (NetWatchdog.hasNet(mContext)) {
                if (Util.IsLogin(mContext)) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mContext, PlayActivity.class);
                    bundle.putString("cid", bean.getId());
                    bundle.putString("title", bean.getTitle());
                    bundle.putInt("knowledgeShow", knowledgeShow);
                    bundle.putInt("practiceShow", practiceShow);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    // Without a login, the only effect here is storing "1" under the course_login
                    // key; this handler opens no screen.
                    SharepUtils.setString_info(mContext, "1", "course_login");

                }
            } else {
                ToastUtil.showShort(mContext, "网络已断开，请检查网络连接！");
            }
        });

        // fallback covers a null image URL, while placeholder and error use a different drawable
        // during loading and after a failed load.
        RequestOptions options = new RequestOptions()
                .fallback(R.drawable.iv_bg_video_home)
                .placeholder(R.drawable.grade)
                .error(R.drawable.grade);
        GlideTry.glideTry(mContext, bean.getTitleimg(), options, imageView);

    }

    /**
     * Rows already on screen keep their old lock state until they are bound again, because this
     * setter does not refresh the list itself.
     */
    public void setMis_buy(String is_buy) {
        mis_buy = is_buy;
    }
}
