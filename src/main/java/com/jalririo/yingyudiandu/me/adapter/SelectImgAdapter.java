/*
 * Binds a list of image Uris into tiles, where a null entry renders as an add tile and any other
 * entry as a loaded thumbnail with a delete badge. Clicks never change the list here. Add and
 * delete taps are reported to the owner's Handler: what 1 means add, and what 2 means delete, with
 * arg1 holding the row position. The owner therefore decides how mDataList changes and must
 * refresh the adapter. Tapping a thumbnail opens ImgFangdaActivity with the Uri, as a string,
 * under the extra "uri".
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class SelectImgAdapter extends ListBaseAdapter<Uri> {
    /**
     * Receives the add and delete requests; the adapter only sends messages and never edits its
     * own list in response to a click.
     */
    private final Handler myHandler;

    public SelectImgAdapter(Context context, Handler myHandler) {
        super(context);
        this.myHandler = myHandler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_selectimg;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ImageView iv_del = (ImageView) holder.getView(R.id.iv_del);
        RelativeLayout rl_addbook = (RelativeLayout) holder.getView(R.id.rl_addbook);
        RoundedImageView iv_mybook = (RoundedImageView) holder.getView(R.id.iv_mybook);
        Bitmap[] bitmap = new Bitmap[3];
        // A null Uri is the add slot. The delete badge is hidden with INVISIBLE, so it keeps its
        // layout space, while the thumbnail is removed with GONE.
        if (mDataList.get(position) == null) {
            iv_del.setVisibility(View.INVISIBLE);
            rl_addbook.setVisibility(View.VISIBLE);
            iv_mybook.setVisibility(View.GONE);
        } else {
            // Every visibility is set in both branches because a recycled holder keeps the state
            // of the row it showed before.
            iv_del.setVisibility(View.VISIBLE);
            rl_addbook.setVisibility(View.GONE);
            iv_mybook.setVisibility(View.VISIBLE);
            RequestListener mListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide's own request and target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Only a BitmapDrawable yields a bitmap; other Drawable types are skipped.
                    Drawable drawable = resource;
                    if (drawable instanceof BitmapDrawable) {
                        BitmapDrawable bd = (BitmapDrawable) drawable;
                        bitmap[position] = bd.getBitmap();
                    }
                    // Returning false still lets Glide put the drawable into iv_mybook, so the
                    // listener only observes the load.
                    return false;
                }
            };
            GlideTry.glideDrawableTry(mContext, mDataList.get(position), mListener, iv_mybook);

        }
        // position is the value captured when this row was bound, and the owner receives that
        // index as arg1 together with what 2.
        iv_del.setOnClickListener(v -> {
            Message message = new Message();
            message.what = 2;
            Bundle bundle = new Bundle();
            message.arg1 = position;
            message.setData(bundle);
            myHandler.sendMessage(message);
        });
        rl_addbook.setOnClickListener(v -> {
            // Sends a bare message with what 1 and no position, since the add tile is not tied to
            // a list item.
            myHandler.sendEmptyMessage(1);
        });
        iv_mybook.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("uri", mDataList.get(position).toString());
            Intent intent = new Intent(mContext, ImgFangdaActivity.class);
            // NEW_TASK allows the start from a context that is not an Activity. REORDER_TO_FRONT
            // brings an existing ImgFangdaActivity forward instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
    }

}
