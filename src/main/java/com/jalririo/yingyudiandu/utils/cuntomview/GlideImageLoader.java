/*
 * Adapts the banner library's image loader to Glide: each banner page's path, of any type Glide
 * accepts, is loaded into that page's ImageView.
 */
package com.jalririo.yingyudiandu.utils.cuntomview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载器：用 Glide 把 path 加载进页面的 ImageView
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
