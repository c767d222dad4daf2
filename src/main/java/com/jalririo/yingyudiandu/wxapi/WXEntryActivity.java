/*
 * Receives the responses the WeChat SDK hands back to the app and acts on them by type: payment
 * and unrecognised responses just close the screen, while a mini-program launch response forwards
 * its extMsg string on the default EventBus before closing.
 */
package com.jalririo.yingyudiandu.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.jalririo.yingyudiandu.utils.LogU;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity{

    /**
     * 发送到微信请求的响应结果
     *
     * @param baseResp 响应
     */
    @Override
    public void onResp(BaseResp baseResp) {
        LogU.Le("okhttpurl","onResp="+baseResp.errCode);
        // The two from-WeChat message types leave the activity open; every other branch calls
        // finish.
        switch (baseResp.getType()) {

            case ConstantsAPI.COMMAND_PAY_BY_WX:
                finish();
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
                String extraData = launchMiniProResp.extMsg;

                LogU.Le("okhttpurl","onResp="+launchMiniProResp.errCode);
                LogU.Le("okhttpurl","onResp="+extraData);

                // Posted as a plain String, so every EventBus subscriber that takes a String
                // receives it; nothing in the event identifies where it came from.
                EventBus.getDefault().post(extraData);

                finish();

                break;
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:

                LogU.Le("okhttpurl","onResp="+baseResp.errCode);
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                break;
            default:
                finish();
                break;
        }
    }
    
}
