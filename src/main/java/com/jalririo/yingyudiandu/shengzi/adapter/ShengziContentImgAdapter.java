/*
 * Loads a list of picture URLs into image rows and opens a full-size viewer when a picture is
 * tapped. Each load reports back through a Glide listener. Every success bumps a shared counter,
 * and once the counter reaches the list size the adapter refreshes itself a single time. A failure
 * shows a reload dialog; its reload button resets that state through clearPos and rebinds the
 * rows.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziContentBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

/**
 * @desp 字帖图片内容填充
 */
public class ShengziContentImgAdapter extends ListBaseAdapter<ShengziContentBean.Pics> {

    /**
     * Count of successful loads since the last clearPos. It is compared with the list size to
     * trigger the refresh.
     */
    private int pos = 0;
    /**
     * Stays true until that refresh has run, so later successes, including those caused by the
     * refresh itself, do not refresh again.
     */
    private boolean isnotify = true;
    /**
     * Set on the first failure so only one dialog appears per round of loads; clearPos clears it.
     */
    private boolean isfail = false;
    private AlertDialog dialog;

    public ShengziContentImgAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ImageView img_shengzicontent = holder.getView(R.id.img_shengzicontent);
        RequestListener listener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                imgFail();
                // Returning false lets Glide still place its error handling into the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The counter update is posted to a Handler on the calling thread's looper, so it
                // runs after this callback returns. Example with 3 pictures: the third success
                // makes pos 3, which is at least the size, so the list refreshes and isnotify
                // becomes false.
                new Handler().post(() -> {
                    pos++;
                    if (pos >= mDataList.size() && isnotify) {
                        notifyDataSetChanged();
                        isnotify = false;
                    }
                });
                return false;
            }
        };
        GlideTry.glideDrawableTry(mContext, mDataList.get(position).getPic(), listener, img_shengzicontent);
        img_shengzicontent.setOnClickListener(v -> {
            // Taps are dropped unless SystemUtil.isFastClick() returns true.
            if (!SystemUtil.isFastClick())
                return;
            if (StringUtils.isNotEmpty(mDataList.get(position).getPic())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", mDataList.get(position).getPic());
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                // Adding the two flag constants works because they are distinct bits. NEW_TASK
                // allows starting the activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    private void imgFail() {
        if (isfail)
            return;
        // Also returns early while an earlier dialog is still on screen.
        if (dialog != null && dialog.isShowing())
            return;
        isfail = true;
        dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "图片加载失败，请重新加载")
                .show();
        // Not cancelable, so the dialog closes only through its two buttons.
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            if (!SystemUtil.isFastClick())
                return;
            // The counters are reset before rebinding so the new round can count up to the list
            // size again and can show the dialog again on another failure.
            clearPos();
            notifyDataSetChanged();
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }

    /**
     * Called by ShengziContentTitleAdapter before it adds pictures, and by the reload button.
     */
    public void clearPos() {
        pos = 0;
        isfail = false;
        isnotify = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shengzicontent_img;
    }

}
