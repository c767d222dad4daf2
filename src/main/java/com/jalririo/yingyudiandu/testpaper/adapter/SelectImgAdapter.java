/*
 * Binds a grid of picked image Uris, where a null entry renders as the add-picture tile and a real
 * Uri shows its image with a delete button. Add and delete clicks are not handled here but posted
 * to the owner's Handler (what 1 to add; what 2 to delete, with the position in arg1). Tapping an
 * image opens ImgFangdaActivity with the Uri string. On phones, cell gravity alternates start,
 * center and end by column; on tablets every cell is centered.
 */
package com.jalririo.yingyudiandu.testpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.SystemUtil;

/**
 * desc   :选择图片适配器
 */
public class SelectImgAdapter extends ListBaseAdapter<Uri> {

    /**
     * Supplied by the owning screen, which decides what message codes 1 and 2 do.
     */
    private final Handler myHandler;

    public SelectImgAdapter(Context context, Handler myHandler) {
        super(context);
        this.myHandler = myHandler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_selectimg_test;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ImageView iv_del = holder.getView(R.id.iv_del);
        RelativeLayout rl_addbook = holder.getView(R.id.rl_addbook);
        RelativeLayout relativeLayout = holder.getView(R.id.relativeLayout);
        if (SystemUtil.isTablet(mContext)) {
            relativeLayout.setGravity(Gravity.CENTER);
        } else {
            // The position modulo 3 picks the alignment: positions 0, 3 and 6 align to the start,
            // position 4 gives 1 and is centered, and position 5 aligns to the end.
            switch (position % 3) {
                case 0:
                    relativeLayout.setGravity(Gravity.START);
                    break;
                case 1:
                    relativeLayout.setGravity(Gravity.CENTER);
                    break;
                default:
                    relativeLayout.setGravity(Gravity.END);
                    break;
            }
        }
        final RoundedImageView iv_mybook = holder.getView(R.id.iv_mybook);
        // A null entry marks the add tile, so the data list may hold one null among the real Uris.
        if (mDataList.get(position) == null) {
            //显示添加图片界面
            iv_del.setVisibility(View.INVISIBLE);
            rl_addbook.setVisibility(View.VISIBLE);
            iv_mybook.setVisibility(View.GONE);
        } else {
            //显示图片
            iv_del.setVisibility(View.VISIBLE);
            rl_addbook.setVisibility(View.GONE);
            iv_mybook.setVisibility(View.VISIBLE);
            RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            };
            // The listener returns false in both callbacks, so Glide sets the image or error state
            // on the view as usual.
            GlideTry.glideDrawableTry(mContext, mDataList.get(position), requestListener, iv_mybook);
        }

        iv_del.setOnClickListener(v -> {
            //发消息 让 activity 删除图片
            Message msg = new Message();
            // Code 2 asks the owner to delete; arg1 carries the position captured when this cell
            // was bound, and the attached Bundle is empty.
            msg.what = 2;
            Bundle b = new Bundle();
            msg.arg1 = position;
            msg.setData(b);
            //发消息 更新界面
            myHandler.sendMessage(msg);
        });
        rl_addbook.setOnClickListener(v -> {
            //添加图片对应activity
            myHandler.sendEmptyMessage(1);
        });

        // The image view is GONE on the add tile, so this fires only for real Uris, whose string
        // form is passed on.
        iv_mybook.setOnClickListener(v -> {
            //图片详情
            Bundle bundle = new Bundle();
            // 把图片的路径传过去。
            bundle.putString("uri", mDataList.get(position).toString());
            Intent intent = new Intent(mContext, ImgFangdaActivity.class);
            // NEW_TASK lets startActivity run from a context that may not be an Activity;
            // NO_ANIMATION suppresses the transition.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });

    }
}
