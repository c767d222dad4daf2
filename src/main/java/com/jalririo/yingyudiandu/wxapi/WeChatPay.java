/*
 * Starts WeChat payments and web-page shares through one IWXAPI instance that is created and
 * registered in the constructor. A payment runs in a fixed order: a public sendPayReq overload
 * stores the order code, sign and optional nonce and timestamp in fields and writes the merchant
 * id into the static Constants.MCH_ID. It then starts GetPrepayIdTask, whose onPostExecute calls
 * the private sendPayReq, which copies those fields into the shared PayReq and sends it. Because
 * the fields and MCH_ID persist, a later call overwrites what an earlier one left.
 */
package com.jalririo.yingyudiandu.wxapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.Constants;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class WeChatPay {
    private Context context;
    /**
     * Accumulates debug text across every payment on this instance and is never cleared; it is
     * only written to the log.
     */
    private StringBuffer sb;
    private IWXAPI msgApi;
    private PayReq req;
    private Map<String, String> resultunifiedorder;
    private String OrderCode;
    private int total_fee;
    private String noncestr;
    private String timestamp;
    private String sign;

    /**
     * 主构造方法
     */
    public WeChatPay(Context context) {
        this.context=context;
        sb = new StringBuffer();
        msgApi = WXAPIFactory.createWXAPI(context, null);

        req = new PayReq();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

    }


    /**
     * Shows a progress dialog on the main thread, does no network work in doInBackground, and then
     * hands control to the private sendPayReq.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, context.getString(R.string.app_tip), context.getString(R.string.getting_prepayid));
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // With the empty map that doInBackground returns, result.get gives null, so "null" is
            // appended and the err_code_des toast below is skipped.
            sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
            resultunifiedorder = result;
            Log.i("mx", "The WeChatPay Map<String,String> result"+ result.entrySet()+"----->>"+result);

            if (!TextUtils.isEmpty(result.get("err_code_des"))) {
                ToastUtil.show_center(context, result.get("err_code_des"));
            }
            LogU.Le("okhttpurl","sb="+sb.toString());

            sendPayReq();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            LogU.Le("okhttpurl","MchId="+"onCancelled");

        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
                return new Hashtable<String,String>();
        }
    }

    /**
     * Flattens a one-level XML document into a map of tag name to text, skipping the root "xml"
     * tag. For example "<xml><a>1</a><b>2</b></xml>" gives {a=1, b=2}; a repeated tag keeps its
     * last value. A child with nested elements makes nextText throw, and any exception returns
     * null instead of a partial map.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {

        }
        return null;
    }
    private String genNonceStr() {

        Random random = new Random();
        // Digests the decimal text of a random int from 0 to 9999, so only 10000 distinct inputs
        // are possible.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private String genOutTradNo() {

        return OrderCode;
    }

    private long genTimeStamp() {
        // Seconds since the epoch, not milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Reads OrderCode, noncestr, timestamp and sign as the public overloads last set them; the
     * three-argument overload leaves noncestr and timestamp from any earlier call, or null on a
     * fresh instance.
     */
    private void sendPayReq() {
        req.appId          = "YOUR_WECHAT_APP_ID";
        req.partnerId      = Constants.MCH_ID;
        // The order code passed in is sent as the prepay id.
        req.prepayId       = OrderCode;
        req.packageValue   = "Sign=WXPay";
        req.nonceStr       = noncestr;
        req.timeStamp      = timestamp;
        req.sign           = sign;

        sb.append("sign\n" + req.sign + "\n\n");

        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    public void sendPayReq(String PrepareCode ,String sign,String MchId) {

        // Compares the installed WeChat app's reported API level with a fixed threshold; below it,
        // the order data is not stored and only a toast is shown.
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            OrderCode = PrepareCode;
            // Static write, so it changes the merchant id seen by every other reader of
            // Constants.MCH_ID, not just this instance.
            Constants.MCH_ID = MchId;
            this.sign=sign;
            new GetPrepayIdTask().execute();
        } else {
            ToastUtil.show_center(context, "您没有使用微信");
        }

    }

    /**
     * Same flow as the three-argument form, but also sets the nonce and timestamp that go into the
     * PayReq.
     */
    public void sendPayReq(String PrepareCode ,String sign,String MchId,String noncestr,String timestamp) {

        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            OrderCode = PrepareCode;
            Constants.MCH_ID = MchId;
            this.noncestr=noncestr;
            this.timestamp=timestamp;
            this.sign=sign;
            new GetPrepayIdTask().execute();
        } else {
            ToastUtil.show_center(context, "您没有使用微信");
        }

    }

    public void sendshare(String url, String title, String desription, Bitmap thumb_bm, int isshare) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desription;
        if (null != thumb_bm) {
            msg.setThumbImage(thumb_bm);
        }else {
            // Falls back to the launcher icon when no thumbnail is given, so the message always
            // carries an image.
            msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two shares within the
        // same millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only 1 picks the chat session scene; any other value, including 0, posts to the
        // timeline.
        req.scene = isshare==1?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        msgApi.sendReq(req);

    }

}
