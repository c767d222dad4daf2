/*
 * Wraps Glide image loads so that most calls start a request only on the main thread and only with
 * a non-null context. Any exception thrown while building or starting the request is printed
 * rather than passed to the caller. Each wrapper builds one request from the GlideApp entry point,
 * chains options such as a placeholder, an override size, a listener or caller-supplied
 * RequestOptions, and then hands the request to an ImageView or a CustomTarget. loadHeader
 * combines two loads: a circular avatar goes through one of the wrappers, and a level frame is
 * taken either from a file on disk or from a drawable chosen by level.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.util.Util;
import com.jalririo.yingyudiandu.GlideApp;
import com.jalririo.yingyudiandu.R;

import java.io.File;

public class GlideTry {
    public static void glideTry(Context context,String img, final ImageView imageView) {
        try {
            // The thread check comes first. When it fails, no request is made and no listener is
            // attached, so a caller waiting on a callback gets nothing back.
            if (Util.isOnMainThread()){
                if (context != null) {
                    // A String argument binds to this overload rather than the Object one, because
                    // Java picks the most specific parameter type.
                    GlideApp.with(context).load(img).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes any model Glide can load, such as a File, Uri or resource id. A String argument still
     * resolves to the String overload instead of this one.
     */
    public static void glideTry(Context context,Object img, final ImageView imageView) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    GlideApp.with(context).load(img).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void glideTry(Context context,String img, int holdpic, final ImageView imageView) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    // holdpic is a drawable resource id that is shown until the load finishes.
                    GlideApp.with(context).load(img).placeholder(holdpic).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void glideAppTry(Context context,Integer url, int width, int height,final ImageView imageView) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    // Because url is an Integer, Glide treats it as a resource id. override
                    // decodes the image at width by height instead of at the view's size.
                    GlideApp.with(context).load(url).override(width, height).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideTry(Context context,  String img, RequestOptions requestOptions, final ImageView imageView) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    // apply merges the supplied options into this request, so transforms,
                    // placeholders and cache settings come from the caller.
                    GlideApp.with(context).load(img).apply(requestOptions).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideAppTry(Context context,int size, Drawable drawable, final ImageView imageView, Uri uri) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    // Applying override and then centerCrop gives a square result; for example,
                    // size 200 yields a 200 by 200 image cropped from the centre.
                    GlideApp.with(context).load(uri).placeholder(drawable).override(size, size).centerCrop().into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void glideAppTry(Context context,int x, int y,final ImageView imageView,Uri uri) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    // Priority.HIGH lets Glide start this request ahead of queued requests that
                    // have normal priority.
                    GlideApp.with(context).load(uri).override(x, y).priority(Priority.HIGH).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideDrawableTry(Context context,String img, RequestListener<Drawable> requestListener, final ImageView imageView) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    // The listener sees the Drawable result before the view does. If it returns
                    // true from onResourceReady, Glide does not set the image on the view.
                    GlideApp.with(context).load(img).listener(requestListener).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideDrawableTry(Context context,String img, RequestListener<Drawable> requestListener, CustomTarget<Drawable> bitmapTarget) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    // The CustomTarget receives the Drawable itself, so the caller's target
                    // decides where it goes and must release it when the load is cleared.
                    GlideApp.with(context).load(img).listener(requestListener).into(bitmapTarget);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideDrawableTry(Context context,String img, RequestListener<Drawable> requestListener, RequestOptions requestOptions, final ImageView imageView) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    // The listener is set before apply. It is part of the request and is not an
                    // option, so the supplied options do not replace it.
                    GlideApp.with(context).load(img).listener(requestListener).apply(requestOptions).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideDrawableTry(Context context,Object img, RequestListener<Drawable> requestListener, final ImageView imageView) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    GlideApp.with(context).load(img).listener(requestListener).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideDrawableTry(Context context,Object img, RequestListener<Drawable> requestListener, RequestOptions requestOptions, final ImageView imageView) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    GlideApp.with(context).load(img).listener(requestListener).apply(requestOptions).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideBitmapTry(Context context,String img, RequestListener<Bitmap> requestListener, CustomTarget<Bitmap> bitmapTarget) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    // asBitmap must come before load so that the decoded result is a Bitmap, which
                    // matches RequestListener<Bitmap> and CustomTarget<Bitmap>.
                    GlideApp.with(context).asBitmap().load(img).listener(requestListener).into(bitmapTarget);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideBitmapSkipCacheTry(Context context,String img, RequestListener<Bitmap> requestListener, CustomTarget<Bitmap> bitmapTarget) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    // skipMemoryCache together with DiskCacheStrategy.NONE makes each call fetch
                    // and decode afresh and store nothing, so a changed image at the same address
                    // is picked up.
                    GlideApp.with(context).asBitmap().load(img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).listener(requestListener).into(bitmapTarget);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void glideBitmapTry(Context context,String imgUrl, RequestOptions requestOptions, RequestListener<Bitmap> requestListener, final ImageView imageView) {
        try {
            if (Util.isOnMainThread()){
                if (context != null) {
                    // This is the Bitmap form of the listener-plus-options load. The result is
                    // still shown in an ImageView.
                    GlideApp.with(context).asBitmap().load(imgUrl).listener(requestListener).apply(requestOptions).into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadHeader(Context mContext,ImageView ivRankPhoto,String photoUrl,ImageView ivLevelPhoto,int lv){
        // All three fallbacks use the same drawable: fallback covers a null photoUrl, error covers
        // a failed load, and placeholder shows while loading. circleCropTransform makes the avatar
        // round.
        GlideTry.glideTry(mContext,photoUrl, RequestOptions.circleCropTransform().fallback(R.drawable.iv_me_header).error(R.drawable.iv_me_header).placeholder(R.drawable.iv_me_header), ivRankPhoto);
        String imgPath = FileUtils.getUserPath(mContext,"/Images/");
        // The file name is built from the level; for example, lv 3 checks for avatar_box_msg_3.png
        // in the user's Images directory.
        File checkFile = new File(imgPath,"avatar_box_msg_" + lv + ".png");
        // This looks up a drawable named pic_avatarframe plus lv in the app package. getIdentifier
        // returns 0 when no drawable has that name.
        int drawName = mContext.getResources().getIdentifier("pic_avatarframe"+lv, "drawable", mContext.getApplicationInfo().packageName);
        if (checkFile.exists()){
            // A frame file found on disk is preferred. The bundled drawable for the same level
            // serves as the error image if the file cannot be decoded.
            Glide.with(mContext).load(checkFile).apply(new RequestOptions().error(drawName)).into(ivLevelPhoto);
        }else{
            // With no file on disk, the bundled drawable is decoded to a Bitmap, and Glide loads
            // that Bitmap.
            Bitmap map = BitmapFactory.decodeResource(mContext.getResources(),drawName);
            Glide.with(mContext).load(map).into(ivLevelPhoto);
        }
        // The frame view is made visible in both branches, whatever the outcome of the load.
        ivLevelPhoto.setVisibility(View.VISIBLE);
    }
}
