/*
 * Adds share pop-ups to BaseActivity. Each of the three public entry points first checks the
 * stored "shareshow" value: when it is "1" the image share dialog is shown instead, otherwise an
 * UmShareBean is filled with the share content, given the same five-channel list and passed to an
 * UmsharePopWindow. onActivityResult hands activity results on to UMShareAPI so the share SDK
 * receives replies from the apps it opened.
 */
package com.jalririo.yingyudiandu.base;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.umshare.UmShareBean;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;

import java.util.ArrayList;
import java.util.List;

public class ShareBaseActivity extends BaseActivity {

    /**
     * Shares the app itself with a fixed description; title, image and link come from the
     * GetHostBean.Urls singleton.
     */
    public void initSharePopupWindow(View view) {
        //判断分享隐藏
        if ("1".equals(SharepUtils.getString_info(mContext, "shareshow"))) {
            ImageShareUtilsKt.showShareImageDialog(mContext);
        } else {
            UmShareBean bean = new UmShareBean();
            bean.setType(1);
            bean.setSharetitle(GetHostBean.Urls.getInstance().getK_shareTitle());
            bean.setSharedec("同步课本点读，英语口语跟读评测，还有超多学习工具等着你~");
            bean.setShareimgurl(GetHostBean.Urls.getInstance().getK_shareAppImgUrl());
            bean.setShareurl(GetHostBean.Urls.getInstance().getK_shareUrl());
            bean.setData(getShareItemList());
            UmsharePopWindow umsharePopWindow = new UmsharePopWindow(this, bean);
            // The anchor view only supplies the window; gravity with offsets 0,0 places the pop-up
            // flush at the bottom centre.
            umsharePopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Like the one-argument form but with caller text; sharetype 2 selects the download link, and
     * any other value the normal share link.
     */
    public void initSharePopupWindow(View view, String sharedec, int sharetype) {
        //判断分享隐藏
        if ("1".equals(SharepUtils.getString_info(mContext, "shareshow"))) {
            ImageShareUtilsKt.showShareImageDialog(mContext);
        } else {
            UmShareBean bean = new UmShareBean();
            bean.setType(1);
            bean.setSharetitle(GetHostBean.Urls.getInstance().getK_shareTitle());
            bean.setSharedec(sharedec);
            if (sharetype == 2) {
                bean.setShareurl(GetHostBean.Urls.getInstance().getK_shareDownUrl());
            } else {
                bean.setShareurl(GetHostBean.Urls.getInstance().getK_shareUrl());
            }
            bean.setShareimgurl(GetHostBean.Urls.getInstance().getK_shareAppImgUrl());
            bean.setData(getShareItemList());
            UmsharePopWindow umsharePopWindow = new UmsharePopWindow(this, bean);
            umsharePopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Passes type through unchanged and sets only the image URL, with no title, description or
     * link.
     */
    public void initShareImagePopupWindow(View view, int type, String imageUrl) {
        //判断分享隐藏
        if ("1".equals(SharepUtils.getString_info(mContext, "shareshow"))) {
            ImageShareUtilsKt.showShareImageDialog(mContext);
        } else {
            UmShareBean bean = new UmShareBean();
            bean.setType(type);
            bean.setShareimgurl(imageUrl);
            bean.setData(getShareItemList());
            UmsharePopWindow umsharePopWindow = new UmsharePopWindow(this, bean);
            umsharePopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    private List<UmShareBean.DataBean> getShareItemList() {
        // Builds a new list on each call, in display order WeChat, Moments, WeChat favourites, QQ
        // and DingTalk, each entry pairing an icon, a label and a SHARE_MEDIA channel.
        List<UmShareBean.DataBean> data = new ArrayList<>();
        UmShareBean.DataBean bean = new UmShareBean.DataBean();
        bean.setId(R.drawable.umeng_socialize_wechat_me);
        bean.setName("微信");
        bean.setChannel(SHARE_MEDIA.WEIXIN);
        data.add(bean);
        bean = new UmShareBean.DataBean();
        bean.setId(R.drawable.umeng_socialize_wxcircle_me);
        bean.setName("微信朋友圈");
        bean.setChannel(SHARE_MEDIA.WEIXIN_CIRCLE);
        data.add(bean);
        bean = new UmShareBean.DataBean();
        bean.setId(R.drawable.umeng_socialize_fav_me);
        bean.setName("微信收藏");
        bean.setChannel(SHARE_MEDIA.WEIXIN_FAVORITE);
        data.add(bean);
        bean = new UmShareBean.DataBean();
        bean.setId(R.drawable.umeng_socialize_qq_me);
        bean.setName("QQ");
        bean.setChannel(SHARE_MEDIA.QQ);
        data.add(bean);
        bean = new UmShareBean.DataBean();
        bean.setId(R.drawable.umeng_socialize_ding_me);
        bean.setName("钉钉");
        bean.setChannel(SHARE_MEDIA.DINGTALK);
        data.add(bean);
        return data;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the share SDK gets the same request code, result code and data,
        // so results returned to this activity also reach the SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
