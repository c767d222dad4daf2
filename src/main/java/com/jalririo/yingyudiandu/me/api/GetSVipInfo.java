/*
 * Keeps the user's SVIP state in shared preferences. getSVipInfo fetches the state from the server
 * and caches its fields under fixed keys, and judgeSVipInfo later answers from that cache alone,
 * without a network call. judgeSVipInfo therefore returns false until a response has written
 * "is_svip", "svip_left_time" and "svip_expire_time_stamp".
 */
package com.jalririo.yingyudiandu.me.api;

import android.content.Context;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.me.bean.SVipInfoBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GetSVipInfo {
    /**
     * Returns true only if the cached flag is "1" and either more than one day remains or the
     * expiry stamp is still ahead of now.
     */
    public static boolean judgeSVipInfo(Context context) {
        String is_svip = SharepUtils.getString_info(context, "is_svip");
        if("1".equals(is_svip)){
            // Converted to seconds because it is compared directly against the cached expiry
            // stamp.
            long current_time_stamp = System.currentTimeMillis() / 1000;
            String expire_time_stamp = SharepUtils.getString_info(context, "svip_expire_time_stamp");
            String svip_left_time = SharepUtils.getString_info(context, "svip_left_time");
            if(StringUtils.isNotEmpty(svip_left_time)&&StringUtils.isNotEmpty(expire_time_stamp)){
                int left_days = 0;
                try {
                    left_days = Integer.parseInt(svip_left_time);
                    // For example, a left value of "5" returns true at once. A left value of "1"
                    // or "0" falls through to the stamp check, so a stamp 3600 seconds ahead
                    // returns true and a stamp in the past returns false.
                    if(left_days > 1){
                        return  true;
                    } else if(current_time_stamp < Long.parseLong(expire_time_stamp)) {
                        return  true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    /**
     * 获取SVIP会员信息
     */
    public  static  void getSVipInfo( final  Context context ) {
        // uid and key come from the stored user and identify the caller to the endpoint.
        Map<String, String> pas = new HashMap<>();
        pas.put("uid", SharepUtils.getUserUSER_ID(context));
        pas.put("key", SharepUtils.getUserUSER_KEY(context));
        Map<String, String> headers2 = new HashMap<>();
        headers2.put("APP-Key", "APP-Secret");
        headers2.put("APP-Secret", "APP-Secret");
        String url = NetConfig.USER_GETBIGVIPINFO;
        // The callback runs asynchronously and the method returns nothing, so callers read the
        // results from preferences afterwards.
        OkHttpUtils.get().url(url).params(pas).headers(headers2).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast and leaves every cached value as it was.
                ToastUtil.showShort(context.getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                SVipInfoBean svipInfobean = gson.fromJson(response, SVipInfoBean.class);
                // SharepUtils.setString_info takes the value before the key. These writes happen
                // before the code is checked, so a non-2000 reply that still carries data also
                // overwrites the stored state.
                SharepUtils.setString_info(context,svipInfobean.getData().getIsvip_big(), "is_svip");
                SharepUtils.setString_info(context,svipInfobean.getData().getExpire_time(), "svip_expire_time");
                SharepUtils.setString_info(context,svipInfobean.getData().getExpire_time_stamp(), "svip_expire_time_stamp");
                SharepUtils.setString_info(context,svipInfobean.getData().getLeft_days(), "svip_left_time");
                SharepUtils.setString_info(context, svipInfobean.getData().getVip_config(),"svip_config");
                SharepUtils.setString_info(context,svipInfobean.getData().getReadid(),"user_diandush_renjiaoid");
                int code = svipInfobean.getCode();
                switch (code) {
                    case 2000:
                         List<SVipInfoBean.Goodlist> goodlists= svipInfobean.getData().getGoodlist();
                         boolean isReCommled = false;
                         // When several packages have recommend "1", each one overwrites the
                         // stored price, so the last of them wins.
                         for (int i= 0; i< goodlists.size();i++) {
                             if("1".equals(goodlists.get(i).getRecommend())){
                                 isReCommled = true;
                                 SharepUtils.setString_info(context, goodlists.get(i).getBuy_price(), "svip_tuijian_price");
                                 SharepUtils.setString_info(context, goodlists.get(i).getBuy_integral(), "svip_tuijian_integral");
                             }
                         }
                         // With no recommended package, the first one becomes the default. An
                         // empty list writes nothing and keeps the earlier cached prices.
                         if(!isReCommled && goodlists.size() > 0) {
                             SharepUtils.setString_info(context, goodlists.get(0).getBuy_price(), "svip_tuijian_price");
                             SharepUtils.setString_info(context, goodlists.get(0).getBuy_integral(), "svip_tuijian_integral");
                         }
                        break;
                    default:
                        // Any code other than 2000 shows the server's msg as a toast.
                        ToastUtil.showShort(context.getApplicationContext(), svipInfobean.getMsg());
                        break;
                }
            }
        });
    }
}
