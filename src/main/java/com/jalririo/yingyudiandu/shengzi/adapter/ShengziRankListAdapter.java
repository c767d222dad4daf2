/*
 * Binds a ranking of user works. Each row shows the author's name, a round-bordered avatar, a
 * level frame and a thumbnail of the work. Tapping the avatar area opens the author's profile page
 * with their uid, and tapping the thumbnail opens a full-size viewer. The level frame prefers a
 * downloaded PNG in the user's Images folder and falls back to a bundled drawable looked up by
 * name for the same level.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziRankBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.io.File;

//作品榜list
public class ShengziRankListAdapter extends ListBaseAdapter<ShengziRankBean.Rankinfo> {

    public ShengziRankListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ImageView iv_item_touxiang = holder.getView(R.id.iv_item_touxiang);
        ImageView iv_item_shengzi = holder.getView(R.id.iv_item_shengzi);
        TextView tv_item_nicheng = holder.getView(R.id.tv_item_nicheng);

        tv_item_nicheng.setText(mDataList.get(position).getUsername());

        // Thumbnails skip the memory cache and show the grade drawable both while loading and on
        // error.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.drawable.grade)
                .error(R.drawable.grade);

        // Both callbacks return false, so Glide still sets the image or error drawable itself. The
        // request below loads ossurl with a resize query appended, fetching a reduced copy instead
        // of the full image.
        RequestListener requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The grid background is set only once a thumbnail has actually loaded.
                iv_item_shengzi.setBackgroundResource(R.drawable.img_zuopinbang_tianzige);
                return false;
            }
        };

        // 缩略图
        GlideTry.glideDrawableTry(mContext, mDataList.get(position).getOssurl() + "?x-oss-process=image/resize,p_20", requestListener, requestOptions, iv_item_shengzi);


        // 圆框头像
        RequestOptions requestOption = RequestOptions.bitmapTransform(
                new GlideCircleBorderTransform(DisplayUtil.dip2px(mContext, 0.8f),
                        mContext.getResources().getColor(R.color.bg_E5E5E5)))
                .placeholder(R.drawable.iv_me_header)
                .fallback(R.drawable.iv_me_header)
                .error(R.drawable.iv_me_header);

        // The avatar gets a circular transform with a 0.8dp border in bg_E5E5E5. The iv_me_header
        // drawable covers loading, a null URL (fallback) and errors.
        Glide.with(mContext).load(mDataList.get(position).getAvatar()).apply(requestOption).into(iv_item_touxiang);

        RelativeLayout rl_touxiang = holder.getView(R.id.rl_touxiang);
        // The lambda reads mDataList when tapped, at the position captured during binding.
        rl_touxiang.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            // The extras are strings plus the author's uid from getUid, which identifies whose
            // page to open.
            intent.putExtra("from", "2");
            intent.putExtra("other_uid", mDataList.get(position).getUid());
            mContext.startActivity(intent);

        });
        // 等级
        ImageView iv_me_photo_dengji = holder.getView(R.id.iv_me_photo_dengji);
        // Frame files are named by level. For level 3, for example, this looks for
        // avatar_box_msg_3.png here and uses the drawable named pic_avatarframe3 as backup.
        String dirPath =  FileUtils.getUserPath(mContext,"/Images/");
        File file = new File(dirPath, "avatar_box_msg_" + mDataList.get(position).getLevel() + ".png");
        // position1 holds a drawable resource id, not a list position. getIdentifier returns 0
        // when no drawable has that name.
        int position1 = mContext.getResources().getIdentifier("pic_avatarframe"+mDataList.get(position).getLevel(), "drawable",
                mContext.getApplicationInfo().packageName);
        // An existing file is loaded with the bundled drawable as its error image. Otherwise the
        // drawable is decoded into a Bitmap, and that bitmap is handed to Glide.
        if (file.exists()) {
            RequestOptions requestOptions1 = new RequestOptions().error(position1);
            Glide.with(mContext).load(file).apply(requestOptions1).into(iv_me_photo_dengji);
        } else {
            Bitmap map = BitmapFactory.decodeResource(mContext.getResources(), position1);
            Glide.with(mContext).load(map).into(iv_me_photo_dengji);
        }
        // The frame is made visible on every bind, whichever source was used.
        iv_me_photo_dengji.setVisibility(View.VISIBLE);
        iv_item_shengzi.setOnClickListener(view -> {
            if (StringUtils.isNotEmpty(mDataList.get(position).getOssurl())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", mDataList.get(position).getOssurl());
                // The viewer gets the plain ossurl rather than the resized thumbnail URL, plus two
                // marker strings. Nothing happens when the URL is empty.
                bundle.putString("shengzi_img", "shengzi_img");
                bundle.putString("isavatar", "1");
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shengzi_ranklist;
    }
}
