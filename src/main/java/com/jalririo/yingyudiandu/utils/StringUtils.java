/*
 * Static string helpers: emptiness checks that treat the literal text "null" as empty,
 * length-based cutting, a display-width count, an 11-digit mobile-number pattern, and a URL
 * builder that adds fixed app and device parameters to the caller's map before appending all
 * entries as a query string.
 */
package com.jalririo.yingyudiandu.utils;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.GetHostBean;

import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Returns false for null, "" and the literal text "null"; whitespace-only strings count as
     * non-empty.
     */
    public static boolean isNotEmpty(String data) {
        if ("null".equals(data) || "".equals(data) || data == null) {
            return false;
        }
        return true;
    }
    /**
     * Same three empty cases as isNotEmpty.
     */
    public static boolean isNotEmptypro(String data) {
        if ("null".equals(data) || "".equals(data) || data == null) {
            return false;
        }
        return true;
    }
    public static boolean isNotEmpty_course(String data) {
        // Also treats "0" as empty, so a count of "0" gives false.
        if ("null".equals(data) || "".equals(data) || data == null || "0".equals(data)) {
            return false;
        }
        return true;
    }
    /**
     * 截取字符串 公共
     */
    public static String publicStringSubstring(String strUrl, int num) {
        // Cuts and trims only when the length is at least num; shorter strings come back
        // untouched. For example, ("hello world", 7) gives "hello w".
        if (isNotEmpty(strUrl) && strUrl.length() >= num) {
            strUrl = strUrl.substring(0, num).trim();
        }
        return strUrl;
    }


    public static boolean replayStringLength(String strUrl) {
        // True only for a non-empty, non-"null" string of five or more chars.
        if (isNotEmpty(strUrl) && strUrl.length() >= 5) {
            return true;
        }
        return false;
    }

    /**
     * @method 方法描述 ： 获取字符串占位个数
     */
    public static int calculatePlaces(String string) {
        int len = 0;
        char[] strChar = string.toCharArray();
        for (int i = 0; i < strChar.length; i++) {
            // Chars 913 to 65509 add 2 and chars 0 to 255 add 1; chars 256 to 912 and above 65509
            // add nothing. For "ab中" the sum is 1 + 1 + 2 = 4.
            if ((strChar[i] >= 913) && (strChar[i] <= 65509)) {
                len += 2;
            } else if ((strChar[i] >= 0) && (strChar[i] <= 255)) {
                len += 1;
            }
        }
        return len;
    }

    /**
     * 判断是否为手机号码
     */
    public static boolean isMobileNum(String mobiles) {
        // Accepts exactly 11 digits starting with 1; the pattern is compiled on every call.
        Pattern p = Pattern.compile("^(1[0-9])\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();

    }

    /**
     * 将参数拼接成url
     *
     * @param url    原始url
     * @param params 参数
     * @return 拼接参数后的url
     */
    public static String appendParams(String url, Map<String, String> params) {
        // A null or empty map returns url unchanged, so the fixed parameters below are added only
        // when the caller passes at least one parameter.
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }

        // 添加固定参数
        params.put("cv", SystemUtil.getAppCodeVersion() + "");       // 版本号码
        params.put("from", "android");              // 来源渠道，这里写死android
        params.put("date", System.currentTimeMillis() / 1000 + "");                 // 当前时间戳（秒）
        params.put("appchannel", SystemUtil.getAppChannelVersion() + "");         // app渠道
        if(GetHostBean.Urls.getInstance() !=null){
            params.put("app_name", MyApplication.getContext().getString(R.string.app_name_s));         // app名称
        }
        params.put("system_version", SystemUtil.getSystemVersion());   // 系统版本号

        Set<String> keySet = params.keySet();
        StringBuilder sb = new StringBuilder(url);
        // The first separator is "?" unless url already has one; every later one is "&". For
        // "h/a?x=1" with {k=v}, the result starts "h/a?x=1&k=v". Pair order follows the map's
        // iteration, and values are appended as-is.
        boolean isWenhao = url.contains("?");
        for (String key : keySet) {
            sb.append(isWenhao ? "&" : "?");
            sb.append(key).append("=").append(params.get(key));
            isWenhao = true;
        }
        LogU.Le("okhttpurl",""+ sb.toString());
        return sb.toString();
    }
}
