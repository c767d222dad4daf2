/*
 * Binds each sub-question of an Evaluation_3_New_MainBean to a list row: a title, and an optional
 * image that is loaded at the item's declared size and opens ImgFangdaActivity when tapped. Three
 * fields set by the hosting screen decide the title colour: the active index, whether playback is
 * running, and whether every item is marked. Row data is read from the inherited data list at bind
 * time, and read again inside the image and click callbacks using the captured position.
 */
package com.jalririo.yingyudiandu.listeningexam.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.listeningexam.bean.Evaluation_3_New_MainBean;
import com.jalririo.yingyudiandu.listeningexam.widget.SelectPositionCallback;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;

public class Evaluation_3_new_mainAdapter extends ListBaseAdapter<Evaluation_3_New_MainBean.Small_problem> {
    private int positioning=0;//正在评测的index：0:第一个评测。1：第二个评测，区分样式
    private final SelectPositionCallback callback;
    private boolean playing=false;// false:等待中。true：播放中。
    /**
     * When true, every row uses text_333333 whatever positioning and playing hold.
     */
    private boolean ansAll=false;
    public Evaluation_3_new_mainAdapter(Context context, SelectPositionCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final TextView mTv_reserved3title = (TextView) holder.getView(R.id.tv_evaluation_3_title);
        final ImageView mIv_reservedtitle = (ImageView) holder.getView(R.id.iv_evaluation_1_title);
        final ConstraintLayout layout_viewlargerimage = (ConstraintLayout) holder.getView(R.id.layout_viewlargerimage);
        final ImageView btn_viewlargerimage = (ImageView) holder.getView(R.id.btn_viewlargerimage);

        // Rows with an image show the image block. The else branch hides it, which also resets a
        // recycled holder that last showed an image.
        if (StringUtils.isNotEmptypro(getDataList().get(position).getImg())){
            layout_viewlargerimage.setVisibility(View.VISIBLE);
            // Images narrower than 300 get no enlarge button: a width of 280 hides it and 300
            // shows it. An unset width of 0 also hides it.
            if (getDataList().get(position).getWidth()<300){
                btn_viewlargerimage.setVisibility(View.GONE);
            }else{
                btn_viewlargerimage.setVisibility(View.VISIBLE);
            }

            // Sizes the request from the width and height stored on the item, not from the view's
            // measured size.
            RequestOptions options=new RequestOptions().override(getDataList().get(position).getWidth(),getDataList().get(position).getHeight());
            GlideTry.glideDrawableTry(mContext, getDataList().get(position).getImg(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failed load hides the whole image block. Returning false leaves Glide's
                    // own failure handling in place.
                    layout_viewlargerimage.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Shows the block again and re-applies the 300 width rule. Returning false
                    // lets Glide put the drawable into the target as usual.
                    layout_viewlargerimage.setVisibility(View.VISIBLE);
                    if (getDataList().get(position).getWidth()<300){
                        btn_viewlargerimage.setVisibility(View.GONE);
                    }else{
                        btn_viewlargerimage.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            },options,mIv_reservedtitle);
            // Passes the item's image string under the key "url". FLAG_ACTIVITY_NEW_TASK lets the
            // start succeed when mContext is not an Activity.
            mIv_reservedtitle.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("url", getDataList().get(position).getImg());
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            });
        }else{
            layout_viewlargerimage.setVisibility(View.GONE);
        }
        // Titles are numbered from 1 only when the list has more than one item: position 0 with
        // content "Hi" shows "(1)Hi". A single item shows its content alone.
        if (getDataList().size()>1){
            mTv_reserved3title.setText("("+(position+1)+")"+mDataList.get(position).getContent());
        }else{
            mTv_reserved3title.setText(mDataList.get(position).getContent());
        }
        if (ansAll){
            // 所有都有正确错误标注了
            mTv_reserved3title.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
        }else{
            // The main_cheng colour needs both conditions: this row is the active index, and
            // playing is true. With playing false, the active row keeps the default colour.
            if (positioning==position){
                if (playing){
                    // 播放中。
                    mTv_reserved3title.setTextColor(ContextCompat.getColor(mContext, R.color.main_cheng));
                }else{
                    // 等待中
                    mTv_reserved3title.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
                }
            }else{
                mTv_reserved3title.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluation_3_new_title_item_r;
    }

    public int getPositioning() {
        return positioning;
    }

    public void setAnsAll(boolean ansAll) {
        this.ansAll = ansAll;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Only stores the value; rows show the new highlight only after they are bound again.
     */
    public void setPositioning(int positioning) {
        this.positioning = positioning;
    }
}
