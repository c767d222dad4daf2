/*
 * Feeds the home-page banner carousel. The banner library calls onCreateHolder for a rounded
 * ImageView holder, and onBindView fills that holder with the image of one BannerBean.Data.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.home.bean.BannerBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * 首页banner图adapter
 */
public class ImageNetAdapter extends BannerAdapter<BannerBean.Data, ImageNetAdapter.ImageHolder> {


    public ImageNetAdapter(List<BannerBean.Data> mDatas) {
        super(mDatas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The root view of banner_image must be an ImageView, because the inflated view is cast to
        // one here and again in ImageHolder.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        BannerUtils.setBannerRound(imageView, 20f);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerBean.Data data, int position, int size) {
        // The local drawable is loaded as a thumbnail, so it shows until the network image
        // arrives. With memory and disk caching both off, every bind downloads the image again.
        Glide.with(holder.itemView)
                .load(data.getImg())
                .thumbnail(Glide.with(holder.itemView).load(R.drawable.img_bg_christmas))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用掉Glide的缓存功能
                .into(holder.imageView);
    }

    /**
     * Keeps the item view already cast to ImageView, so each bind can load into it without another
     * lookup.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            this.imageView = (ImageView) view;
        }
    }

}
