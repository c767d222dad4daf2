/*
 * Loads a FangdaBean's picture string into an ImageView through GlideTry, with a placeholder, full
 * disk caching, no memory cache and fitCenter scaling. When a load fails while the device is
 * online and the bean allows it, one shared, non-cancelable dialog offers to retry. Retrying calls
 * initImg again with the same bean, view and context.
 */
package com.jalririo.yingyudiandu.module.imgfangda.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.module.imgfangda.bean.FangdaBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

public class LoadNodeImage {


    /**
     * Shared across all calls, so several items failing together open at most one dialog at a
     * time; it also keeps the last dialog and its context alive.
     */
    private static AlertDialog dialog;


    public static void initImg(final FangdaBean data, ImageView iv ,Context mContext) {


        RequestListener requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {


                // A new dialog is built only when none exists or the previous one has closed.
                if (dialog == null || !dialog.isShowing()) {
                    // Offline failures and beans with the error flag off fail silently, leaving
                    // the placeholder.
                    if (Util.isConnect(mContext) && data.isShow_error() ) {
                        dialog = new AlertDialog.Builder(mContext)
                                .setContentView(R.layout.dialog_ai_diandu)
                                .setText(R.id.buyactivity_sure, "重新加载")
                                .setText(R.id.buyactivity_cancel, "取消")
                                .setText(R.id.buyactivity_sure_aler_tv1, "部分图片资源加载失败，请重新加载")
                                .show();
                        // Non-cancelable so the user must choose retry or cancel.
                        dialog.setCancelable(false);
                        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {

                            initImg(data, iv, mContext);

                            dialog.dismiss();
                        });
                        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                            dialog.dismiss();
                        });
                    }
                }



                // Returning false lets Glide still pass the failure on to the target as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide set the loaded drawable on the view itself.
                return false;
            }
        };

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.zanweitu_read)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter();

        // The picture string is handed to Glide as the load model.
        Object object = data.getPic();


        GlideTry.glideDrawableTry(mContext, object, requestListener, requestOptions,iv);

    }

}
