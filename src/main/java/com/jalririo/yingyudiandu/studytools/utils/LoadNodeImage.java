/*
 * Loads a content item's picture into an ImageView with Glide through the GlideTry helpers, and
 * offers a retry dialog when a load fails. For type "4" it starts two bitmap loads, the main
 * picture and a note picture, and shows a combined bitmap once both have arrived. Any other type
 * loads only the main picture as a drawable, with placeholder and fit-center options. The static
 * dialog field is shared by every call, so a new retry dialog is built only when none is showing;
 * its retry button calls initImg again with the same arguments.
 */
package com.jalririo.yingyudiandu.studytools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.studytools.bean.AllContentBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

public class LoadNodeImage {
    /**
     * Shared by both branches and by every image loaded through this class, so many failing images
     * raise one dialog rather than a stack of them.
     */
    private static AlertDialog dialog;

    public static void initImg(final AllContentBean.Data data, final ImageView imageView, final Context mContext, String type) {
        // Comparing from the literal side means a null type does not throw and simply takes the
        // single-image branch.
        if ("4".equals(type)) {
            // The one-element arrays give both anonymous targets a shared, writable slot;
            // whichever target finishes second finds the other slot filled and draws the
            // combination.
            final Bitmap[] bitmapBg = new Bitmap[1];
            final Bitmap[] bitmapCache = new Bitmap[1];
            // Set by hand because this branch loads into CustomTargets, which leave the ImageView
            // untouched until both bitmaps can be combined.
            imageView.setImageDrawable(mContext.getDrawable(R.drawable.zanweitu_read));
            RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                    if (dialog == null || !dialog.isShowing()) {
                        // Failures raise no dialog while the device is offline or when the item's
                        // show_error flag is false.
                        if (Util.isConnect(mContext) && data.isShow_error()) {
                            dialog = new AlertDialog.Builder(mContext)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure, "重新加载")
                                    .setText(R.id.buyactivity_cancel, "取消")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "部分图片资源加载失败，请重新加载")
                                    .show();
                            // Not cancelable, so the dialog closes only through one of its two
                            // buttons.
                            dialog.setCancelable(false);
                            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                                // Retry reruns the whole load, so in type "4" both bitmaps are
                                // requested again and the placeholder is reset first.
                                initImg(data, imageView, mContext, type);
                                dialog.dismiss();
                            });
                            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
                        }
                    }
                    // Returning false leaves Glide's normal failure handling for the target in
                    // place.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                    return false;
                }
            };
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    bitmapBg[0] = bitmap;
                    if (null != bitmapCache[0]) {
                        // The main picture is always the first argument and the note the second,
                        // in both targets, so the layering does not depend on which load finishes
                        // first.
                        Bitmap bitmapone = BitmapUtil.combineBitmap(bitmap, bitmapCache[0]);
                        imageView.setImageBitmap(bitmapone);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {

                }
            };

            // No retry dialog for the note picture; if it never arrives, no combined bitmap is set
            // and the placeholder stays.
            RequestListener<Bitmap> requestListenerCache = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                    return false;
                }
            };
            CustomTarget<Bitmap> target2 = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    bitmapCache[0] = bitmap;
                    if (null != bitmapBg[0]) {
                        Bitmap bitmapone = BitmapUtil.combineBitmap(bitmapBg[0], bitmap);
                        imageView.setImageBitmap(bitmapone);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {

                }
            };
            // The two requests are started back to back and may complete in either order, which is
            // why each target checks the other's slot.
            GlideTry.glideBitmapTry(mContext, data.getPic(), requestListener, target);
            GlideTry.glideBitmapTry(mContext, data.getPic_note(), requestListenerCache, target2);
        } else {
            RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                    if (dialog == null || !dialog.isShowing()) {
                        if (Util.isConnect(mContext) && data.isShow_error()) {
                            dialog = new AlertDialog.Builder(mContext)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure, "重新加载")
                                    .setText(R.id.buyactivity_cancel, "取消")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "部分图片资源加载失败，请重新加载")
                                    .show();
                            dialog.setCancelable(false);
                            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                                initImg(data, imageView, mContext, type);
                                dialog.dismiss();
                            });
                            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
                        }
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            };
            // Disk caching keeps every variant, but the memory cache is skipped, so each call
            // decodes the image again from disk or network.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.zanweitu_read)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .fitCenter();
            GlideTry.glideDrawableTry(mContext, data.getPic(), requestListener, options, imageView);
        }
    }
}
