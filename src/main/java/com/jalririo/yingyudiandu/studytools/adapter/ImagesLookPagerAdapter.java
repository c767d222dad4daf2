/*
 * Binds full-screen zoomable pages of note images and offers print, share, save and reset-zoom
 * actions for a given page. Each action finds that page's holder in the pager's RecyclerView,
 * reads the PhotoView's current drawable as a bitmap, and hands it to the printing, Umeng sharing
 * or gallery-saving helper. If the page is not currently laid out, the action does nothing.
 * Tapping an image toggles the top bar and bottom toolbar with slide animations built once in the
 * constructor. For tag "4" each page also shows a running watermark with the app name and a saved
 * mask id.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.utils.DianduMarqueeView;
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.studytools.bean.AllContentBean;
import com.jalririo.yingyudiandu.studytools.utils.LoadNodeImage;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

public class ImagesLookPagerAdapter extends ListBaseAdapter<AllContentBean.Data> {
    /**
     * Top bar, toggled by image taps.
     */
    private final RelativeLayout exit_imglook;
    /**
     * Bottom toolbar, shown and hidden together with the top bar.
     */
    private final ConstraintLayout layout_fangdabottom;

    /**
     * RecyclerView this adapter feeds; the action methods look up bound holders in it by adapter
     * position.
     */
    private final RecyclerView popupRecyclerView;
    private final String tag;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mCloseAction;

    public ImagesLookPagerAdapter(Context context, RelativeLayout exit_imglook, ConstraintLayout layout_fangdabottom, RecyclerView popupRecyclerView, String tag) {
        super(context);
        this.exit_imglook = exit_imglook;
        this.layout_fangdabottom = layout_fangdabottom;
        this.popupRecyclerView = popupRecyclerView;
        this.tag = tag;
        // The animations must exist before any bind, since an image tap starts one of them.
        setAnimation();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final PhotoView pv = holder.getView(R.id.iv_photoview);
        LoadNodeImage.initImg(mDataList.get(position), pv, mContext, tag);
        pv.setOnClickListener(view -> closeActionbar());
        // The bound data item is stored on the view as its tag.
        pv.setTag(mDataList.get(position));
        
        // tag为4时添加跑马灯水印
        if("4".equals(tag)){
            addMarquee(holder);
        } else {
            removeMarquee(holder);
        }
    }
    
    /**
     * 添加跑马灯水印
     */
    private void addMarquee(SuperViewHolder holder) {
        View view = holder.itemView;

        // 避免重复添加跑马灯
        removeMarquee(holder);

        // 从预设的跑马灯填充视图中获取跑马灯
        DianduMarqueeView marqueeView = holder.getView(R.id.diandu_marquee_fangda);
        // Layouts without the marquee view skip the watermark.
        if (marqueeView == null) {
            return;
        }
        
        // 根据Key显示水印文字
        String keytext = SharepUtils.getString_info(mContext, "mask_id");
        String displayText;
        // With mask_id missing or empty the text is the app name alone; otherwise it is the app
        // name, an underscore and the id, so an id "A7" gives the app name followed by "_A7".
        if (keytext == null || keytext.isEmpty()) {
            displayText = mContext.getString(R.string.app_name);
        }else {
            displayText = mContext.getString(R.string.app_name) + "_"+keytext;
        }
        marqueeView.setText(displayText);
        marqueeView.setMode(0);
        marqueeView.setCollisionVelocity(0.5f);
        marqueeView.setVisibility(View.VISIBLE);
        marqueeView.startMarquee();
    }

    /**
     * 移除跑马灯水印
     */
    private void removeMarquee(SuperViewHolder holder) {
        DianduMarqueeView marqueeView = holder.getView(R.id.diandu_marquee_fangda);
        if (marqueeView != null) {
            marqueeView.stopMarquee();
            marqueeView.setVisibility(View.GONE);
        }
    }


    /**
     * 打印
     */
    public void dayin(int pos) {
        // Null when the page at pos is not attached, for example after scrolling away, and then
        // nothing is printed.
        SuperViewHolder holder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(pos);
        if(holder==null){
            return;
        }
        PhotoView photoView = holder.getView(R.id.iv_photoview);
        //转换图片bitmap
        Drawable drawable = photoView.getDrawable();
        // Prints the image exactly as PhotoView currently holds it, not a fresh download.
        Bitmap bitmap = ACache.Utils.drawable2Bitmap(drawable);
        DoPhotoPrintKt.doPhotoPrint(mContext, bitmap);
    }

    /**
     * 分享
     */
    public void fenxiang(int pos) {
        SuperViewHolder holder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(pos);
        if(holder==null){
            return;
        }
        PhotoView photoView = holder.getView(R.id.iv_photoview);
        //转换图片bitmap
        Drawable drawable = photoView.getDrawable();
        Bitmap bitmap = ACache.Utils.drawable2Bitmap(drawable);
        // The share carries the full image plus a thumbnail compressed by quality and goes to
        // WeChat only; mContext is cast to Activity, so the adapter must be created with an
        // Activity context.
        UMImage image = new UMImage(mContext, bitmap);
        //生成缩略图
        UMImage thumb = new UMImage(mContext, UtilImags.compressScale(bitmap));
        thumb.compressStyle = UMImage.CompressStyle.QUALITY;//按质量压缩缩略图
        image.setThumb(thumb);
        new ShareAction((Activity) mContext)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 保存
     */
    public void save(int pos) {
        SuperViewHolder holder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(pos);
        if(holder==null){
            return;
        }
        PhotoView photoView = holder.getView(R.id.iv_photoview);
        //转换图片bitmap
        Drawable drawable = photoView.getDrawable();
        Bitmap bitmap = ACache.Utils.drawable2Bitmap(drawable);
        checkPermission(mContext, bitmap);
    }

    //1.初始化回调
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            if (!UMShareAPI.get(mContext).isInstall((Activity) mContext, platform)) {
                ToastUtil.showShort(MyApplication.getContext(), "未安装该应用");
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(), "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (UMShareAPI.get(mContext).isInstall((Activity) mContext, platform)) {
                ToastUtil.showShort(MyApplication.getContext(), "分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(), "分享取消了");
        }
    };

    /**
     * 还原
     */
    public void huanyuan(int pos) {
        SuperViewHolder holder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(pos);
        if(holder==null){
            return;
        }
        PhotoView photoView = holder.getView(R.id.iv_photoview);
        // Resets the zoom to 1x.
        photoView.setScale(1f);
    }

    /**
     * 关闭头部菜单
     */
    public void closeActionbar() {
        // Visible bar: it slides up out and both bars hide. Hidden bar: it slides down in and both
        // bars show.
        if (exit_imglook.getVisibility() == View.VISIBLE) {
            exit_imglook.startAnimation(mCloseAction);
            exit_imglook.setVisibility(View.GONE);
            layout_fangdabottom.setVisibility(View.GONE);
        } else {
            exit_imglook.startAnimation(mShowAction);
            exit_imglook.setVisibility(View.VISIBLE);
            layout_fangdabottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置动画
     */
    public void setAnimation() {
        //出场
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        // Show slides the bar from one own height above (-1) down into place over 100 ms; close
        // does the reverse with a linear interpolator.
        mShowAction.setDuration(100);   //设置时长
        //退场
        mCloseAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        mCloseAction.setInterpolator(new LinearInterpolator());
        mCloseAction.setDuration(100);
        // All three callbacks are empty, so nothing runs when the close slide ends.
        mCloseAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });
    }


    /**
     * Shown when storage permission was permanently denied; the confirm button opens the system
     * permission page for those permissions.
     */
    private void show_quanxian_dialog(List<String> permissions) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。")
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(mContext, permissions);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> alertDialog.dismiss());
    }

    public void checkPermission(Context context, Bitmap bitmap) {
        // Above Android 9 (API 28) the image is saved through saveImageToGallery2 without a
        // permission request. On 9 and below, the Constant.SAVE_IMAGE permissions are requested
        // first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            //存储图片到本地
            if (bitmap == null) {
                // A null bitmap ends the save without any message.
                return;
            }
            PhotoUtils.saveImageToGallery2(mContext, bitmap, true, 1);
        } else {
            XXPermissions.with(context)
                    .permission(Constant.SAVE_IMAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Saves only when every requested permission was granted.
                            if (all) {
                                //存储图片到本地
                                if (bitmap == null) {
                                    return;
                                }
                                PhotoUtils.saveImageToGallery1(mContext, bitmap, true, 1);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // A permanent denial leads to the settings dialog; a plain denial only
                            // shows a toast.
                            if (never) {
                                show_quanxian_dialog(permissions);
                            } else {
                                Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_popup_imageitem;
    }
}
