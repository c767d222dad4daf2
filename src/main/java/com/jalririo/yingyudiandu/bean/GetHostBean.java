/*
 * Models the host-config reply, which carries an int code, a msg and a data block with a domain
 * list and a Urls block of named links. It also keeps one shared Urls object for the whole
 * process. That shared object does not come from a parsed reply: getInstance builds it on first
 * use from the JSON string stored in shared preferences under app_config_gson, and refreshInstance
 * rebuilds it from the same string. Callers such as the update screen then read links through its
 * getters.
 */
package com.jalririo.yingyudiandu.bean;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

public class GetHostBean {

    /**
     * code : 0
     * data : {"domain":["www.baidu.com"],"urls":{"k_update_describe":"https://...."}}
     * msg : success
     */

    private int code;
    /**
     * Null when the reply has no data object.
     */
    private Data data;
    private String msg;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * Only a nested shape for Gson. Its urls field is a separate Urls object and is never assigned
     * to the shared instance in this class.
     */
    public static class Data {
        /**
         * domain : ["www.baidu.com"]
         * urls : {"k_update_describe":"https://...."}
         */

        private List<String> domain;
        private Urls urls;

        /**
         * May be null when the key is absent. The sample shows bare host names without a scheme.
         */
        public List<String> getDomain() {
            return domain;
        }

        public Urls getUrls() {
            return urls;
        }

        public void setDomain(List<String> domain) {
            this.domain = domain;
        }

        public void setUrls(Urls urls) {
            this.urls = urls;
        }
    }

    /**
     * Serves both as a Gson target and as a lazily built singleton. Every caller of getInstance
     * gets the same object, so a setter call on it is seen by all of them until the instance is
     * replaced.
     */
    public static class Urls {

        /**
         * Starts null and is assigned only inside the two synchronized static methods. Both lock
         * on the Urls class, so two threads cannot both build it at the same time.
         */
        private static Urls instance;

        /**
         * Builds the object once. If StringUtils.isNotEmptypro rejects the stored string, or Gson
         * returns null for it (as for the text null), an empty Urls is made instead. So the result
         * is not null, and on an empty object every getter returns null except getK_appName.
         */
        public static synchronized Urls getInstance() {
            if (instance == null) {
                // The stored string is parsed as a Urls object directly, so its top-level keys
                // must be the k_ field names, not the code/msg/data wrapper of a full reply.
                String app_config_gson = SharepUtils.getString_info(MyApplication.getContext(), "app_config_gson");
                Gson gson = new Gson();
                if (StringUtils.isNotEmptypro(app_config_gson))
                    instance = gson.fromJson(app_config_gson, Urls.class);

                if (instance == null)
                    instance = new Urls();
            }
            return instance;
        }

        /**
         * Replaces the instance only when the stored string passes isNotEmptypro; otherwise the
         * old object stays, with any setter changes. If Gson yields null, instance becomes null
         * and the next getInstance rebuilds it, falling back to an empty Urls.
         */
        public static synchronized void refreshInstance() {
            String app_config_gson = SharepUtils.getString_info(MyApplication.getContext(), "app_config_gson");
            if (StringUtils.isNotEmptypro(app_config_gson)) {
                Gson gson = new Gson();
                instance = gson.fromJson(app_config_gson, Urls.class);
            }
        }


        /**
         * Gson matches each k_ field to the JSON key of exactly the same name and case, such as
         * k_VipAdRule, so renaming a field stops it from loading. A key absent from the stored
         * JSON leaves its field null.
         */
        private String k_VipAdRule; //VIP去广告说明
        private String k_VipRule; //VIP说明
        private String k_appDelXieyi; //用户注销协议url
        private String k_appName; //软件名默认
        private String k_appUrl; //  获取软件消息的url
        private String k_appXieyi; //软件用户使用协议url
        private String k_appYinsi; //软件隐私协议url
        private String k_auth_id_android; //授权模块--YJSDK的凭证ID
        private String k_auth_img_appid_android; //授权模块图IDYJSDK的凭证ID
        private String k_error_url; //播放错误url
        private String k_gromoreappid_Android; //授权模块--gromore的凭证ID
        private String k_gromorename_Android; //授权模块--gromore的凭证ID
        private String k_huodong_url; //活动中心默认url
        private String k_loginAuth; //登录授权提示文件CompID
        private String k_ossFilePath; //英语电台图片统一路径
        private String k_payLeixing; //支付类型ACF
        private String k_payrefer_Android; //支付跳转referer
        private String k_personHelp; //个人帮助url
        private String k_reciteRule; //背诵说明url
        private String k_saveImgUrl; //保存图片路径
        private String k_shareAppImgUrl; //游戏分享图片
        private String k_shareDownUrl; //分享的下载链接（旧模式）
        private String k_shareImgUrl; //分享图片
        private String k_shareTitle; //分享标题
        private String k_shareUrl;  //分享的url
        private String k_speechExplainUrl; //巩固练习说明url
        private String k_speechExplainUrlBuy; //巩固练习说明url
        private String k_speechExplainUrlNew; //跟读题说明url
        private String k_taobaoAd; //管理-淘宝广告第二方
        private String k_tongji_url; //播放统计url
        private String k_umAppKey_Android; //友盟统计库的AppKey
        private String k_umAppsecret_Android; //友盟统计的Appsecret
        /**
         * The update screen opens this value as a web page address when its link is tapped.
         */
        private String k_update_describe; //更新说明
        private String k_webMallUrl; //书城默认url
        private String k_webUrl;  //学习视频默认url

        public String getK_VipAdRule() {
            return k_VipAdRule;
        }

        public String getK_VipRule() {
            return k_VipRule;
        }

        public String getK_appDelXieyi() {
            return k_appDelXieyi;
        }

        /**
         * Falls back to the literal weizhi when the key is missing or null. It is the only getter
         * here with a default value.
         */
        public String getK_appName() {
            return k_appName == null ? "weizhi" : k_appName;
        }

        public String getK_appUrl() {
            return k_appUrl;
        }

        public String getK_appXieyi() {
            return k_appXieyi;
        }

        public String getK_appYinsi() {
            return k_appYinsi;
        }

        public String getK_auth_id_android() {
            return k_auth_id_android;
        }

        public String getK_auth_img_appid_android() {
            return k_auth_img_appid_android;
        }

        public String getK_error_url() {
            return k_error_url;
        }

        public String getK_gromoreappid_Android() {
            return k_gromoreappid_Android;
        }

        public String getK_gromorename_Android() {
            return k_gromorename_Android;
        }

        public String getK_huodong_url() {
            return k_huodong_url;
        }

        public String getK_loginAuth() {
            return k_loginAuth;
        }

        public String getK_ossFilePath() {
            return k_ossFilePath;
        }

        public String getK_payLeixing() {
            return k_payLeixing;
        }

        public String getK_payrefer_Android() {
            return k_payrefer_Android;
        }

        public String getK_personHelp() {
            return k_personHelp;
        }

        public String getK_reciteRule() {
            return k_reciteRule;
        }

        public String getK_saveImgUrl() {
            return k_saveImgUrl;
        }

        public String getK_shareAppImgUrl() {
            return k_shareAppImgUrl;
        }

        public String getK_shareDownUrl() {
            return k_shareDownUrl;
        }

        public String getK_shareImgUrl() {
            return k_shareImgUrl;
        }

        public String getK_shareTitle() {
            return k_shareTitle;
        }

        public String getK_shareUrl() {
            return k_shareUrl;
        }

        public String getK_speechExplainUrl() {
            return k_speechExplainUrl;
        }

        public String getK_speechExplainUrlBuy() {
            return k_speechExplainUrlBuy;
        }

        public String getK_speechExplainUrlNew() {
            return k_speechExplainUrlNew;
        }

        public String getK_taobaoAd() {
            return k_taobaoAd;
        }

        public String getK_tongji_url() {
            return k_tongji_url;
        }

        public String getK_umAppKey_Android() {
            return k_umAppKey_Android;
        }

        public String getK_umAppsecret_Android() {
            return k_umAppsecret_Android;
        }

        public String getK_update_describe() {
            return k_update_describe;
        }

        public String getK_webMallUrl() {
            return k_webMallUrl;
        }

        public String getK_webUrl() {
            return k_webUrl;
        }

        /**
         * Setters change only the shared object in memory, not the stored string. A later
         * refreshInstance that finds a stored string replaces the object and drops these values.
         */
        public void setK_VipAdRule(String k_VipAdRule) {
            this.k_VipAdRule = k_VipAdRule;
        }

        public void setK_VipRule(String k_VipRule) {
            this.k_VipRule = k_VipRule;
        }

        public void setK_appDelXieyi(String k_appDelXieyi) {
            this.k_appDelXieyi = k_appDelXieyi;
        }

        public void setK_appName(String k_appName) {
            this.k_appName = k_appName;
        }

        public void setK_appUrl(String k_appUrl) {
            this.k_appUrl = k_appUrl;
        }

        public void setK_appXieyi(String k_appXieyi) {
            this.k_appXieyi = k_appXieyi;
        }

        public void setK_appYinsi(String k_appYinsi) {
            this.k_appYinsi = k_appYinsi;
        }

        public void setK_auth_id_android(String k_auth_id_android) {
            this.k_auth_id_android = k_auth_id_android;
        }

        public void setK_auth_img_appid_android(String k_auth_img_appid_android) {
            this.k_auth_img_appid_android = k_auth_img_appid_android;
        }

        public void setK_error_url(String k_error_url) {
            this.k_error_url = k_error_url;
        }

        public void setK_gromoreappid_Android(String k_gromoreappid_Android) {
            this.k_gromoreappid_Android = k_gromoreappid_Android;
        }

        public void setK_gromorename_Android(String k_gromorename_Android) {
            this.k_gromorename_Android = k_gromorename_Android;
        }

        public void setK_huodong_url(String k_huodong_url) {
            this.k_huodong_url = k_huodong_url;
        }

        public void setK_loginAuth(String k_loginAuth) {
            this.k_loginAuth = k_loginAuth;
        }

        public void setK_ossFilePath(String k_ossFilePath) {
            this.k_ossFilePath = k_ossFilePath;
        }

        public void setK_payLeixing(String k_payLeixing) {
            this.k_payLeixing = k_payLeixing;
        }

        public void setK_payrefer_Android(String k_payrefer_Android) {
            this.k_payrefer_Android = k_payrefer_Android;
        }

        public void setK_personHelp(String k_personHelp) {
            this.k_personHelp = k_personHelp;
        }

        public void setK_reciteRule(String k_reciteRule) {
            this.k_reciteRule = k_reciteRule;
        }

        public void setK_saveImgUrl(String k_saveImgUrl) {
            this.k_saveImgUrl = k_saveImgUrl;
        }

        public void setK_shareAppImgUrl(String k_shareAppImgUrl) {
            this.k_shareAppImgUrl = k_shareAppImgUrl;
        }

        public void setK_shareDownUrl(String k_shareDownUrl) {
            this.k_shareDownUrl = k_shareDownUrl;
        }

        public void setK_shareImgUrl(String k_shareImgUrl) {
            this.k_shareImgUrl = k_shareImgUrl;
        }

        public void setK_shareTitle(String k_shareTitle) {
            this.k_shareTitle = k_shareTitle;
        }

        public void setK_shareUrl(String k_shareUrl) {
            this.k_shareUrl = k_shareUrl;
        }

        public void setK_speechExplainUrl(String k_speechExplainUrl) {
            this.k_speechExplainUrl = k_speechExplainUrl;
        }

        public void setK_speechExplainUrlBuy(String k_speechExplainUrlBuy) {
            this.k_speechExplainUrlBuy = k_speechExplainUrlBuy;
        }

        public void setK_speechExplainUrlNew(String k_speechExplainUrlNew) {
            this.k_speechExplainUrlNew = k_speechExplainUrlNew;
        }

        public void setK_taobaoAd(String k_taobaoAd) {
            this.k_taobaoAd = k_taobaoAd;
        }

        public void setK_tongji_url(String k_tongji_url) {
            this.k_tongji_url = k_tongji_url;
        }

        public void setK_umAppKey_Android(String k_umAppKey_Android) {
            this.k_umAppKey_Android = k_umAppKey_Android;
        }

        public void setK_umAppsecret_Android(String k_umAppsecret_Android) {
            this.k_umAppsecret_Android = k_umAppsecret_Android;
        }

        public void setK_update_describe(String k_update_describe) {
            this.k_update_describe = k_update_describe;
        }

        public void setK_webMallUrl(String k_webMallUrl) {
            this.k_webMallUrl = k_webMallUrl;
        }

        public void setK_webUrl(String k_webUrl) {
            this.k_webUrl = k_webUrl;
        }
    }

}
