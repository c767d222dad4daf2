/*
 * Shows a grid of share platforms built from an UmShareBean and, on a tap, shares the bean's
 * content to that platform through the Umeng ShareAction API, then closes. The constructor
 * inflates the layout, copies the data list and type, then runs initView (grid, adapter, click
 * handler) and initPopWindow (size, focus, background dimming). The click handler builds a web
 * link or image according to type. The shared umShareListener reports start, success, error and
 * cancel as toasts. The activity window is dimmed to 0.60 alpha as soon as the popup is
 * constructed, and the dismiss listener sets it back to 1.
 */
package com.jalririo.yingyudiandu.utils.umshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ShareImageUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class UmsharePopWindow extends PopupWindow {

    private static final String TAG = "UmsharePopWindow";
    /**
     * Inflated once in the constructor before initView and initPopWindow run, since the first
     * finds the list inside it and the second makes it the content view.
     */
    private final                View              view;
    private LRecyclerView mRecyclerView = null;
    private UmshareAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * An Activity is needed because backgroundAlpha changes its window and each ShareAction is
     * created from it.
     */
    private Activity context;
    private View.OnClickListener itemClick;
    private List<UmShareBean.DataBean> stringListk;
    /**
     * The bean is kept by reference, so URL, title, description and image path are read at tap
     * time, and later changes to them are seen.
     */
    private UmShareBean Sharedate;
    /**
     * Copied at construction, so calling setType on the bean afterwards does not change which
     * media a tap builds.
     */
    private int type;

    public UmsharePopWindow(Activity context, UmShareBean Sharedate) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.common_umshare_popwindow, null);
        // This list must be non-null, because initView calls size() on it and adds it to the
        // adapter.
        stringListk = Sharedate.getData();
        this.context = context;
        this.Sharedate = Sharedate;
        this.type = Sharedate.getType();
        initView();
        initPopWindow();

    }

    private void initView() {
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.list);
        mDataAdapter = new UmshareAdapter(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        // The column count equals the item count, up to five: 3 platforms give 3 columns in one
        // row, and 8 give 5 columns across two rows.
        if (stringListk.size() <= 5) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, stringListk.size()));

        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        }
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //绘制Item的分割线
        final DividerDecoration divider = new DividerDecoration.Builder(context)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_login)
                .build();
        mRecyclerView.addItemDecoration(divider);
        //设置头部加载样式
        mRecyclerView.setRefreshProgressStyle(23);
        //设置下拉箭头图标
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置底部加载样式
        mRecyclerView.setLoadingMoreProgressStyle(22);
        //关闭上拉加载和下拉刷新
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

        //这里刷新一下  关闭下拉刷新的样式 回复原样
        mRecyclerView.refresh();
        //这里是填充数据
        mDataAdapter.addAll(stringListk);
        mRecyclerView.refreshComplete(10);

        //itme的点击
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's list, which was filled from stringListk in
                // the same order, so it selects the tapped platform.
                UmShareBean.DataBean appInfo = mDataAdapter.getDataList().get(position);
                // The type chooses the media form; for a value outside 1 to 4 nothing is shared,
                // yet the popup is still dismissed after this block.
                if (type == 1) {
                    UMImage img = null;
                    // The app launcher icon stands in as the thumbnail when the helper reports the
                    // image URL as empty.
                    if (StringUtils.isNotEmptypro(Sharedate.getShareimgurl())) {
                        img = new UMImage(context, Sharedate.getShareimgurl());
                    } else {
                        img = new UMImage(context, R.mipmap.ic_launcher);
                    }
                    UMWeb web = new UMWeb(Sharedate.getShareurl());
                    web.setTitle(Sharedate.getSharetitle());//标题
                    web.setThumb(img);  //缩略图
                    web.setDescription(Sharedate.getSharedec());//描述
                    new ShareAction(context).setPlatform(appInfo.getChannel())//传入平台
                            .withMedia(web).setCallback(umShareListener)//回调监听器
                            .share();

                } else if (type == 2) {

                    UMImage image = new UMImage(context, Sharedate.getShareimgurl());//网络图片
                    // The thumbnail URL is the image URL with a resize query string appended, so
                    // the image URL must not already carry a query. The thumbnail is compressed by
                    // quality, while the full image is compressed by scale.
                    UMImage   thumb = new UMImage(context, Sharedate.getShareimgurl()+"?x-oss-process=image/resize,w_150,limit_0");
                    thumb.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
                    image.setThumb(thumb);
                    image.compressStyle = UMImage.CompressStyle.SCALE;//按大小压缩
                    new ShareAction(context).setPlatform(appInfo.getChannel())//传入平台
                            .withMedia(image).setCallback(umShareListener)//回调监听器
                            .share();
                    LogU.Le("UmShareLog","img:"+image);

                } else if (type == 3) {
                    //本地文件
                    LogU.Le("AIDIANDU_SHARE_IMGURL","Constants.AIDIANDU_SHARE_IMGURL"+Sharedate.getShareimgurl());
                    // Here shareimgurl is read as a local path, and the same file serves as both
                    // the image and its thumbnail, with no compress style set.
                    UMImage shareImage = new UMImage(context, new File(Sharedate.getShareimgurl()));
                    UMImage   thumb = new UMImage(context, new File(Sharedate.getShareimgurl()));
                    shareImage.setThumb(thumb);
                    new ShareAction(context).setPlatform(appInfo.getChannel())//传入平台
                            .withMedia(shareImage).setCallback(umShareListener)//回调监听器
                            .share();
                } else if (type == 4) {
                    //本地图片，缩略图由解码后的位图生成
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(Sharedate.getShareimgurl());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The whole file is decoded into a bitmap only to build the thumbnail; the
                    // full image is still sent from the File itself.
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);

                    UMImage shareImage = new UMImage(context, new File(Sharedate.getShareimgurl()));
                    UMImage   thumb = new UMImage(context, ShareImageUtils.createThumbnail(bitmap,108,192));
                    thumb.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
                    shareImage.setThumb(thumb);
                    shareImage.compressStyle = UMImage.CompressStyle.SCALE;//按大小压缩

                    new ShareAction(context).setPlatform(appInfo.getChannel())//传入平台
                            .withMedia(shareImage).setCallback(umShareListener)//回调监听器
                            .share();
                }

                //分享完毕后关闭
                dismiss();
            }
        });
    }

    private void initPopWindow() {
        //设置view
        this.setContentView(view);
        //设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景透明
        this.setBackgroundDrawable(new BitmapDrawable());
        // Being focusable and touchable outside lets a touch outside the popup close it, and that
        // close runs the dismiss listener that restores the window alpha.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x55ffffff));
        //弹出时调暗背景，关闭时恢复
        backgroundAlpha(context, 0.60f);
        // Every dismissal, whether after an item tap or from an outside touch, passes through here
        // and resets the activity window alpha to 1.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }



    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // This changes the alpha of the activity's own window: 0.60 draws the whole activity at
        // 60% opacity behind the popup, and 1 restores it. setAttributes must be called for the
        // change to apply.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The dim flag is added on every call, including the restoring call, and is never cleared
        // here.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }



    /**
     * One listener instance serves every ShareAction started from this popup, and each toast uses
     * the application context.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            if(!UMShareAPI.get(context).isInstall(context,platform)){
                ToastUtil.showShort(MyApplication.getContext(),"未安装该应用");
            }
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(),"分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A failure toast appears only when the app is installed, so a missing app produces
            // just the toast from onStart rather than two messages.
            if(UMShareAPI.get(context).isInstall(context,platform)){
                ToastUtil.showShort(MyApplication.getContext(),"分享失败啦");
            }

        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(),"分享取消了");
        }
    };
}
