/*
 * Binds each small question of a choice exercise: a title that is numbered when there are several
 * questions, an optional image, and a nested list of options handled by
 * Evaluation_1_New_infoAdapter. Tapping an option makes it the only selected one, unless answering
 * is switched off in SharepUtils. When the stored result flag is "1", each bind marks the question
 * right or wrong, stores its final score on the data item and then calls the
 * SelectPositionCallback. Scores are therefore recomputed every time a row is bound.
 */
package com.jalririo.yingyudiandu.listeningexam.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_1_New_MainBean;
import com.jalririo.yingyudiandu.listeningexam.widget.SelectPositionCallback;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Evaluation_1_new_mainAdapter extends ListBaseAdapter<Evaluation_1_New_MainBean.Small_problem> {
    /**
     * Called with 0 after each result-mode bind, once this row's final score is stored.
     */
    private final SelectPositionCallback callback;


    public Evaluation_1_new_mainAdapter(Context context, SelectPositionCallback callback) {
        super(context);
        this.callback=callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluation_1_new_title_item_r;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {


        TextView tv_evaluation_1_title = (TextView) holder.getView(R.id.tv_evaluation_1_title);
        LRecyclerView recyclerview_inner = (LRecyclerView) holder.getView(R.id.recyclerview_inner);
        //得到当前小问题
        Evaluation_1_New_MainBean.Small_problem small_problem = mDataList.get(position);
        // Numbering appears only with two or more questions, for example "(2)" plus the content
        // for the second one. A single question shows its text alone.
        if (getDataList().size()>1) {
            tv_evaluation_1_title.setText("(" + (position + 1) + ")" + small_problem.getContent());
        }else {
            tv_evaluation_1_title.setText(small_problem.getContent());
        }
        tv_evaluation_1_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        ImageView iv_evaluation_1_title = (ImageView) holder.getView(R.id.iv_evaluation_1_title);
        TextView tv_evaluation_1_title_select = (TextView) holder.getView(R.id.tv_evaluation_1_title_select);
        TextView tv_evaluation_1_iv_select = (TextView) holder.getView(R.id.tv_evaluation_1_iv_select);
        ImageView main_title_iv = (ImageView) holder.getView(R.id.main_title_iv);
        // The option-letter labels and status icon in this row layout are hidden here. The status
        // icon comes back only in result mode.
        main_title_iv.setVisibility(View.INVISIBLE);
        tv_evaluation_1_title_select.setVisibility(View.GONE);
        tv_evaluation_1_iv_select.setVisibility(View.GONE);
        ConstraintLayout layout_viewlargerimage = (ConstraintLayout) holder.getView(R.id.layout_viewlargerimage);


        ImageView btn_viewlargerimage = (ImageView) holder.getView(R.id.btn_viewlargerimage);
        //判断是否有图片
        if (StringUtils.isNotEmptypro(getDataList().get(position).getImg())) {
            layout_viewlargerimage.setVisibility(View.VISIBLE);
            // This is the same rule as in the option rows: below 300 wide there is no enlarge
            // button, and the width is checked again once loading finishes.
            if (getDataList().get(position).getWidth() <300) {
                btn_viewlargerimage.setVisibility(View.GONE);
            }else {
                btn_viewlargerimage.setVisibility(View.VISIBLE);
            }
            // The size override and load listener work as in the option rows: a failed load hides
            // the image area, and returning false keeps Glide's default handling.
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


            // FLAG_ACTIVITY_NEW_TASK allows the start from a Context that may not be an Activity.
            iv_evaluation_1_title.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("url", getDataList().get(position).getImg());
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            });
        }else {
            layout_viewlargerimage.setVisibility(View.GONE);
        }


        // 配置内部选项列表
        recyclerview_inner.setLayoutManager(new LinearLayoutManager(mContext));
        // A new inner adapter is built on every bind, so the option list always reflects this
        // question's current Option objects.
        recyclerview_inner.setAdapter(getlRecyclerViewAdapter(position));
        recyclerview_inner.setFocusableInTouchMode(false);
        recyclerview_inner.requestFocus();
        //是否开启上拉加载
        recyclerview_inner.setLoadMoreEnabled(false);
        //是否开启下拉刷新
        recyclerview_inner.setPullRefreshEnabled(false);



        //统计每个小问题的得分

        mDataList.get(position).setFinalScore(0.0f);

        /**
         * 初始化是否批改，已经批改的结果是什么样的，显示是否正确，
         * 给出正确答案，判断是否正确
         */

        if ("1".equals(SharepUtils.getEvaluation_Jieguo_1(mContext))){

            // The wrong icon is loaded first at 19dp square and is replaced only if some option is
            // both right and selected. In every other case, including when nothing is selected,
            // the final score stays at the 0 set above.
            int imgSize = DisplayUtil.dip2px(mContext,19);
            GlideTry.glideAppTry(mContext,R.drawable.iv_evaluation_wrong,  imgSize,imgSize, main_title_iv);
            for (int i = 0; i <mDataList.get(position).getOption().size() ; i++) {
                // Both tests must hold, so only a selected right option counts. If several options
                // were both right and selected, each one just sets the same score again.
                if (1==mDataList.get(position).getOption().get(i).getRight()&&"1".equals(mDataList.get(position).getOption().get(i).getXuanze())){

                    GlideTry.glideAppTry(mContext,R.drawable.iv_evaluation_right,  imgSize,imgSize, main_title_iv);
                    //统计每个小问题的得分
                    float score = Float.parseFloat(mDataList.get(position).getScore());
                    // The score string is parsed with Float.parseFloat, which throws on text that
                    // is not a number. The "#.0" pattern drops the leading zero, so 0.5 formats as
                    // ".5", which parseDouble still reads as 0.5.
                    DecimalFormat df = new DecimalFormat( "#.0", DecimalFormatSymbols.getInstance(Locale.US) );

                    // Rounds to one decimal, for example 2.45 becomes 2.5 with the default
                    // HALF_EVEN rounding; the decimal sign is always a dot, which parseDouble
                    // reads back.
                    float l_f = (float) Double.parseDouble(df.format (score));
                    mDataList.get(position).setFinalScore(l_f);


                }
            }

            // The icon is shown after the loop, so whichever icon, right or wrong, was loaded last
            // is what becomes visible.
            main_title_iv.setVisibility(View.VISIBLE);  //对号或错号显示
            // Runs once per bound question in result mode, after setFinalScore, so any total read
            // from the data list inside the callback already includes this question.
            callback.callback( 0);

        }



    }
    /**
     * Wraps a new Evaluation_1_New_infoAdapter over this question's own option list, which is
     * shared with mDataList. setXuanze calls made here therefore change the data that both
     * adapters read.
     */
    private LRecyclerViewAdapter getlRecyclerViewAdapter(int position) {
        //先得到里面选项的大小
        final int data_size=mDataList.get(position).getOption().size();
        Evaluation_1_New_infoAdapter mHomeAdapter = new Evaluation_1_New_infoAdapter(mContext,mDataList.get(position).getOption());
        // The one-element array lets the click lambda refer to the wrapper while it is still being
        // created.
        final LRecyclerViewAdapter[] mLRecyclerViewAdapter = {new LRecyclerViewAdapter(mHomeAdapter)};
        mLRecyclerViewAdapter[0].setOnItemClickListener((view, position1) -> {
            // When the answering flag is "0", taps do nothing, so selections stay frozen.
            if("0".equals(SharepUtils.getEvaluation_is_dati(mContext))){
            }else {

                //先将所有选项的xuanze置为0
                for (int i = 0; i < data_size; i++) {

                    // Every option is cleared and its row refreshed with the "shuaxin" payload,
                    // which gives single choice. Each data index is converted with
                    // getAdapterPosition(false, i) before the wrapper is notified.
                    mDataList.get(position).getOption().get(i).setXuanze("0");
                    mLRecyclerViewAdapter[0].notifyItemChanged(mLRecyclerViewAdapter[0].getAdapterPosition(false, i), "shuaxin");

                }
                //刷新局部的某一条数据
                //置1
                mDataList.get(position).getOption().get(position1).setXuanze("1");

                // The tapped option is set last, so it ends as the only selected one; for example,
                // tapping the second of three options leaves "0", "1", "0".
                mLRecyclerViewAdapter[0].notifyItemChanged(mLRecyclerViewAdapter[0].getAdapterPosition(false, position1),"shuaxin");

            }
        });
        return mLRecyclerViewAdapter[0];
    }
}
