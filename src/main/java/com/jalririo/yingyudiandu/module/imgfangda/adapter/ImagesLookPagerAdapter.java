/*
 * Displays a list of zoomable pictures inside a RecyclerView and lets the user reset zoom, save,
 * share or print the picture in the first visible item. Each item is bound by loading its
 * FangdaBean through LoadNodeImage into a PhotoView. The save, share and print actions all find
 * the first visible position, fetch that holder from the shared popupRecyclerView and turn its
 * current drawable into a Bitmap. Saving goes through checkPermission, which asks for storage
 * permission only on API 28 and below. The context must be an Activity for tap-to-close and
 * sharing.
 */
package com.jalririo.yingyudiandu.module.imgfangda.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.module.imgfangda.bean.FangdaBean;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

import java.util.List;

public class ImagesLookPagerAdapter extends ListBaseAdapter<FangdaBean> {

    /**
     * The list this adapter is attached to, used to find the currently bound view holders by
     * adapter position; if it is a different list, every lookup returns null and the actions do
     * nothing.
     */
    private final RecyclerView popupRecyclerView;

    public ImagesLookPagerAdapter(Context context, RecyclerView popupRecyclerView) {
        super(context);
        this.popupRecyclerView = popupRecyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_popup_imageitem2;
    }


    /**
     * Resets zoom for one position; a position that is not currently laid out gives a null holder
     * and nothing happens.
     */
    public void changeImageSize(int position){
        RecyclerView.ViewHolder viewHolder = popupRecyclerView.findViewHolderForAdapterPosition(position);
        if(viewHolder!=null){
            SuperViewHolder superviewholder= (SuperViewHolder) viewHolder;

            PhotoView imageView= (PhotoView) superviewholder.getView(R.id.iv_photoview);
            if(imageView!=null){
                // Skipping the call when already at scale 1.0 avoids resetting a picture that is
                // not zoomed.
                if(imageView.getScale()!=1.0f){
                    imageView.setScale(1.0f);
                }
            }
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // LoadNodeImage may show a retry dialog on failure, so binding can open UI as well as load
        // the picture.
        PhotoView photoview = (PhotoView) holder.getView(R.id.iv_photoview);
        LoadNodeImage.initImg(mDataList.get(position), photoview, mContext);


        // A tap closes the host Activity; any exception from the cast or from finish is swallowed,
        // so a non-Activity context makes the tap do nothing.
        photoview.setOnClickListener(v -> {
            try {
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(0,0);//让activity的退出没有动画效果

            } catch (Exception e) {

            }
        });

        // The bound bean is kept as the view's tag.
        photoview.setTag(mDataList.get(position));
    }


    /**
     * 保存
     */
    public void save() {

        // The cast requires a LinearLayoutManager; a different layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) popupRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            // With an empty list this is RecyclerView.NO_POSITION (-1), the holder lookup returns
            // null, and nothing is saved; when two items are partly visible, the first one is
            // chosen.
            int fristVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            Bitmap bitmap = null;
            RecyclerView.ViewHolder viewHolder = popupRecyclerView.findViewHolderForAdapterPosition(fristVisiblePosition);
            if(viewHolder!=null){
                SuperViewHolder superviewholder= (SuperViewHolder) viewHolder;
                PhotoView imageView= (PhotoView) superviewholder.getView(R.id.iv_photoview);
                // The drawable currently shown, placeholder included, is what gets saved;
                // checkPermission returns early if the bitmap is null.
                bitmap = ACache.Utils.drawable2Bitmap(imageView.getDrawable());
                checkPermission(mContext, bitmap);
            }
        }


    }

    /**
     * 分享
     */
    public void fenxiang() {

        // Same first-visible-item lookup as save, so the shared picture is the one save would
        // store.
        LinearLayoutManager layoutManager = (LinearLayoutManager) popupRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int fristVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            Bitmap bitmap = null;
            RecyclerView.ViewHolder viewHolder = popupRecyclerView.findViewHolderForAdapterPosition(fristVisiblePosition);
            if(viewHolder!=null){
                SuperViewHolder superviewholder= (SuperViewHolder) viewHolder;
                PhotoView imageView= (PhotoView) superviewholder.getView(R.id.iv_photoview);
                bitmap = ACache.Utils.drawable2Bitmap(imageView.getDrawable());
                UMImage image = new UMImage(mContext, bitmap);

                // The thumbnail is a scaled copy of the full bitmap, then quality-compressed by
                // the share SDK, while the full image is sent unchanged.
                UMImage thumb = new UMImage(mContext, UtilImags.compressScale(bitmap));
                thumb.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
                image.setThumb(thumb);

                // Shares only to the WEIXIN platform; the outcome is reported through
                // umShareListener as toasts.
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(image)
                        .setCallback(umShareListener).share();
            }
        }


    }
    /**
     * 打印
     */
    public void dayin() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) popupRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int fristVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            Bitmap bitmap = null;
            RecyclerView.ViewHolder viewHolder = popupRecyclerView.findViewHolderForAdapterPosition(fristVisiblePosition);
            if(viewHolder!=null){
                SuperViewHolder superviewholder= (SuperViewHolder) viewHolder;
                PhotoView imageView= (PhotoView) superviewholder.getView(R.id.iv_photoview);

                // Prints the drawable of the first visible item after converting it to a Bitmap.
                DoPhotoPrintKt.doPhotoPrint(mContext, ACache.Utils.drawable2Bitmap(imageView.getDrawable()));
            }
        }
    }
    /**
     * 还原
     */
    public void huanyuan(int positon) {
        // Unlike changeImageSize, this sets scale 1 unconditionally and does not check the
        // PhotoView for null.
        RecyclerView.ViewHolder viewHolder = popupRecyclerView.findViewHolderForAdapterPosition(positon);
        if(viewHolder!=null){
            SuperViewHolder superviewholder= (SuperViewHolder) viewHolder;
            PhotoView imageView= (PhotoView) superviewholder.getView(R.id.iv_photoview);
            imageView.setScale(1f);
        }
    }
    /**
     * Turns each share outcome into a short toast, using the application context so toasts do not
     * depend on the Activity.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            // Warns at start when the target app is not installed.
            if (!(UMShareAPI.get(mContext).isInstall((Activity) mContext, shareMedia))) {
                ToastUtil.showShort(MyApplication.getContext(), "未安装该应用");
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(), "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast is shown only when the app is installed, so a missing app produces
            // just the warning from onStart rather than two toasts.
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
     * Shown when storage permission was permanently denied, because the runtime request can no
     * longer prompt; it offers a jump to system settings.
     */
    private void show_quanxian_dialog(List<String> permissions) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {

            // Opens the system permission settings for exactly the permissions that were denied.
            XXPermissions.startPermissionActivity(mContext,permissions);

            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }

    /**
     * On API 29 and above (greater than P) the picture is saved with saveImageToGallery2 without
     * any runtime request; on API 28 and below, Constant.SAVE_IMAGE is requested first and
     * saveImageToGallery1 is used.
     */
    public void checkPermission(Context context, final Bitmap bitmap) {


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (bitmap == null) return;
            PhotoUtils.saveImageToGallery2(mContext, bitmap, true, 1);
        } else {

            XXPermissions.with(context)
                    .permission(Constant.SAVE_IMAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant (all false) saves nothing.
                            if (all) {

                                if (bitmap == null) return;

                                PhotoUtils.saveImageToGallery1(mContext, bitmap, true, 1);
                            }

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                            // never is true when the user chose not to be asked again, so only the
                            // settings dialog can help; otherwise a plain failure toast is shown.
                            if (never) {
                                show_quanxian_dialog(permissions);
                            } else {

                                Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }


    }

}
