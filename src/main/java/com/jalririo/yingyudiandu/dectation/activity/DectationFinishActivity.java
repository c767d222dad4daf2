/*
 * Shows the outcome of a finished dictation and offers a way to check it and a way to share it.
 * initData reads the intent extras, and the presence of a letter-image JSON extra selects the
 * online layout; otherwise the plain word layout is used. In the online layout, sharing
 * screenshots the result list, uploads it to object storage and builds a share card whose QR code
 * carries the uploaded URL. In the plain word layout, a non-"chinese" session can pick a photo.
 * The photo is scaled, compressed, rotated, uploaded and sent to an OCR endpoint, then boxed with
 * right or wrong marks before ImageResultActivity opens it. `word` is consumed while marking and
 * refilled from `word_original`, while `task` and `mDialog` always hold the latest upload and its
 * wait dialog.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.GetHostBean.Urls;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.dectation.adapter.DectationFinishResultOnlineAdapter;
import com.jalririo.yingyudiandu.dectation.adapter.DectationFinishWordAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationOcrBean;
import com.jalririo.yingyudiandu.dectation.bean.DectationOcrBean.Right_bottom;
import com.jalririo.yingyudiandu.dectation.bean.DectationOcrBean.Top_left;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.MatisseUtilKt;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.ShareImageUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.ZXingUtils;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import github.leavesczy.matisse.Matisse;
import github.leavesczy.matisse.MatisseContract;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

/**
 *   听写界面
 */
public class DectationFinishActivity extends ShareBaseActivity {
    
    /**
     * List of dictated words; shotRecyclerView renders every adapter row of it into one bitmap for
     * sharing.
     */
    private RecyclerView rlTingXieContent;
    
    //改变听写时，把答对的字全部去掉，剩下的就是没有听写的字
    private ArrayList<String> word;
    /**
     * Copy of the split word list that is never changed after initData; it feeds the adapters and
     * refills `word` before each photo check.
     */
    private ArrayList<String> word_original;
    private String name;
    /**
     * Compared with "chinese" in initView to hide the photo check, so it must be non-null in the
     * plain word layout.
     */
    private String mode;
    /**
     * Elapsed seconds as a decimal string; drawResult parses it with Integer.parseInt, so a
     * non-numeric value throws inside the try that surrounds drawResult and no result screen
     * opens.
     */
    private String usertime;
    /**
     * One inner list per word, decoded by Gson from the letterImagePathListJson extra and handed
     * to the online adapter.
     */
    private ArrayList<ArrayList<String>> letterImagePathList;
    /**
     * Phonetic strings split on "$"; left empty when the yinbiaoString extra is absent.
     */
    private ArrayList<String> yinbiaoList;
    private OSS oss;
    /**
     * Wait dialog shared by both upload paths; each upload overwrites it and its callbacks close
     * it, so the reference always points at the latest dialog.
     */
    private Dialog mDialog;
    
    /**
     * Must be registered here in onCreate, before the activity starts, as
     * registerForActivityResult requires; its callback feeds dealImg.
     */
    private ActivityResultLauncher<Matisse> mediaPickerLauncher;
    /**
     * Uploaded screenshot URL; once set, later shares reuse it and skip the upload.
     */
    private String imgurl;
    //分享图片相关
    private RelativeLayout layout_dectation_finish;
    /**
     * Target directory and base name for the saved share card; the directory is emptied in
     * onCreate.
     */
    private String imagePath,fileName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_finish);
        String user_id = SharepUtils.getUserUSER_ID(mContext);
        oss = OssUtils.initOss(this);
        // Only the first picked item is used, together with the rotation that PhotoUtils reads
        // from its file path.
        mediaPickerLauncher=registerForActivityResult(new MatisseContract(),list->{
            if (list!=null&&!list.isEmpty()){
                dealImg(list.get(0).getUri(), PhotoUtils.getBitmapDegree(list.get(0).getPath()));
            }
        });
        // Sent before the user id check below, so the points request goes out even when no id is
        // stored.
        GetIntegral();

        // A usage record (type "5", value "1", date as yyyyMMdd) is written only for a stored user
        // id.
        if (StringUtils.isNotEmpty(user_id)){
            UserRecord userRecord = new UserRecord();
            userRecord.setUid(user_id);
            userRecord.setType("5");
            userRecord.setValue("1");
            userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
            userRecord.setVersion(SystemUtil.getAppVersion(mContext));
            userRecord.setSetting("online");
            userRecord.setApp_name(getString(R.string.app_name_s));
            userRecord.setCv(SystemUtil.getAppCodeVersion()+"");
            userRecord.setFrom("android");
            JsonFileUtils.createJson(mContext,userRecord,true,false);
        }
        //分享图片相关
        imagePath = getExternalFilesDir(null).getPath() + "/Images/dictation";
        fileName = "dictation_share";
        // Removes share cards left from earlier visits so MyTask writes into an empty directory.
        FileUtils.deleteDirWihtFile(new File(imagePath));

        // Runs last because the views it builds have listeners that use the launcher and share
        // paths set above.
        initData();
    }

    /**
     * Writes the bitmap as a full-quality JPEG into the UtilImags.SHOWFILEURL directory, reads the
     * file back as bytes and hands them to uploadOnlineOss, which reports the public URL through
     * `uploadResult`.
     */
    private void dealOnlineImg(Bitmap photoImg, UploadResult uploadResult) {
        try {


            Calendar cal = Calendar.getInstance(Locale.CHINA);
            CharSequence data = DateFormat.format("yyyyMMdd_hhmmss", cal);
            // The timestamp text makes the name, so two saves within the same second target the
            // same file.
            String fileName = data + ".jpg";//照片命名
            File mCurrentPhotoFile = null;
            try {
                mCurrentPhotoFile = new File(UtilImags.SHOWFILEURL(this) + "/" + fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream fileOutput = null;
            try {
                try {
                    fileOutput = new FileOutputStream(mCurrentPhotoFile);
                    photoImg.compress(Bitmap.CompressFormat.JPEG, 100, fileOutput);
                } catch (Exception e) {
                    ToastUtil.showShort(this, "分享失败");
                }
            } finally {
                try {
                    fileOutput.flush();
                    fileOutput.close();
                } catch (IOException e) {
                    ToastUtil.showShort(this, "分享失败");
                }

            }
            // Reached when SHOWFILEURL threw, leaving no file to read; nothing is uploaded.
            if (mCurrentPhotoFile == null) {return;}
            byte[] tradeFile = File2byte(mCurrentPhotoFile);
            uploadOnlineOss(tradeFile,uploadResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uploads the screenshot bytes and, on success, closes the wait dialog and passes the public
     * object URL to `uploadResult`; on failure it shows a toast and the callback is never called.
     */
    private void uploadOnlineOss(byte[] wait_image_bytes, UploadResult uploadResult) {
        // 构造上传请求
        mDialog = DialogWhiteUtils.showWaitDialog(mContext,true,true);
        // The object name is "android_" plus user id plus millisecond time, e.g. id 42 at
        // 1700000000000 gives android_42_1700000000000.png, which FileUtils.getOssPath joins with
        // the storage/dictation/ prefix.
        String put_object_key = FileUtils.getOssPath( "storage/dictation/","android_" + SharepUtils.getUserUSER_ID(mContext)+ "_" + System.currentTimeMillis() + ".png");

        PutObjectRequest put = new PutObjectRequest(Urls.getInstance().getK_ossFilePath(), put_object_key, wait_image_bytes);

        // Progress is ignored; only completion matters.
        put.setProgressCallback((request, currentSize, totalSize) -> {});
        // Kept in `task` so onDestroy can cancel an upload still running.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                DialogWhiteUtils.closeDialog(mDialog);
                String url_new = oss.presignPublicObjectURL(Urls.getInstance().getK_ossFilePath(), put_object_key);
                LogU.Le("AAAAAAAAAAAACCCCCCCCCCCEEEE","URL:"+url_new);
                uploadResult.result(url_new);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                ToastUtil.showShort(DectationFinishActivity.this,"分享失败");
                DialogWhiteUtils.closeDialog(mDialog);
            }
        });
    }
    private OSSAsyncTask<PutObjectResult> task;
    /**
     * Returns a copy that is 20 dp taller, filled white, with the source drawn below the extra
     * strip, so the white band is only on top. E.g. 1080x2000 at 3x density: padding 60 px gives
     * 1080x2060, with the image starting at y=60.
     */
    private Bitmap createWhiteBorderBitmap(Bitmap bitmap){
        // Canvas.drawBitmap compares bitmap and canvas densities when deciding whether to scale,
        // so the source is tagged with the display density first.
        bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        int padding=AppUtils.dp2px(20);//转为px
        Bitmap newBitmap=Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight()+padding, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(newBitmap);

        RectF rf=new RectF(0,0,newBitmap.getWidth(),newBitmap.getHeight());
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Zero corner radii make this a plain filled rectangle covering the whole new bitmap.
        canvas.drawRoundRect(rf,0,0,paint);
        canvas.drawBitmap(bitmap,0,padding,paint);

        return newBitmap;
    }
    /**
     * Builds the share card: list screenshot plus white strip, then avatar and nickname, then the
     * scaled result image on white, then a QR code for the web result page with the uploaded URL
     * as ossUrl. MyTask then saves the card and opens the share popup; any exception is only
     * printed.
     */
    private void shareDictationResult(){
        Bitmap bitmap=shotRecyclerView(rlTingXieContent);
        bitmap=createWhiteBorderBitmap(bitmap);
        ConstraintLayout shareView=(ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.dictation_result_fenxiang,null,false);
        try{
            TextView tv_nicheng=shareView.findViewById(R.id.tv_nicheng);
            ImageView iv_touxiang=shareView.findViewById(R.id.touxiang);
            RequestOptions options = RequestOptions.bitmapTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(mContext, 0.5f), getResources().getColor(R.color.bg_E5E5E5)))
                    .placeholder(R.drawable.iv_me_header)
                    .fallback(R.drawable.iv_me_header)
                    .error(R.drawable.iv_me_header);

            GlideTry.glideTry(mContext, SharepUtils.getAvatar(this), options, iv_touxiang);
            // The stored user name (held in `avatar`) becomes the nickname; an empty name falls
            // back to a fixed label.
            String avatar= SharepUtils.getUserUSER_NAME(this);
            if (StringUtils.isNotEmpty(avatar)){
                tv_nicheng.setText(avatar);
            }else {
                tv_nicheng.setText("听写达人");
            }
            ImageView imageView=shareView.findViewById(R.id.tv_fenxiangcontent);
            bitmap= BitmapUtil.zoomImg(bitmap,670);
            bitmap= BitmapUtil.drawBgToBitmap(bitmap, Color.parseColor("#ffffff"));
            imageView.setImageBitmap(bitmap);

            //生成二维码
            ImageView erweima=shareView.findViewById(R.id.erweima);

            Drawable drawable= ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher);
            // A URL from an earlier share is reused, so the card is built at once without
            // uploading again.
            if (StringUtils.isNotEmpty(imgurl)){
                erweima.setImageBitmap(ZXingUtils.createQRImage(mContext,
                        Urls.getInstance().getK_webUrl() + "/pages_tool1/tingxie/result_share?ossUrl=" + imgurl,
                        ACache.Utils.drawable2Bitmap(drawable)));
                // The inflated card is never attached to the window, so it is given a 750 by 1334
                // layout before MyTask saves it.
                ShareImageUtils.layoutView(shareView,750,1334);
                new MyTask(shareView).execute();
            }else {
                // `bitmap` is reassigned above, so a separate effectively final local is needed
                // for the lambda.
                Bitmap finalBitmap = bitmap;
                // The QR code and MyTask run only inside the upload callback; if the upload fails,
                // no card is produced and imgurl stays empty for the next try.
                dealOnlineImg(finalBitmap, urlOss -> {
                    imgurl=urlOss;
                    erweima.setImageBitmap(ZXingUtils.createQRImage(mContext,
                            Urls.getInstance().getK_webUrl() + "/pages_tool1/tingxie/result_share?ossUrl=" + imgurl,
                            ACache.Utils.drawable2Bitmap(drawable)));
                    ShareImageUtils.layoutView(shareView,750,1334);
                    new MyTask(shareView).execute();
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Renders every adapter position, including rows not on screen. Each position gets a fresh
     * ViewHolder that is bound, measured at the list width, laid out and captured through its
     * drawing cache. The captured rows are then stacked top to bottom on one bitmap. Returns null
     * when the list has no adapter.
     */
    private Bitmap shotRecyclerView(RecyclerView view){
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bitmap = null;
        if(adapter != null){
            int size = adapter.getItemCount();
            int start = 0, end = size;
            int totalHeight = 0;
            Paint paint = new Paint();
            // Heap limit in kilobytes; an eighth of it bounds the cache. With LruCache's default
            // sizeOf of 1, that bound counts entries, e.g. a 256 MB heap gives 262144 / 8 = 32768
            // entries.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = start; i < end; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Exact width with unspecified height lets each row take its natural height.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();

                // A row without a drawing cache is not stored, yet its height is still added
                // below, so the final bitmap keeps an empty band for it.
                if (drawingCache != null) {
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                totalHeight += holder.itemView.getMeasuredHeight();
            }
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = view.getBackground();
            // Only a solid color background is painted; any other drawable leaves the area
            // transparent.
            if (bgDrawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) bgDrawable;
                int color = colorDrawable.getColor();
                canvas.drawColor(color);
            }
            int top = 0;
            for (int i = start; i < end; i++) {
                Bitmap bm = bitmaCache.get(String.valueOf(i));
                if (bm != null) {
                    canvas.drawBitmap(bm,0f,top,paint);
                    top += bm.getHeight();
                    // Each row bitmap is freed right after it is copied onto the combined canvas.
                    bm.recycle();
                }
            }
        }
        return bitmap;
    }
    /**
     * Wires the screen for one of two layouts. The online layout has a vertical list with word,
     * phonetic and letter-image rows, and sharing goes through shareDictationResult. The plain
     * word layout has wrapping word chips, sharing goes through the base class popup, and
     * non-"chinese" sessions get the photo check. The activity also joins MyApplication's
     * dictation group so tv_web_off can close the group together.
     */
    private void initView(boolean isonline) {
        MyApplication.getInstance().addActivity_dectation(DectationFinishActivity.this);
        layout_dectation_finish=findViewById(R.id.layout_dectation_finish);
        findViewById(R.id.tv_web_off).setOnClickListener(v->{
            MyApplication.getInstance().exit_dectation();
        });
        Toolbar toolbar = findViewById(R.id.toolbar);//找到Toolbar
        toolbar.setTitle("");//设置Toolbar标题
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            //表示一个导航图标。通常描述性图标是合适的。native返回事件
            finish();
        });

        ImageView iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(v -> {
            //分享
            if (isonline){
                shareDictationResult();
            }else {
                initSharePopupWindow(layout_dectation_finish);
            }
        });

        //设置标题显示
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText(name);

        rlTingXieContent = (RecyclerView) findViewById(R.id.rl_tingxieneirong);

        // The flag comes from initData: true only when the letter-image JSON extra was present.
        if(isonline){
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            rlTingXieContent.setLayoutManager(manager);
            DectationFinishResultOnlineAdapter adapter = new DectationFinishResultOnlineAdapter(mContext,word_original,mode,yinbiaoList);
            rlTingXieContent.setAdapter(adapter);

            // Called after setAdapter, so the letter-image paths reach the adapter already
            // attached to the list.
            adapter.setDataList(letterImagePathList);

            TextView textView=findViewById(R.id.tv_tingxiejieguotishi);
            textView.setText("请自行对照检查");
        }else{
            FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            manager.setFlexWrap(FlexWrap.WRAP);
            manager.setAlignItems(AlignItems.CENTER);
            rlTingXieContent.setLayoutManager(manager);
            DectationFinishWordAdapter adapter = new DectationFinishWordAdapter(mContext);
            rlTingXieContent.setAdapter(adapter);

            adapter.setDataList(word_original);
            LinearLayout ll_paizhaojiancha= (LinearLayout)findViewById(R.id.ll_paizhaojiancha);
            // A missing "mode" extra makes this throw NullPointerException.
            if(mode.equals("chinese")){
                ll_paizhaojiancha.setVisibility(View.GONE);
            }else{
                ll_paizhaojiancha.setVisibility(View.VISIBLE);
            }
            ll_paizhaojiancha.setOnClickListener(v -> {
                // drawResult removes each matched word from `word`, so every new check starts
                // again from the full original list.
                word.clear();
                word.addAll(word_original);
                //进入下一步
                checkPermission();
            });
        }
    }

    //初始化数据
    private void initData() {
        // Reads the session extras and splits "wordlist" on "$", escaped because "$" is a regex
        // anchor; e.g. "apple$big cat" gives ["apple", "big cat"]. A missing wordlist extra throws
        // NullPointerException at the split.
        mode = getIntent().getStringExtra("mode");
        name = getIntent().getStringExtra("name");
        usertime = getIntent().getStringExtra("usertime");
        String wordlist = getIntent().getStringExtra("wordlist");
        word = new ArrayList<>();
        word_original = new ArrayList<>();
        Collections.addAll(word,wordlist.split("\\$"));
        word_original.addAll(word);

        String letterImagePathListJson = getIntent().getStringExtra("letterImagePathListJson");
        // The presence of this extra alone selects the online layout.
        if(letterImagePathListJson!=null){
            String yinbiaoString = getIntent().getStringExtra("yinbiaoString");
            yinbiaoList=new ArrayList<>();
            if(yinbiaoString!=null){
                try{
                    // A malformed phonetic string is ignored and leaves the list empty.
                    Collections.addAll(yinbiaoList,yinbiaoString.split("\\$"));
                }catch (Exception e){

                }
            }
            // TypeToken keeps the nested generic type that Gson needs to build
            // ArrayList<ArrayList<String>>.
            Type type = new TypeToken<ArrayList<ArrayList<String>>>(){}.getType();
            Gson gson = new Gson();
            letterImagePathList=gson.fromJson(letterImagePathListJson,type);
            //初始化界面控件
            initView(true);
        }else{
            //初始化界面控件
            initView(false);
        }

    }

    private void openFileChooseProcess() {
        // The picked result arrives in the callback registered in onCreate, not here.
        mediaPickerLauncher.launch(MatisseUtilKt.getMatisse2(1));
    }
    /**
     * Picks the permission set by SDK level: up to API 28, then up to API 32, then the newer set.
     * onGranted opens the picker without checking the `all` flag.
     */
    public void checkPermission() {
        String [] stringPermission = null;
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            stringPermission = Constant.STORAGE_CAMERA;
        } else if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            stringPermission = Constant.STORAGE_CAMERA_10;
        } else {
            stringPermission = Constant.STORAGE_CAMERA_14;
        }
        XXPermissions.with(this).permission(stringPermission).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                openFileChooseProcess();
            }
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Only a denial covering exactly three permissions gets a response: a settings
                // dialog if it is permanent, otherwise a toast. Any other count is silent.
                if (never){
                    if (permissions.size()==3) {
                        show_quanxian_dialog(permissions);
                    }
                }else {
                    if (permissions.size()==3) {
                        ToastUtil.showShort(getApplicationContext(),"权限申请失败。");
                    }
                }
            }
        });
    }
    /**
     * Explains why camera and storage access are needed; "去设置" opens the system permission page
     * for the denied permissions and both buttons dismiss the dialog.
     */
    private void show_quanxian_dialog(List<String> permissions) {
        AlertDialog alertDialog2 = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1,"需要相机和存储权限为您提供拍照检查服务，请您前往系统设置进行开启。")
                .show();
        alertDialog2.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(getApplicationContext(),permissions);
            alertDialog2.dismiss();
        });

        alertDialog2.setOnClickListener(R.id.buyactivity_cancel, v -> {
            alertDialog2.dismiss();
        });
    }
    //压缩图片
    private Bitmap zoomImg(Bitmap bm) {  //required WIDTH is 750px
        // Scales both axes by 750 / width, so the result is 750 px wide and small photos are
        // enlarged; e.g. 3000x4000 gives scale 0.25 and 750x1000, and 500 wide gives scale 1.5.
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scale = 750f / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return bm;
    }

    /**
     * Same upload as uploadOnlineOss, but success hands the public URL and the photo to
     * uploadHWOcr. The wait dialog stays open until OCR answers, and a failure only closes the
     * dialog, with no message.
     */
    private void uploadOss(byte[] wait_image_bytes, Bitmap photo) {
        // 构造上传请求
        mDialog = DialogWhiteUtils.showWaitDialog(mContext,true,true);
        String put_object_key = FileUtils.getOssPath( "storage/dictation/",
                "android_" + SharepUtils.getUserUSER_ID(mContext)
                        + '_' + System.currentTimeMillis() + ".png");
        PutObjectRequest put = new PutObjectRequest(Urls.getInstance().getK_ossFilePath(), put_object_key, wait_image_bytes);

        put.setProgressCallback((request, currentSize, totalSize) -> {});
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String url_new = oss.presignPublicObjectURL(Urls.getInstance().getK_ossFilePath(), put_object_key);
                uploadHWOcr(url_new,photo);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                DialogWhiteUtils.closeDialog(mDialog);
            }
        });
    }

    /**
     * Reads the whole file in 1 KB chunks into memory; returns null if any read fails.
     */
    private byte[] File2byte(File tradeFile) {
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(tradeFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    //上传Ocr识别
    private void uploadHWOcr(String ossurl,Bitmap bitmap){
        // Sends the uploaded photo URL with the user id and key to the OCR endpoint as a GET
        // request, with the language fixed to "en". This matches the photo check, which is offered
        // only outside "chinese" mode.
        Map<String,String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("language","en");
        params.put("file_path", ossurl);

        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret222");
        header.put("APP-Secret", "APP-Secret111");
        header.put("Content-Type", "multipart/form-data");

        OkHttpUtils
                .get()
                .url(NetConfig.DECTATION_HWOCR)
                .params(params)
                .headers(header)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(mDialog);
                        ToastUtil.showShort(DectationFinishActivity.this,"上传识别失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog opened in uploadOss is closed here on both outcomes; a parse
                        // or drawing exception is only printed and no result screen opens.
                        DialogWhiteUtils.closeDialog(mDialog);
                        Gson gson = new Gson();
                        try{
                            DectationOcrBean dectationOcrBean = gson.fromJson(response, DectationOcrBean.class);

                            //对dectationOcrBean进行绘制
                            drawResult(bitmap,dectationOcrBean);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds and leaves out zero units; e.g.
     * 3725000 ms gives 0 days, 1 hour, a 125000 ms remainder, 2 minutes and 5 seconds, i.e.
     * "1时2分5秒". Under one second it returns an empty string.
     */
    private String formatTime(Long ms) {

        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        // 86400000 ms per day still fits in an int; each subtraction below widens to long.
        Integer dd = hh * 24;

        Long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }
        return sb.toString();
    }

    //对dectationOcrBean进行绘制
    private void drawResult(Bitmap photo,DectationOcrBean dectationOcrBean){
        // Marks up a mutable copy of the photo. It draws the current time at the bottom and the
        // elapsed time at the top left, then boxes each OCR line in the first block in two passes.
        // The copy is saved to the external cache and opened in ImageResultActivity.
        Bitmap tempBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);//拷贝图片
        Canvas canvas = new Canvas(tempBitmap);

        for(int i = 0;i<word.size();i++){
            // Expected words are lowercased in place because OCR text is lowercased before every
            // comparison.
            word.set(i,word.get(i).toLowerCase());
        }

        //绘制时间
        Paint paint_time = new Paint();
        paint_time.setAntiAlias(true);//抗锯齿
        paint_time.setDither(true);//防抖动
        paint_time.setColor(getResources().getColor(R.color.main_color));
        paint_time.setTextAlign(Paint.Align.CENTER);
        paint_time.setTextSize(25);

        String timeStr = "听写时间: "+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));

        // Centred horizontally, with the baseline 20 px above the bottom edge.
        canvas.drawText(timeStr,tempBitmap.getWidth()/2f,tempBitmap.getHeight()-20,paint_time);



        //绘制用时图标
        Paint paint = new Paint();
        paint.setDither(true);//获取跟清晰的图像采样
        paint.setFilterBitmap(true);//过滤一些
        Drawable drawableTime = ContextCompat.getDrawable(mContext, R.drawable.icon_time);
        Bitmap timeBitmap = ACache.Utils.drawable2Bitmap(drawableTime);
        Rect mSrcRect_time = new Rect(0, 0, timeBitmap.getWidth(), timeBitmap.getHeight());
        Rect mDestRect_time = new Rect(7, 7, 36, 36);
        canvas.drawBitmap(timeBitmap, mSrcRect_time, mDestRect_time, paint);

        //绘制用时的字体
        Paint paint_usertime = new Paint();
        paint_usertime.setAntiAlias(true);//抗锯齿
        paint_usertime.setDither(true);//防抖动
        paint_usertime.setColor(getResources().getColor(R.color.text_333333));
        paint_usertime.setTextAlign(Paint.Align.LEFT);
        paint_usertime.setTextSize(25);
        // usertime holds seconds; multiplying by 1000L gives milliseconds for formatTime, e.g.
        // "125" gives "2分5秒".
        String usertimeStr = "用时: "+formatTime(Long.valueOf(Integer.parseInt(usertime)*1000L));
        canvas.drawText(usertimeStr,40,30,paint_usertime);

        // First pass: only lines holding exactly one OCR word are checked, against whole expected
        // entries; only the first block is read, and an empty block list throws, which is caught
        // in uploadHWOcr.
        for(int i = 0;i<dectationOcrBean.getData().getBlock().get(0).getLine().size();i++){
            Top_left top_left = dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getLocation().getTop_left();
            Right_bottom right_bottom = dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getLocation().getRight_bottom();


            if(dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getWord().size() == 1){
                //先验证一个字的
                String data_word = dectationOcrBean.getData().getBlock().get(0).getLine().get(i).getWord().get(0).getContent().toLowerCase();
                boolean is_error = true;
                for(int j = 0;j<word.size();j++){
                    if(word.get(j).equals(data_word)){
                        // Only the first equal entry is removed, so a word dictated twice needs
                        // two matching lines to mark both right.
                        word.remove(j);
                        // Flags the line as matched so the second pass skips it instead of drawing
                        // a second box.
                        dectationOcrBean.getData().getBlock().get(0).getLine().get(i).setIs_first(true);
                        is_error = false;
                        break;
                    }
                }
                draw(is_error,top_left,right_bottom,tempBitmap,canvas);
            }
        }

        // Second pass input: the unmatched expected entries broken into single tokens, e.g. "big
        // cat" gives "big" and "cat"; empty pieces from repeated spaces are dropped.
        ArrayList<String> word_pin = new ArrayList<>();
        for(int i = 0;i<word.size();i++){
            String[] words = word.get(i).split(" ");
            for(String str : words){
                if(StringUtils.isNotEmpty(str)){
                    word_pin.add(str);
                }
            }
        }


        for(int i = 0;i<dectationOcrBean.getData().getBlock().get(0).getLine().size();i++){
            DectationOcrBean.Line line = dectationOcrBean.getData().getBlock().get(0).getLine().get(i);
            if(!line.getIs_first()){
                //查看当前line里word是否有word_pin里面的内容。
                boolean is_error = true;
                Top_left top_left = line.getLocation().getTop_left();
                Right_bottom right_bottom = line.getLocation().getRight_bottom();

                // Each OCR word takes the last equal token and clears the error flag. For the last
                // word, each non-matching token visited sets it back to true, so that word mostly
                // decides the colour. E.g. tokens [big, cat] and line "big dog": "big" matches,
                // leaving [cat]; "dog" misses "cat", so the box is red.
                for(int j = 0;j<line.getWord().size();j++){
                    String data_pin = line.getWord().get(j).getContent().toLowerCase();
                    //倒序遍历
                    for(int k=word_pin.size()-1;k>=0;k--){
                        if(word_pin.get(k).equals(data_pin)){
                            //表示存在
                            is_error = false;
                            word_pin.remove(k);
                            break;
                        }
                        if(j==line.getWord().size()-1){
                            is_error = true;
                        }
                    }
                }

                draw(is_error,top_left,right_bottom,tempBitmap,canvas);
            }

        }
        // The marked image goes to the app's external cache under Images/, and saveBitmap returns
        // the path handed to ImageResultActivity.
        String cachPath = mContext.getExternalCacheDir().getPath();
        String bitmapName = "tingxie_";

        String bitmapPath = com.aliyun.vodplayerview.utils.FileUtils.saveBitmap(tempBitmap,cachPath+"/Images/"+bitmapName);
        Intent intent = new Intent(this, ImageResultActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("bitmapPath",bitmapPath);
        startActivity(intent);
    }

    /**
     * Draws a 2 px outline in red or green between the two OCR corners, then the matching icon at
     * the box's top-right corner. The icon's left and top are pulled in so it never passes the
     * right or bottom edge; e.g. width 750, icon 40 and right x 740 give left 710.
     */
    private void draw(Boolean is_error,Top_left top_left,Right_bottom right_bottom,Bitmap tempBitmap,Canvas canvas){
        int color ;
        int src ;
        if(is_error){
            color = R.color.color_FF3311;
            src = R.drawable.tingxie_error;
        }else{
            color = R.color.color_6ce600;
            src = R.drawable.tingxie_zhengque;
        }
        Paint paint = new Paint();
        //画矩形框
        paint.setColor(getResources().getColor(color)); // 设置矩形框的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(2); // 设置矩形框的宽度
        canvas.drawRect(top_left.getX(),top_left.getY(),right_bottom.getX(),right_bottom.getY(), paint);

        Drawable drawable = ContextCompat.getDrawable(mContext, src);
        Bitmap bitmap = ACache.Utils.drawable2Bitmap(drawable);
        Rect mSrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); //设置图片需要显示的区域
        //控制这个bitmap在画布上的位置
        int left = top_left.getX()>right_bottom.getX()?top_left.getX():right_bottom.getX();
        int top = top_left.getY()>right_bottom.getY()?right_bottom.getY():top_left.getY();
        left = left>(tempBitmap.getWidth()-bitmap.getWidth())?(tempBitmap.getWidth()-bitmap.getWidth()):left;
        top = top>(tempBitmap.getHeight()-bitmap.getHeight())?(tempBitmap.getHeight()-bitmap.getHeight()):top;
        Rect mDestRect = new Rect(left, top, bitmap.getWidth()+left, bitmap.getHeight()+top);

        Paint paint_bg = new Paint();
        paint_bg.setDither(true);//获取跟清晰的图像采样
        paint_bg.setFilterBitmap(true);//过滤一些
        canvas.drawBitmap(bitmap, mSrcRect, mDestRect, paint_bg);
    }
    /**
     * 质量压缩图片，直到小于800kb
     */
    private Bitmap compressBitmap(Bitmap image) {
        // Each pass clears the buffer, re-encodes at the current quality and then lowers it by 10,
        // until the size in whole kilobytes is at most 800. The final bytes are decoded back into
        // a new bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 800) { // 循环判断如果压缩后图片是否大于800kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }
    //  处理图片
    private void dealImg(Uri uri, int degree) {
        // Prepares a picked photo and starts the check. Steps are scale to 750 px wide, compress,
        // rotate, save as JPEG, read the bytes and upload. Rotation comes after scaling, so e.g.
        // 4000x3000 at 90 degrees becomes 750x562 and then 562x750. A null decode throws
        // NullPointerException before any of this.
        Bitmap photo = Objects.requireNonNull(PhotoUtils.getBitmapFromUri(uri, DectationFinishActivity.this));
        photo = compressBitmap(zoomImg(photo));
        photo = PhotoUtils.rotateBitmapByDegree(photo, degree);
        try {
            CharSequence data ;
            Calendar cal = Calendar.getInstance(Locale.CHINA);
            data = DateFormat.format("yyyyMMdd_hhmmss", cal);
            String fileName = data + ".jpg";//照片命名
            File mCurrentPhotoFile = null;

            try {
                mCurrentPhotoFile = new File(
                        UtilImags.SHOWFILEURL(this)
                                + "/" + fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream fileOutput = null;
            try {
                try {
                    fileOutput = new FileOutputStream(mCurrentPhotoFile);
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutput);
                } catch (Exception e) {
                    ToastUtil.showShort(this, "上传失败");
                }
            } finally {
                try {
                    fileOutput.flush();
                    fileOutput.close();
                } catch (IOException e) {
                    ToastUtil.showShort(this, "上传失败");
                }

            }
            // Reached when SHOWFILEURL threw; nothing is uploaded.
            if (mCurrentPhotoFile == null) {return;}
            byte[] tradeFile = File2byte(mCurrentPhotoFile);

            Bitmap finalPhoto = photo;
            // The rotated bitmap, not the file bytes, is what drawResult later draws on.
            uploadOss(tradeFile, finalPhoto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The screen is kept on while this page is visible and released in onDestroy.
        super.onResume();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //取消上传
        if (task!=null){
            // Only the most recent upload is referenced, so only that one is cancelled.
            task.cancel();
            task=null;
        }
    }

    /**
     * Asks the server to award one point for task type "129". A reply with code 2000 stores the
     * claimed flag for this user, asks the home profile to refresh and shows a custom centred
     * toast. Any other code is ignored.
     */
    private void GetIntegral(){
        String userID= SharepUtils.getUserUSER_ID(mContext);
        Map<String,String> params = new HashMap<>();
        params.put("uid", userID);
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type","129");
        params.put("score","1");

        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");

        String url = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(header)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(),"网络连接失败,请稍后再试");
                    }
                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();

                        GsonResultok gsonResultok = gson.fromJson(response, GsonResultok.class);
                        if(gsonResultok.getCode() == 2000){
                            //获取积分后,设置为已领取状态
                            SharepUtils.setString_info(getApplicationContext(), "0","tingxie_jifenlingqu"+ SharepUtils.getUserUSER_ID(mContext));
                            //通知首页我的详情页刷新
                            SharepUtils.setString_info(DectationFinishActivity.this, "1","home_userinfo_refresh");
                            Toast toast = new Toast(mContext);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            View view = LayoutInflater.from(DectationFinishActivity.this).inflate(R.layout.activity_me_task_get_margin, null);

                            TextView tv_toast_explain = (TextView)view.findViewById(R.id.tv_toast_explain);
                            tv_toast_explain.setText("今日听写任务已完成");
                            TextView tv_toast_score = (TextView)view.findViewById(R.id.tv_toast_score);
                            tv_toast_score.setText("积分+1");
                            toast.setView(view);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                });
    }

    /**
     * Carries the public URL from uploadOnlineOss back to shareDictationResult, where it becomes
     * imgurl and the QR target.
     */
    private interface UploadResult{
        void result(String url);
    }

    /**
     * 异步生成分享图片
     */
    private class MyTask  extends AsyncTask<String,String,String> {
        /**
         * The share card laid out in shareDictationResult; saved off the main thread to
         * imagePath/fileName.
         */
        ConstraintLayout other;
        public MyTask(ConstraintLayout other) {
            this.other=other;
        }
        @Override
        protected String doInBackground(String... params) {
            String viewpath= ShareImageUtils.viewSaveToImage(other,fileName,imagePath);
            return viewpath;
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread and opens the share popup with the saved card's path.
            initShareImagePopupWindow(layout_dectation_finish,4,result);
            super.onPostExecute(result);
        }
    }
}
