/*
 * Binds one answer option of a choice question in a list row: its text with an A/B/C label, an
 * optional image that opens full screen when tapped, and a status icon. The icon shows whether the
 * option is selected (getXuanze "1"). Once the result flag from SharepUtils.getEvaluation_Jieguo_1
 * is "1", the icon also shows whether the option is right or wrong. Evaluation_1_new_mainAdapter
 * creates one instance per question over that question's option list, changes getXuanze on those
 * options and notifies rows with a "shuaxin" payload; the three-argument bind handles that by only
 * swapping the icon.
 */
package com.jalririo.yingyudiandu.listeningexam.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_1_New_MainBean;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

public class Evaluation_1_New_infoAdapter extends ListBaseAdapter<Evaluation_1_New_MainBean.Option> {

    /**
     * The list is set directly, so selection changes made on these Option objects elsewhere show
     * up here on the next bind.
     */
    public Evaluation_1_New_infoAdapter(Context context, List<Evaluation_1_New_MainBean.Option> data) {
        super(context);
        setDataList(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluation_1_new_title_item;
    }

    /**
     * 局部刷新,只更新选中状态
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position, List<Object> payloads) {

        // With no payload the icon is reset to the unselected image. With any payload the icon
        // follows the option's current selection, where "1" means selected and every other value,
        // including null, means not selected.
        ImageView main_title_iv = (ImageView) holder.getView(R.id.main_title_iv);
if (payloads.isEmpty()) {
    main_title_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_evaluation_xuanze));

} else {
    if ("1".equals(getDataList().get(position).getXuanze())){
        main_title_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_evaluation_xuanzhong));

    }else {
        main_title_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_evaluation_xuanze));

    }

}


    }



    /**
     * 会刷新所有的信息
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
//先拿到所有的view，避免花太多时间去查找view
        TextView tv_evaluation_1_title = (TextView) holder.getView(R.id.tv_evaluation_1_title);
        ImageView iv_evaluation_1_title = (ImageView) holder.getView(R.id.iv_evaluation_1_title);
        ConstraintLayout layout_viewlargerimage = (ConstraintLayout) holder.getView(R.id.layout_viewlargerimage);
        ImageView main_title_iv = (ImageView) holder.getView(R.id.main_title_iv);


        TextView tv_evaluation_1_title_select = (TextView) holder.getView(R.id.tv_evaluation_1_title_select);
        TextView tv_evaluation_1_iv_select = (TextView) holder.getView(R.id.tv_evaluation_1_iv_select);


        //答案内容
        if (StringUtils.isNotEmptypro(getDataList().get(position).getContent())) {
            tv_evaluation_1_iv_select.setVisibility(View.INVISIBLE);
            tv_evaluation_1_title.setText(getDataList().get(position).getContent());
        } else {

            tv_evaluation_1_title_select.setVisibility(View.GONE);
            tv_evaluation_1_title.setVisibility(View.GONE);

        }
        // Labels come from the row index alone: 0 gives "A.", 1 gives "B.", and every later index,
        // for example 3, also gives "C.".
        if (position==0)
        {
            tv_evaluation_1_title_select.setText("A.");
            tv_evaluation_1_iv_select.setText("A.");
        }else{
            if (position==1)
            {

                tv_evaluation_1_title_select.setText("B.");
                tv_evaluation_1_iv_select.setText("B.");
            }else{

                tv_evaluation_1_title_select.setText("C.");
                tv_evaluation_1_iv_select.setText("C.");
            }
        }




        ImageView btn_viewlargerimage = (ImageView) holder.getView(R.id.btn_viewlargerimage);
        //判断是否有图片
        if (StringUtils.isNotEmptypro(getDataList().get(position).getImg())) {
            layout_viewlargerimage.setVisibility(View.VISIBLE);
            // Images narrower than 300 get no enlarge button. The same check runs again once the
            // image has loaded, because the load callback can arrive later.
            if (getDataList().get(position).getWidth() <300) {
                btn_viewlargerimage.setVisibility(View.GONE);
            }else {
                btn_viewlargerimage.setVisibility(View.VISIBLE);
            }
            // The image is requested at the width and height from the data, so Glide loads it at
            // that size.
            RequestOptions mRequestOptions = new RequestOptions().override(getDataList().get(position).getWidth(), getDataList().get(position).getHeight());
            GlideTry.glideDrawableTry(mContext, getDataList().get(position).getImg(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    layout_viewlargerimage.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    layout_viewlargerimage.setVisibility(View.VISIBLE);
                    if (getDataList().get(position).getWidth() <300) {
                        btn_viewlargerimage.setVisibility(View.GONE);
                    }else {
                        btn_viewlargerimage.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            }, mRequestOptions, iv_evaluation_1_title);


            // The tapped image's URL is passed under "url". FLAG_ACTIVITY_NEW_TASK is needed
            // because mContext is typed as a plain Context and may not be an Activity.
            iv_evaluation_1_title.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("url", getDataList().get(position).getImg());
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            });
        } else {
            layout_viewlargerimage.setVisibility(View.GONE);
        }


        //是否选中状态

        if ("1".equals(getDataList().get(position).getXuanze())){
            main_title_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_evaluation_xuanzhong));

        }else {
            main_title_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_evaluation_xuanze));

        }

//是否显示结果
        if ("1".equals(SharepUtils.getEvaluation_Jieguo_1(mContext))){
            if ("1".equals(getDataList().get(position).getXuanze())){
                if (1 !=getDataList().get(position).getRight()){
                    main_title_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_evaluation_wrong1));

                }
            }

            if (1==getDataList().get(position).getRight()){
                main_title_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_evaluation_right1));

            }



        }




    }


}
