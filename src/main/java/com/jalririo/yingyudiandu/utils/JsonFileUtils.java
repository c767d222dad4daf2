/*
 * Keeps two JSON caches in the user_data folder under the app's external files directory: a list
 * of user records merged by a five-field key, and a list of per-id counters that are either saved
 * locally or posted to a report endpoint. Every writer reads the whole file through readJson,
 * parses it with fastjson into beans, updates the list in memory and rewrites the file with Gson,
 * truncating it. Counters reach okhttpToUpload from createJson(Context, TongjiBean) or
 * uploadOnBackground, and its asynchronous callback deletes the counter file once the server
 * answers with code 2000. The static uploadTime is shared by both upload entry points and decides
 * whether counters are sent or saved.
 */
package com.jalririo.yingyudiandu.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.base.UploadTongjiBean;
import com.jalririo.yingyudiandu.base.uploadData;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.MyDataBean2;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JsonFileUtils {

    /**
     * Reads user_data/filename under the external files directory and joins its lines with no
     * separator, which JSON parsing tolerates; any failure, such as a missing file, is printed and
     * yields whatever was read so far, often an empty string.
     */
    public static String readJson(Context context,String filename) {
        String extPath = context.getExternalFilesDir(null).getPath() + "/user_data/";
        StringBuilder builder = new StringBuilder();
        File file = new File(extPath + filename);
        try {
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Merges one record into the cache, where records match when uid, datetime, cv, type and
     * setting are all equal. With is_add a match gains 1 in value; otherwise it gains
     * mUserRecord's value and mUserRecord's usetime entries are appended. The loop does not stop
     * at the first match, so every matching record is updated, and mUserRecord is appended only
     * when nothing matched.
     */
    public static void createJson(Context context, UserRecord mUserRecord, boolean is_add, boolean is_usetime) {
        ArrayList<UserRecord> record_list = new ArrayList<>();
        String extPath = context.getExternalFilesDir(null).getPath() + "/user_data/";
        File file1 = new File(extPath);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        File myFile = new File(extPath + "user_data_record_cache.json");
        boolean bool = true;
        // A missing file is created empty, so the list written below holds only mUserRecord.
        if (!myFile.exists()) {
            try {
                myFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            //读取缓存原有数据
            String s = readJson(context, "user_data_record_cache.json");
            JSONArray array = JSON.parseArray(s);
            // An empty file gives no entries, so this behaves like a fresh cache.
            if (array != null && !array.isEmpty()) {
                for (Object object : array) {
                    UserRecord record = JSONObject.parseObject(object.toString(), UserRecord.class);
                    if (is_add) { //增加数值，不增加时间
                        if (record.getUid().equals(mUserRecord.getUid()) && record.getDatetime().equals(mUserRecord.getDatetime())
                                && record.getCv().equals(mUserRecord.getCv()) && record.getType().equals(mUserRecord.getType())
                                && record.getSetting().equals(mUserRecord.getSetting())) {// 本地是否有指定数据，如果没有就添加。
                            bool =false;
                            // Values are decimal strings, so "3" becomes "4"; a non-numeric value
                            // throws NumberFormatException, which nothing here catches.
                            record.setValue(String.valueOf(Integer.parseInt(record.getValue()) + 1));
                        }
                    } else {
                        if (record.getUid().equals(mUserRecord.getUid()) && record.getDatetime().equals(mUserRecord.getDatetime())
                                && record.getCv().equals(mUserRecord.getCv()) && record.getType().equals(mUserRecord.getType())
                                && record.getSetting().equals(mUserRecord.getSetting())) {// 本地是否有指定数据，如果没有就添加。
                            bool =false;
                            // Example: a stored "3" plus an incoming "2" is written back as "5".
                            record.setValue(String.valueOf(Integer.parseInt(record.getValue()) + Integer.parseInt(mUserRecord.getValue())));
                            if (mUserRecord.getUsetime() != null && !mUserRecord.getUsetime().isEmpty()) {
                                // A stored record with no usetime list gets a new one so the
                                // incoming entries can still be appended.
                                ArrayList<UserRecord.UserTime> usetime_list = record.getUsetime() != null? record.getUsetime(): new ArrayList<>();
                                usetime_list.addAll(mUserRecord.getUsetime());
                                record.setUsetime(usetime_list);
                            }
                        }
                    }
                    // Every stored record is carried over, matched or not, because the file is
                    // rewritten from record_list alone.
                    record_list.add(record);
                }
            }
        }
        if (bool) {
            if (mUserRecord != null) { //没有找到对应的
                record_list.add(mUserRecord);
            }
        }

        //存储
        Gson gson = new Gson();
        try {
            //第二个参数表示是否是追加形式写入
            FileOutputStream fileOutputStream = new FileOutputStream(myFile, false);
            fileOutputStream.write(gson.toJson(record_list).getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //将新数据与老数据合并
    public static void createJson(Context context, ArrayList<UserRecord> newArrayList) {
        ArrayList<UserRecord> record_list = new ArrayList<>();
        String extPath = context.getExternalFilesDir(null).getPath() + "/user_data/";
        File file1 = new File(extPath);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        File myFile = new File(extPath + "user_data_record_cache.json");
        if (!myFile.exists()) {
            try {
                myFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            //读取缓存原有数据
            String s = readJson(context, "user_data_record_cache.json");
            JSONArray array = JSON.parseArray(s);
            if (array != null && !array.isEmpty()) {
                for (Object object : array) {
                    UserRecord record = JSONObject.parseObject(object.toString(), UserRecord.class);
                    // Stored records are restamped too, so after this call every record in the
                    // file carries the time of this call.
                    record.setPush_stamp(TimerUtil.getSecondTimestampTwo(new Date()));
                    record_list.add(record);
                }
            }
        }
        //用老数据通新数据对比、合并
        for (int i = 0; i < newArrayList.size(); i++) {
            UserRecord newBean = newArrayList.get(i);
            newBean.setPush_stamp(TimerUtil.getSecondTimestampTwo(new Date()));
            boolean cont = false;
            for (int i1 = 0; i1 < record_list.size(); i1++) {
                if (record_list.get(i1).getUid().equals(newBean.getUid()) && record_list.get(i1).getDatetime().equals(newBean.getDatetime())
                        && record_list.get(i1).getCv().equals(newBean.getCv()) && record_list.get(i1).getType().equals(newBean.getType())
                        && record_list.get(i1).getSetting().equals(newBean.getSetting())) {// 本地是否有指定数据，如果没有就添加。
                    cont = true;
                    UserRecord oldBean = record_list.get(i1);
                    oldBean.setValue(String.valueOf(Integer.parseInt(oldBean.getValue()) + Integer.parseInt(newBean.getValue())));
                    // A null usetime on either side is tolerated: a missing old list is created
                    // and a null incoming list adds nothing.
                    ArrayList<UserRecord.UserTime> old_list = oldBean.getUsetime() != null? oldBean.getUsetime(): new ArrayList<>();
                    if (newBean.getUsetime() != null) {
                        old_list.addAll(newBean.getUsetime());
                    }
                    oldBean.setUsetime(old_list);
                    break;
                }
            }
            if (!cont) {
                record_list.add(newBean);
            }
        }

        //存储
        Gson gson = new Gson();
        try {
            //第二个参数表示是否是追加形式写入
            FileOutputStream fileOutputStream = new FileOutputStream(myFile, false);
            // Writes the full merged list, replacing the old content.
            fileOutputStream.write(gson.toJson(record_list).getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //=============================
    //接口请求次数统计
    private static long uploadTime = 0;

    /**
     * Loads the counter file as TongjiBean entries and returns an empty list when the file is
     * missing or holds no entries, so callers never get null.
     */
    private static ArrayList<TongjiBean> getFileJsonContents(Context context) {
        ArrayList<TongjiBean> record_list = new ArrayList<>();
        String extPath = context.getExternalFilesDir(null).getPath() + "/user_data/";
        File myFile = new File(extPath + "user_data_jiekou_tongji.json");
        if (myFile.exists()) {
            String s = readJson(context, "user_data_jiekou_tongji.json");
            JSONArray array = JSON.parseArray(s);
            if (array != null && !array.isEmpty()) {
                for (Object object : array) {
                    TongjiBean record = JSONObject.parseObject(object.toString(), TongjiBean.class);
                    record_list.add(record);
                }
            }
        }
        return record_list;
    }

    /**
     * Counts one call for mTongjiBean's id, then either saves the counters or uploads them. An
     * entry in category "1", "2" or "3" whose id equals mTongjiBean's and whose timestamp falls on
     * today is incremented and restamped; if none matches, mTongjiBean is appended as given, so
     * counts from earlier days stay as separate entries.
     */
    public static void createJson(Context context, TongjiBean mTongjiBean) {
        ArrayList<TongjiBean> contents = getFileJsonContents(context);
        boolean cont = false;
        int count = 0;
        for (int i = 0; i < contents.size(); i++) {
            // count adds each entry's num before that entry can be incremented, so it is the total
            // recorded before this call; entries with num 4 and 5 give count 9.
            count += Integer.parseInt(contents.get(i).getNum());
            // Stored entries in any other category are never matched or incremented.
            if ("1".equals(contents.get(i).getCategory())) {
                if (mTongjiBean.getId().equals(contents.get(i).getId()) && isTimestampToday(contents.get(i).getTimestamp())) {// 本地是否有指定数据，如果没有就添加。
                    cont = true;
                    contents.get(i).setNum(String.valueOf(Integer.parseInt(contents.get(i).getNum()) + 1));
                    contents.get(i).setTimestamp(TimerUtil.getSecondTimestampTwo(new Date()));
                }
            } else if ("2".equals(contents.get(i).getCategory())) {
                if (mTongjiBean.getId().equals(contents.get(i).getId()) && isTimestampToday(contents.get(i).getTimestamp())) {// 本地是否有指定数据，如果没有就添加。
                    cont = true;
                    contents.get(i).setNum(String.valueOf(Integer.parseInt(contents.get(i).getNum()) + 1));
                    contents.get(i).setTimestamp(TimerUtil.getSecondTimestampTwo(new Date()));
                }
            } else if ("3".equals(contents.get(i).getCategory())) {
                if (mTongjiBean.getId().equals(contents.get(i).getId()) && isTimestampToday(contents.get(i).getTimestamp())) {// 本地是否有指定数据，如果没有就添加。
                    cont = true;
                    contents.get(i).setNum(String.valueOf(Integer.parseInt(contents.get(i).getNum()) + 1));
                    contents.get(i).setTimestamp(TimerUtil.getSecondTimestampTwo(new Date()));
                }
            }
        }
        if (!cont) {
            contents.add(mTongjiBean);
        }

        String extPath = context.getExternalFilesDir(null).getPath() + "/user_data/";
        File myFile = new File(extPath + "user_data_jiekou_tongji.json");

        //=================上传条件====================
        long newTime = Long.parseLong(TimerUtil.getSecondTimestampTwo(new Date()));
        // Uploads further down happen only when this is true.
        boolean isAppName =context.getString(R.string.app_name_s) != null;
        int clickNum = 10;
        int clickTime;
        try {
            // Both thresholds come from stored settings; if clickNum fails to parse it stays 10,
            // and a failure in either parse sets clickTime to 60 seconds.
            clickNum = Integer.parseInt(SharepUtils.getString_info(context, "app_clicksubmit_num"));//点击几次
            clickTime = Integer.parseInt(SharepUtils.getString_info(context, "app_clicksubmit_time"));//点击的间隔时间
        } catch (NumberFormatException e) {
            e.printStackTrace();
            clickTime = 60;
        }
        //数据条数大于多少提交
        boolean is_upload =  count < clickNum;

        // Saves and returns when the total is below clickNum and either no upload has started in
        // this process (uploadTime is 0, which it is again after a restart) or the last one
        // started within clickTime seconds. Otherwise the merged list, including the new entry, is
        // uploaded without being written, and the file keeps its earlier content until a
        // successful response deletes it. Example: clickTime 60, last upload at 1000, now 1061
        // gives 61 > 60, so it uploads.
        if (is_upload && (uploadTime == 0 || newTime - uploadTime <= clickTime)) {
            File file1 = new File(extPath);
            if (!file1.exists()) {
                file1.mkdirs();
            }
            if (!myFile.exists()) {
                try {
                    myFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Gson gson = new Gson();
            try {
                //第二个参数表示是否是追加形式写入
                FileOutputStream fileOutputStream = new FileOutputStream(myFile, false);
                fileOutputStream.write(gson.toJson(contents).getBytes());
                fileOutputStream.close();
            } catch (IOException e) {
                return;
            }
            return;
        }

        if (isAppName) {
            // uploadTime is set when the request starts, not when it succeeds, so a failed upload
            // still restarts the time window.
            uploadTime = newTime;
            uploadData data = uploadData.Companion.getInstance(contents);
            UploadTongjiBean uploadTongjiBean = UploadTongjiBean.Companion.getInstance(data);
            okhttpToUpload(context, uploadTongjiBean);
        }
    }

    /**
     * Sends whatever the counter file holds without checking the count or time thresholds, and
     * records the start time in uploadTime; a missing or empty file sends nothing.
     */
    public static void uploadOnBackground(Context context) {
        ArrayList<TongjiBean> contents = getFileJsonContents(context);
        if (!contents.isEmpty()) {
            uploadTime = Long.parseLong(TimerUtil.getSecondTimestampTwo(new Date()));
            uploadData data = uploadData.Companion.getInstance(contents);
            UploadTongjiBean uploadTongjiBean = UploadTongjiBean.Companion.getInstance(data);
            okhttpToUpload(context, uploadTongjiBean);
        }
    }

    /**
     * Posts the Gson form of uploadTongjiBean to the configured base URL plus "api/report", using
     * a fixed base URL when the configured one fails StringUtils.isNotEmptypro. The call is
     * enqueued on OkHttp's own threads, so this returns at once and the response handler runs
     * after the caller has returned.
     */
    private static void okhttpToUpload(Context context, UploadTongjiBean uploadTongjiBean) {
        Gson gson = new Gson();
        String json = gson.toJson(uploadTongjiBean);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        if (JSON == null) {
            return;
        }
        // 第一个参数是传递的json数据，第二个参数是媒体类型及编码
        RequestBody requestBody = RequestBody.create(json, JSON);

        String url = GetHostBean.Urls.getInstance().getK_tongji_url();
        if (!StringUtils.isNotEmptypro(url)) {
            url = "https://tongji.example/";
        }
        Request request = new Request.Builder()
                .url(url + "api/report")
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        // Network failures are ignored, which leaves the counter file in place so its entries go
        // out with a later upload.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    String json = response.body().string();
                    LogU.Le("okhttpurl", "onResponse=" + json);
                    MyDataBean2 mBean = gson.fromJson(json, MyDataBean2.class);
                    int code = mBean.getCode();
                    // Only a body code of 2000 deletes the file; any other code, an unparsable
                    // body or a null body ends in the catch and keeps the stored counters.
                    if (code == 2000) {
                        String extPath = context.getExternalFilesDir(null).getPath() + "/user_data/";
                        File myFile = new File(extPath + "user_data_jiekou_tongji.json");
                        if (myFile.exists()) {
                            // The whole file is removed, not just the entries that were sent.
                            FileUtils.deleteFile(myFile.getPath());
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * One SimpleDateFormat per thread, because SimpleDateFormat must not be shared between
     * threads; the pattern keeps only the calendar date in the default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * sdate is in seconds and is multiplied by 1000 for Date; the result is true when it falls on
     * today's calendar date in the device's time zone, so a timestamp taken a minute before local
     * midnight stops counting as today once midnight passes. A non-numeric sdate throws
     * NumberFormatException.
     */
    public static boolean isTimestampToday(String sdate) {
        Date date = new Date(Long.parseLong(sdate) * 1000);
        Date nowDate = new Date();
        return dateFormater2.get().format(nowDate).equals(dateFormater2.get().format(date));
    }
}
