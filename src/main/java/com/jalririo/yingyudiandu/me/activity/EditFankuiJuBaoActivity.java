/*
 * Shows a report form where the user types up to 200 characters and attaches at most three images,
 * then uploads the images to OSS and submits everything in one GET request. The image grid is
 * driven by SelectImgAdapter, whose list holds the chosen Uris plus a trailing null entry while
 * fewer than three are picked. The adapter reports taps back through myHandler: 1 to pick, 2 to
 * delete, 3 to enlarge. On send, each non-null Uri is decoded, compressed and uploaded under its
 * list index. Upload callbacks count successes in successImg, and once that reaches numImg,
 * sendFankui joins url[0..numImg-1] into the imgs parameter; a successful response sets the
 * fankuilistneedref preference to "1" and closes the screen.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.CommonData;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.adapter.SelectImgAdapter;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.MatisseUtilKt;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialogUtilsKt;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import github.leavesczy.matisse.Matisse;
import github.leavesczy.matisse.MatisseContract;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class EditFankuiJuBaoActivity extends ShareBaseActivity {

    private TextView tv_title;
    private ImageView iv_movekuang_back;
    private TextView tv_save;
    private EditText edit_liuyan;
    private TextView tv_tishi;
    private RecyclerView rv_imgselect;

    private SelectImgAdapter selectImgAdapter;
    /**
     * Number of non-null images counted for the current submit; sendFankui reads url[0] to
     * url[numImg-1], so it relies on the images sitting before the null entry, which every path
     * here appends only at the end.
     */
    private int numImg = 0;
    /**
     * Upload completions for the current submit; reset to 0 on send and again once the last upload
     * triggers sendFankui.
     */
    private int successImg = 0;

    private Dialog mDialog;
    private String fankui_text;
    /**
     * Presigned URL per image, indexed by the image's position in the adapter list; the three
     * slots match the three-image cap.
     */
    private final String[] url = new String[3];
    private PhotoView img_fangda;//放大

    //图片选择
    private ActivityResultLauncher<Matisse> mediaPickerLauncher;

    /**
     * Set when openFileChooseProcess stripped the null entry before launching the picker, so
     * onResume can put it back if the flag is still set; both the result callback and onResume
     * clear it.
     */
    private boolean isneedadadd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_jubao);

        // 图片选择
        mediaPickerLauncher = registerForActivityResult(new MatisseContract(), mediaResources -> {
            if (mediaResources != null && !mediaResources.isEmpty()) {
                List<Uri> data = new ArrayList<>();
                for (int i = 0; i < mediaResources.size(); i++) {
                    data.add(mediaResources.get(i).getUri());
                }
                for (int i = 0; i < selectImgAdapter.getDataList().size(); i++) {
                    if (selectImgAdapter.getDataList().get(i) == null) {
                        selectImgAdapter.getDataList().remove(i);
                        i--;
                    }
                }

                if((data.size()+selectImgAdapter.getDataList().size())<3){
                    data.add(null);
                }
                selectImgAdapter.getDataList().addAll(data);
                selectImgAdapter.notifyDataSetChanged();
                isneedadadd = false;
            } else {
                // On a cancelled or empty result, the trailing null entry is restored if the list
                // holds only images and fewer than three, or if the list is empty.
                if(!selectImgAdapter.getDataList().isEmpty()){
                    if(selectImgAdapter.getDataList().get(selectImgAdapter.getDataList().size() - 1)!=null){
                        if(selectImgAdapter.getDataList().size()<3){
                            selectImgAdapter.getDataList().add(null);
                            selectImgAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    selectImgAdapter.getDataList().add(null);
                    selectImgAdapter.notifyDataSetChanged();
                }
                isneedadadd = false;
            }
        });

        // Client used by ossUpload; created here before any upload can start.
        oss = OssUtils.initOss(this);
        MyApplication.getInstance().addActivity(MyApplication.ActivityScope.FANKUI, this);

        iv_movekuang_back = findViewById(R.id.iv_movekuang_back);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setText("发送");
        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        tv_title.setText("举报");
        edit_liuyan = findViewById(R.id.edit_liuyan);
        edit_liuyan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the whole text, not just the inserted part. Because any newline is
                // removed as soon as it arrives, a match means the current insertion brought it,
                // so the whole inserted range start..start+count is deleted; pasting "ab\ncd"
                // drops all five characters, not just the line break.
                if(s.toString().contains("\n")) {
                    edit_liuyan.getText().delete(start, start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        InputFilter emoji_filter = new InputFilter() {
            // Matches characters from the listed surrogate-pair and symbol ranges; any hit
            // anywhere in the incoming text rejects it.
            Pattern emoji=Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27FF]|[\uD83E\uDD10-\uD83E\uDD2F]|[\uD83E\uDD10-\uD83E\uDD6F]|[\uD83E\uDDD0-\uD83E\uDDD5]|[\uD83E\uDDC0]|[\uD83E\uDDE0-\uD83E\uDDE6]|[\uD83E\uDD80-\uD83E\uDD97]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int start, int end) {
                // Returning "" discards the whole inserted text and returning null keeps it
                // unchanged; the full charSequence is scanned rather than only the range i..i1.
                Matcher emojiMatcher= emoji.matcher(charSequence);
                if(emojiMatcher.find()){
                    ToastUtil.showShort(getApplicationContext(),"不支持输入表情");
                    return "";
                }
                return null;
            }
        };

        // The emoji filter runs before the length cap, so rejected text never counts toward the
        // 200 characters.
        InputFilter[] filters = new InputFilter[]{emoji_filter, new InputFilter.LengthFilter(200)};
        edit_liuyan.setFilters(filters);

        tv_tishi = findViewById(R.id.tv_tishi);

        String text = tv_tishi.getText().toString();
        String targetText = "提交后，在客服未回复之前，不能再次提交哦~";
        // Colours only the first occurrence of the sentence inside the layout's hint text; if the
        // layout text lacks it, startIndex is -1 and the text is set back unstyled.
        int startIndex = text.indexOf(targetText);

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        if (startIndex != -1) {
            // 设置颜色 (例如变为红色)
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF3311));
            spannable.setSpan(colorSpan, startIndex, startIndex + targetText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_tishi.setText(spannable);

        rv_imgselect = findViewById(R.id.rv_imgselect);
        rv_imgselect.setLayoutManager(new GridLayoutManager(mContext, 3));//设置布局管理器

        // The adapter posts its taps to myHandler, a field initialiser, so it already exists when
        // passed here.
        selectImgAdapter = new SelectImgAdapter(EditFankuiJuBaoActivity.this, myHandler);
        rv_imgselect.setAdapter(selectImgAdapter);//设置适配器

        // Start with only the null entry, so the grid shows no images yet.
        List<Uri> listuris = new ArrayList<>();
        listuris.add(null);
        selectImgAdapter.setDataList(listuris);

        img_fangda = findViewById(R.id.img_fangda);
        img_fangda.setOnClickListener(v -> {
            img_fangda.setVisibility(View.GONE);
        });

        iv_movekuang_back.setOnClickListener(view -> finish());

        tv_save.setOnClickListener(view -> {
            // Submits only when SystemUtil.isFastClickTime(2000) returns true.
            if (SystemUtil.isFastClickTime(2000)) {
                fankui_text = edit_liuyan.getText().toString().trim();
                // Length is measured after trim. Input is already capped at 200 by the
                // LengthFilter, and the over-200 branch shows no toast.
                if (fankui_text.length() > 200
                        || fankui_text.length() < 5) {
                    if (fankui_text.isEmpty()) {
                        ToastUtil.showShort(getApplicationContext(),
                                "请输入内容");
                    } else if (fankui_text.length() < 5) {
                        ToastUtil.showShort(getApplicationContext(),
                                "最少输入5个字");
                    }
                } else {
                    mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);

                    // Counts non-null entries on a copy so the adapter list keeps its null entry.
                    // The full list, entry included, then goes to uploadFiles, which skips it; for
                    // example [a, b, null] gives numImg 2 and uploads at indexes 0 and 1.
                    List<Uri> listuri = new ArrayList<>(selectImgAdapter.getDataList());
                    for (int i = 0; i < listuri.size(); i++) {
                        if (listuri.get(i) == null) {
                            listuri.remove(i);
                            i--;
                        }
                    }
                    numImg = listuri.size();
                    successImg = 0;
                    if (!listuri.isEmpty()) {
                        uploadFiles(selectImgAdapter.getDataList());
                    } else {
                        // ty 1 sends the text without the imgs parameter.
                        sendFankui(1);
                    }
                }
            }
        });
    }

    /**
     * Receives SelectImgAdapter messages on the main thread. what 1 opens the picker after a
     * permission explanation, 2 deletes the entry at arg1, and 3 shows full size in img_fangda the
     * Uri string stored under the key "uri".
     */
    @SuppressLint("HandlerLeak")
    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://打开文件夹选择框
                    if (SystemUtil.isFastClick()) {
                        String[] mPermissionList = Constant.READ_MEDIA_IMAGES;
                        AlertDialogUtilsKt.showRequestPermissionDialog(mContext,
                                "需要存储权限为您提供相册服务，请允许应用打开存储权限。", mPermissionList, aBoolean -> {
                                    if (aBoolean) {
                                        checkPermission(mPermissionList);
                                    }
                                    return null;
                                });
                    }
                    break;
                case 2://删除
                    selectImgAdapter.remove(msg.arg1);
                    // After removal the last entry is checked, so a list that was full with three
                    // images regains its null entry, while a list already ending with null is left
                    // alone.
                    if (selectImgAdapter.getDataList().get(selectImgAdapter.getDataList().size() - 1) != null) {
                        selectImgAdapter.getDataList().add(null);
                    }
                    break;
                case 3://图片放大

                    img_fangda.setVisibility(View.VISIBLE);
                    img_fangda.setImageURI(Uri.parse(msg.getData().getString("uri")));
                    img_fangda.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // task holds only the most recently started upload, so this cancels that one.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void openFileChooseProcess() {
        // Strips null entries so the picker's limit 3 - size counts images only; for example [a,
        // null] becomes [a] and the picker allows 2.
        boolean isneed = false;
        for (int i = 0; i < selectImgAdapter.getDataList().size(); i++) {
            if (selectImgAdapter.getDataList().get(i) == null) {
                selectImgAdapter.getDataList().remove(i);
                isneed = true;
                i--;
            }
        }
        isneedadadd = isneed;
        mediaPickerLauncher.launch(MatisseUtilKt.getMatisse(3 - selectImgAdapter.getDataList().size()));
    }

    private void checkPermission(String[] mPermissionList) {
        XXPermissions.with(this)
                .permission(mPermissionList)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean b) {
                        if (b) {
                            openFileChooseProcess();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                        // A permanent denial leads to the settings dialog; otherwise only a toast
                        // is shown.
                        if (never) {
                            show_quanxian_dialog(permissions);
                        } else {
                            Toast.makeText(getApplicationContext(), "存储权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void show_quanxian_dialog(List<String> permissions) {
        AlertDialog dialog_afresh = new AlertDialog.Builder(EditFankuiJuBaoActivity.this).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供相册服务，请您前往系统设置进行开启。")
                .show();
        dialog_afresh.setOnClickListener(R.id.buyactivity_sure, view -> {
            // Opens the system permission page for the denied permissions, then closes the dialog.
            XXPermissions.startPermissionActivity(getApplicationContext(),
                    permissions);
            dialog_afresh.dismiss();
        });
        dialog_afresh.setOnClickListener(R.id.buyactivity_cancel, view -> dialog_afresh.dismiss());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the list-refresh flag to "0" on every resume; only a successful submit or the
        // go-to-login choice sets it to "1".
        SharepUtils.setString_info(mContext,"0","fankuilistneedref");
        // If the flag is still set on resume, the null entry removed in openFileChooseProcess is
        // put back, provided fewer than three entries remain.
        if(isneedadadd){
            isneedadadd = false;

            if(selectImgAdapter.getDataList().size()<3) {
                selectImgAdapter.getDataList().add(null);
            }
            selectImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理图片上传---bitmap
     */
    private void uploadFiles(List<Uri> mapath) {
        if (mapath == null || mapath.size() == 0) {
            return;
        }

        // i is the list position, so ossUpload writes each URL into the matching url slot.
        for (int i = 0; i < mapath.size(); i++) {
            Bitmap bitmap_yuanshi = PhotoUtils.getBitmapFromUri(mapath.get(i), mContext);
            // Null entries are skipped without affecting their neighbours. An image whose bitmap
            // cannot be decoded ends the submit with a failure message. The index i is still
            // passed on, so each URL slot matches the entry's list position.
            if (mapath.get(i) == null || bitmap_yuanshi == null) {
                if (mapath.get(i) != null) {
                    DialogWhiteUtils.closeDialog(mDialog);
                    ToastUtil.showShort(getApplicationContext(), "提交失败");
                    return;
                }
                continue;
            }

            // Scales the decoded bitmap with UtilImags.compressScale, then encodes it as PNG; PNG
            // is lossless, so the quality value 100 has no effect on the output.
            Bitmap bitmap = UtilImags.compressScale(bitmap_yuanshi);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // Each upload is asynchronous, so the loop starts the next image without waiting
                // for this one to finish.
                ossUpload(stream.toByteArray(), i);
            } else {
                DialogWhiteUtils.closeDialog(mDialog);
                ToastUtil.showShort(getApplicationContext(), "提交失败");
                return;
            }
        }
    }

    private OSS oss;
    private OSSAsyncTask<PutObjectResult> task;

    /**
     * Uploads one encoded image under storage/user_feedback/ in the bucket from GetHostBean. The
     * name is android_, the user id, the current millis, then index i and .jpg, so appending i
     * keeps names apart when several uploads start in the same millisecond; user 7, millis 1000
     * and i 2 give android_7_10002.jpg.
     */
    private void ossUpload(byte[] bitmapByte, final int i) {
        String suffix = ".jpg";

        String names = "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + i + suffix;
        String ossFilePath = "storage/user_feedback/";
        String name = FileUtils.getOssPath(ossFilePath, names);

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), name, bitmapByte);

        //上传进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
        });

        // Stored so onDestroy can cancel it; each call replaces the previous handle.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //上传成功
                url[i] = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), name);
                //调取上传接口
                successImg++;
                // The completion that brings the count to numImg triggers the submit; by then
                // every upload has succeeded and filled its own url slot.
                if (successImg >= numImg) {
                    successImg = 0;
                    sendFankui(2);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A single failed upload closes the dialog and shows the failure; successImg is
                // left as is and is reset on the next send.
                DialogWhiteUtils.closeDialog(mDialog);
                ToastUtil.showShort(getApplicationContext(), "提交失败");
            }
        });
    }

    /**
     * Sends the report text, user credentials and device details as query parameters of a GET to
     * SENDYIJIANANDFANKUI; ty 2 adds the uploaded image URLs.
     */
    private void sendFankui(int ty) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("message", fankui_text);
        map.put("source", "android");
        map.put("factorys", SystemUtil.getDeviceBrand());
        map.put("models", SystemUtil.getSystemModel());
        map.put("system_version", SystemUtil.getSystemVersion());
        map.put("app_version", SystemUtil.getAppVersion(mContext));
        if (ty == 2) {
            StringBuilder imgstrings = new StringBuilder();
            // Joins url[0] to url[numImg-1] with commas and no trailing comma, so numImg 2 gives
            // "u0,u1"; the counters are then reset for the next submit.
            for (int i = 0; i < numImg; i++) {
                if (i == (numImg- 1)) {
                    imgstrings.append(url[i]);
                } else {
                    imgstrings.append(url[i]).append(",");
                }
            }
            map.put("imgs", imgstrings.toString());
            successImg = 0;
            numImg = 0;
        }
        // Fixed header entries sent with every request.
        Map<String, String> mapBody = new HashMap<>();
        mapBody.put("APP-Key", "APP-Secret");
        mapBody.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.SENDYIJIANANDFANKUI).params(map)
                .headers(mapBody)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogWhiteUtils.closeDialog(mDialog);
                ToastUtil.showShort(EditFankuiJuBaoActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                DialogWhiteUtils.closeDialog(mDialog);
                // Response codes: 2000 means success, 2099 first calls HttpUtils.AgainLogin2 and
                // then shows the login dialog, 1001 shows the login dialog, and any other code
                // toasts the server message.
                CommonData loginBean = new Gson().fromJson(response, CommonData.class);
                if (loginBean.getCode() == 2000) {
                    // Marks the report list for refresh before closing.
                    SharepUtils.setString_info(mContext,"1","fankuilistneedref");
                    EditFankuiJuBaoActivity.this.finish();
                } else if (loginBean.getCode() == 2099) {
                    HttpUtils.AgainLogin2();
                    showAlertDialog("检测到账号在其他设备登录，请重新登录");
                } else if (loginBean.getCode() == 1001) {
                    showAlertDialog("请先登录");
                } else {
                    ToastUtil.showShort(EditFankuiJuBaoActivity.this, loginBean.getMsg());
                }
            }
        });
    }


    /*******************************************dialog弹窗************************************************************/

    public void showAlertDialog(String text) {
        // Builds a non-cancelable dialog from the dialog_ai_diandu layout with the given message.
        // Cancel closes the screen, and confirm opens LoginActivityNew with isfinish and
        // is_need_resfresh set to "1".
        final android.app.AlertDialog myDialog = new android.app.AlertDialog.Builder(EditFankuiJuBaoActivity.this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView buyactivity_sure = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView buyactivity_sure_aler_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView buyactivity_cancel = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        buyactivity_sure_aler_tv1.setText(text);
        buyactivity_cancel.setText("取消");
        buyactivity_sure.setText("去登录");
        myDialog.setCancelable(false);
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without logging in clears the refresh flag.
                SharepUtils.setString_info(mContext,"0","fankuilistneedref");
                EditFankuiJuBaoActivity.this.finish();
                myDialog.dismiss();
            }
        });

        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditFankuiJuBaoActivity.this, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                // Choosing to log in marks the report list for refresh.
                SharepUtils.setString_info(mContext,"1","fankuilistneedref");
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                myDialog.dismiss();
            }
        });
    }
}
